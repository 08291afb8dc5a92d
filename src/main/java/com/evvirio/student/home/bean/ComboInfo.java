/*
 * Models a package offer read from JSON by Gson: @SerializedName maps snake_case keys onto
 * camelCase fields, and unannotated fields match keys by their own names. Lombok @Data supplies
 * the accessors, but getDrivingType is written by hand to turn the stored code into a licence
 * label, so the int field has no plain getter. equals and hashCode are also written out and read
 * every field through the getters, including that label. Both methods must cover the same fields
 * in the same way, or hashed collections would misplace equal objects.
 */
package com.evvirio.student.home.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ComboInfo {

    /**
     * 首付
     */
    private double handsel;
    /**
     * 活动截至日期
     */
    @SerializedName("end_date")
    private long endDate;
    /**
     * 适宜人群
     */
    private String crowd;
    /**
     * 封面图片
     */
    @SerializedName("cover_pic")
    private String coverPic;
    /**
     * 已购买套餐数量
     */
    @SerializedName("buy_count")
    private int buyCount;
    /**
     * 活动开始日期
     */
    @SerializedName("begin_date")
    private long beginDate;
    /**
     * 赞助补助有效期
     */
    @SerializedName("sponsor_subsidy_valid_date")
    private String sponsorSubsidyValidDate;
    /**
     * 课程名称
     */
    private String title;
    /**
     * 课程简介
     */
    private String synopsis;
    @SerializedName("combo_name")
    private String comboName;
    @SerializedName("is_car_team_combo")
    private int isCarTeamCombo;
    @SerializedName("before_price")
    private double beforePrice;
    /**
     * 课程ID
     */
    @SerializedName("combo_id")
    private long comboId;
    /**
     * 课程截至日期
     */
    @SerializedName("activity_abort_date")
    private long activityAbortDate;
    /**
     * 标签签
     */
    private String labels;
    /**
     * 课程图片
     */
    @SerializedName("combo_pics")
    private String comboPics;
    /**
     * 剩余可以购买数量
     */
    @SerializedName("can_buy_count")
    private int canBuyCount;
    /**
     * 驾照类型：0为C1，1为C2
     */
    @SerializedName("driving_type")
    private int drivingType;
    /**
     * 价格
     */
    private double price;
    /**
     * 活动内容
     */
    @SerializedName("discounts_content")
    private String discountsContent;
    /**
     * 套餐类型
     */
    @SerializedName("combo_type")
    private int comboType;
    /**
     * 状态
     */
    @SerializedName("combo_status")
    private int comboStatus;

    /**
     * Maps code 0 to "C1" and 1 to "C2"; any other code, such as 2, falls through and yields the
     * empty string. Gson writes the int field directly, so this getter does not affect parsing,
     * and Lombok still generates setDrivingType(int).
     */
    public String getDrivingType() {
        String type = "";
        if (drivingType == 0) {
            type = "C1";
        } else if (drivingType == 1) {
            type = "C2";
        }
        return type;
    }

    /**
     * A subclass can override this to refuse equality with a plain ComboInfo; equals calls it on
     * the other object so both directions agree.
     */
    protected boolean canEqual(Object o) {
        return o instanceof ComboInfo;
    }

    // Written out because getDrivingType() returns the label rather than the raw int
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ComboInfo)) {
            return false;
        }
        ComboInfo other = (ComboInfo) o;
        // Asked of the other object so that, if either class narrows canEqual, a.equals(b) and
        // b.equals(a) still give the same answer.
        if (!other.canEqual(this)) {
            return false;
        }
        // Double.compare rather than == makes NaN match NaN and 0.0 differ from -0.0, which agrees
        // with the bit-based hashing in hashCode.
        if (Double.compare(getHandsel(), other.getHandsel()) != 0) {
            return false;
        }
        if (getEndDate() != other.getEndDate()) {
            return false;
        }
        if (!sameText(getCrowd(), other.getCrowd())) {
            return false;
        }
        if (!sameText(getCoverPic(), other.getCoverPic())) {
            return false;
        }
        if (getBuyCount() != other.getBuyCount()) {
            return false;
        }
        if (getBeginDate() != other.getBeginDate()) {
            return false;
        }
        if (!sameText(getSponsorSubsidyValidDate(), other.getSponsorSubsidyValidDate())) {
            return false;
        }
        if (!sameText(getTitle(), other.getTitle())) {
            return false;
        }
        if (!sameText(getSynopsis(), other.getSynopsis())) {
            return false;
        }
        if (!sameText(getComboName(), other.getComboName())) {
            return false;
        }
        if (getIsCarTeamCombo() != other.getIsCarTeamCombo()) {
            return false;
        }
        if (Double.compare(getBeforePrice(), other.getBeforePrice()) != 0) {
            return false;
        }
        if (getComboId() != other.getComboId()) {
            return false;
        }
        if (getActivityAbortDate() != other.getActivityAbortDate()) {
            return false;
        }
        if (!sameText(getLabels(), other.getLabels())) {
            return false;
        }
        if (!sameText(getComboPics(), other.getComboPics())) {
            return false;
        }
        if (getCanBuyCount() != other.getCanBuyCount()) {
            return false;
        }
        // Compares labels, not codes: codes 2 and 7 both give "" and count as equal here, so
        // hashCode hashes the same label to stay consistent.
        if (!sameText(getDrivingType(), other.getDrivingType())) {
            return false;
        }
        if (Double.compare(getPrice(), other.getPrice()) != 0) {
            return false;
        }
        if (!sameText(getDiscountsContent(), other.getDiscountsContent())) {
            return false;
        }
        if (getComboType() != other.getComboType()) {
            return false;
        }
        return getComboStatus() == other.getComboStatus();
    }

    /**
     * Null-safe string equality: two nulls match, null against non-null does not, otherwise
     * String.equals decides.
     */
    private static boolean sameText(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field, multiplies the running value by this prime and adds the
        // field's hash, so field order changes the result; int overflow simply wraps.
        final int prime = 59;
        int result = 1;
        long handselBits = Double.doubleToLongBits(getHandsel());
        // Since >>> binds tighter than ^, this XORs the high 32 bits onto the low 32 before the
        // int cast; e.g. bits 0x0000000100000002 become 0x0000000100000003, which casts to 3.
        result = result * prime + (int) (handselBits ^ handselBits >>> 32);
        long endDateValue = getEndDate();
        result = result * prime + (int) (endDateValue ^ endDateValue >>> 32);
        result = result * prime + textHash(getCrowd());
        result = result * prime + textHash(getCoverPic());
        result = result * prime + getBuyCount();
        long beginDateValue = getBeginDate();
        result = result * prime + (int) (beginDateValue ^ beginDateValue >>> 32);
        result = result * prime + textHash(getSponsorSubsidyValidDate());
        result = result * prime + textHash(getTitle());
        result = result * prime + textHash(getSynopsis());
        result = result * prime + textHash(getComboName());
        result = result * prime + getIsCarTeamCombo();
        long beforePriceBits = Double.doubleToLongBits(getBeforePrice());
        result = result * prime + (int) (beforePriceBits ^ beforePriceBits >>> 32);
        long comboIdValue = getComboId();
        result = result * prime + (int) (comboIdValue ^ comboIdValue >>> 32);
        long activityAbortDateValue = getActivityAbortDate();
        result = result * prime + (int) (activityAbortDateValue ^ activityAbortDateValue >>> 32);
        result = result * prime + textHash(getLabels());
        result = result * prime + textHash(getComboPics());
        result = result * prime + getCanBuyCount();
        // Hashes the label from getDrivingType, mirroring equals, so codes that share a label also
        // share this contribution.
        result = result * prime + textHash(getDrivingType());
        long priceBits = Double.doubleToLongBits(getPrice());
        result = result * prime + (int) (priceBits ^ priceBits >>> 32);
        result = result * prime + textHash(getDiscountsContent());
        result = result * prime + getComboType();
        result = result * prime + getComboStatus();
        return result;
    }

    /**
     * A null string contributes the constant 43 instead of throwing; non-null strings use
     * String.hashCode.
     */
    private static int textHash(String text) {
        return text == null ? 43 : text.hashCode();
    }
}
