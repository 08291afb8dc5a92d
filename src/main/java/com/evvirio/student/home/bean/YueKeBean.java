package com.evvirio.student.home.bean;

import com.google.gson.annotations.Expose;

/**
 * Only dateCodeId, teacherId and practiceDemand are written out to JSON. The other fields are only
 * read in.
 */
public class YueKeBean {
    @Expose
    private long dateCodeId;
    @Expose
    private String teacherId;
    @Expose
    private String practiceDemand;
    @Expose(serialize = false)
    private int day;
    @Expose(serialize = false)
    private int hour;
    @Expose(serialize = false)
    private String coachName;
    @Expose(serialize = false)
    private boolean isNewAdd;

    /**
     * Called on the other object, so a subclass can refuse equality and keep equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof YueKeBean;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof YueKeBean)) return false;
        YueKeBean other = (YueKeBean) o;
        if (!other.canEqual(this))
            return false;
        // Equality also covers the four fields that are never serialized. Two beans that write
        // identical JSON can still be unequal, for example when isNewAdd differs.
        if (this.getDateCodeId() != other.getDateCodeId()) return false;
        final Object this$teacherId = this.getTeacherId();
        final Object other$teacherId = other.getTeacherId();
        if (this$teacherId == null ? other$teacherId != null : !this$teacherId.equals(other$teacherId))
            return false;
        final Object this$practiceDemand = this.getPracticeDemand();
        final Object other$practiceDemand = other.getPracticeDemand();
        if (this$practiceDemand == null ? other$practiceDemand != null : !this$practiceDemand.equals(other$practiceDemand))
            return false;
        if (this.getDay() != other.getDay()) return false;
        if (this.getHour() != other.getHour()) return false;
        final Object this$coachName = this.getCoachName();
        final Object other$coachName = other.getCoachName();
        if (this$coachName == null ? other$coachName != null : !this$coachName.equals(other$coachName))
            return false;
        if (this.isNewAdd() != other.isNewAdd()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $dateCodeId = this.getDateCodeId();
        // Folds the high 32 bits into the low 32, the same way Long.hashCode does. For example,
        // (1L << 32) | 5 gives 1 ^ ((1L << 32) | 5), whose low word is 4.
        result = result * PRIME + (int) ($dateCodeId >>> 32 ^ $dateCodeId);
        final Object $teacherId = this.getTeacherId();
        result = result * PRIME + ($teacherId == null ? 43 : $teacherId.hashCode());
        final Object $practiceDemand = this.getPracticeDemand();
        result = result * PRIME + ($practiceDemand == null ? 43 : $practiceDemand.hashCode());
        result = result * PRIME + this.getDay();
        result = result * PRIME + this.getHour();
        final Object $coachName = this.getCoachName();
        result = result * PRIME + ($coachName == null ? 43 : $coachName.hashCode());
        // Every setter changes this hash. Do not mutate a bean while it sits in a HashSet or
        // serves as a HashMap key, since the hashes of the lists that hold it shift as well.
        result = result * PRIME + (this.isNewAdd() ? 79 : 97);
        return result;
    }

    public long getDateCodeId() {
        return this.dateCodeId;
    }

    public String getTeacherId() {
        return this.teacherId;
    }

    public String getPracticeDemand() {
        return this.practiceDemand;
    }

    public int getDay() {
        return this.day;
    }

    public int getHour() {
        return this.hour;
    }

    public String getCoachName() {
        return this.coachName;
    }

    public boolean isNewAdd() {
        return this.isNewAdd;
    }

    public void setDateCodeId(long dateCodeId) {
        this.dateCodeId = dateCodeId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setPracticeDemand(String practiceDemand) {
        this.practiceDemand = practiceDemand;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setNewAdd(boolean isNewAdd) {
        this.isNewAdd = isNewAdd;
    }

    public String toString() {
        return "YueKeBean(dateCodeId=" + this.getDateCodeId() + ", teacherId=" + this.getTeacherId() + ", practiceDemand=" + this.getPracticeDemand() + ", day=" + this.getDay() + ", hour=" + this.getHour() + ", coachName=" + this.getCoachName() + ", isNewAdd=" + this.isNewAdd() + ")";
    }
}
