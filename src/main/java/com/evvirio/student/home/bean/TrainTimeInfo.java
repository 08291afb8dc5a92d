package com.evvirio.student.home.bean;

/**
 * [描述]: 上课时间段
 */

public class TrainTimeInfo {
    /**
     * The index takes part in equality and the hash like every other field.
     */
    private int index;
    private String timeStr;
    /**
     * Starts unselected, which is the same as the default for an unset boolean.
     */
    private boolean isSelect = false;
    private String beginDate;
    private String endDate;
    private int combo_scheduling_record_id;
    private int isShow;

    /**
     * Called on the other object, so a subclass can refuse equality and keep equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof TrainTimeInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TrainTimeInfo)) return false;
        TrainTimeInfo other = (TrainTimeInfo) o;
        if (!other.canEqual(this)) return false;
        if (this.getIndex() != other.getIndex()) return false;
        // This goes through getTimeStr, so it compares beginDate and endDate a second time. The
        // value stored by setTimeStr never affects equality.
        final Object this$timeStr = this.getTimeStr();
        final Object other$timeStr = other.getTimeStr();
        if (this$timeStr == null ? other$timeStr != null : !this$timeStr.equals(other$timeStr)) return false;
        if (this.isSelect() != other.isSelect()) return false;
        final Object this$beginDate = this.getBeginDate();
        final Object other$beginDate = other.getBeginDate();
        if (this$beginDate == null ? other$beginDate != null : !this$beginDate.equals(other$beginDate)) return false;
        final Object this$endDate = this.getEndDate();
        final Object other$endDate = other.getEndDate();
        if (this$endDate == null ? other$endDate != null : !this$endDate.equals(other$endDate)) return false;
        if (this.getCombo_scheduling_record_id() != other.getCombo_scheduling_record_id()) return false;
        if (this.getIsShow() != other.getIsShow()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getIndex();
        final Object $timeStr = this.getTimeStr();
        // getTimeStr never returns null, so the 43 branch is never taken for this slot.
        result = result * PRIME + ($timeStr == null ? 43 : $timeStr.hashCode());
        // Toggling the selection changes the hash. Do not toggle it on an instance held in a
        // HashSet or used as a HashMap key.
        result = result * PRIME + (this.isSelect() ? 79 : 97);
        final Object $beginDate = this.getBeginDate();
        result = result * PRIME + ($beginDate == null ? 43 : $beginDate.hashCode());
        final Object $endDate = this.getEndDate();
        result = result * PRIME + ($endDate == null ? 43 : $endDate.hashCode());
        result = result * PRIME + this.getCombo_scheduling_record_id();
        result = result * PRIME + this.getIsShow();
        return result;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public String getBeginDate() {
        return this.beginDate;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public int getCombo_scheduling_record_id() {
        return this.combo_scheduling_record_id;
    }

    public int getIsShow() {
        return this.isShow;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Built on every call from beginDate and endDate, joined by an em dash. The timeStr field is
     * not read here. For example, "08:00" and "10:00" give "08:00—10:00", and a null end prints as
     * "null".
     */
    public String getTimeStr() {
        return beginDate + "—" + endDate;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setCombo_scheduling_record_id(int combo_scheduling_record_id) {
        this.combo_scheduling_record_id = combo_scheduling_record_id;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    /**
     * Shows the derived timeStr, not the stored field.
     */
    public String toString() {
        return "TrainTimeInfo(index=" + this.getIndex() + ", timeStr=" + this.getTimeStr() + ", isSelect=" + this.isSelect() + ", beginDate=" + this.getBeginDate() + ", endDate=" + this.getEndDate() + ", combo_scheduling_record_id=" + this.getCombo_scheduling_record_id() + ", isShow=" + this.getIsShow() + ")";
    }
}
