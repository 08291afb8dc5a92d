package com.evvirio.student.home.bean;

/**
 * Bean for a week/date cell. Equality and hash cover all five fields, including the mutable
 * selection flag and index.
 */
public class TrainTimeDateInfo {
    private String week;
    private String date;
    private boolean isSelect;
    private int index;
    private String dataTimeStr;

    /**
     * Leaves index at 0, and dataTimeStr null.
     */
    public TrainTimeDateInfo(String week, String date) {
        this.week = week;
        this.date = date;
    }
    /**
     * Leaves date and dataTimeStr null. Instances built this way compare equal whenever week,
     * index and the selection state match.
     */
    public TrainTimeDateInfo(String week, int index) {
        this.week = week;
        this.index = index;
    }

    /**
     * Called on the other object, so a subclass can refuse equality with this type and keep equals
     * symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof TrainTimeDateInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TrainTimeDateInfo)) return false;
        TrainTimeDateInfo other = (TrainTimeDateInfo) o;
        if (!other.canEqual(this)) return false;
        final Object this$week = this.getWeek();
        final Object other$week = other.getWeek();
        if (this$week == null ? other$week != null : !this$week.equals(other$week)) return false;
        final Object this$date = this.getDate();
        final Object other$date = other.getDate();
        if (this$date == null ? other$date != null : !this$date.equals(other$date)) return false;
        if (this.isSelect() != other.isSelect()) return false;
        if (this.getIndex() != other.getIndex()) return false;
        final Object this$dataTimeStr = this.getDataTimeStr();
        final Object other$dataTimeStr = other.getDataTimeStr();
        if (this$dataTimeStr == null ? other$dataTimeStr != null : !this$dataTimeStr.equals(other$dataTimeStr))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A null field adds 43, and isSelect adds 79 or 97. Changing the selection or the index
        // changes the hash, so do not mutate an instance while it is a HashSet element or a
        // HashMap key. With every field null, false or 0, the result is 1245139819.
        final int PRIME = 59;
        int result = 1;
        final Object $week = this.getWeek();
        result = result * PRIME + ($week == null ? 43 : $week.hashCode());
        final Object $date = this.getDate();
        result = result * PRIME + ($date == null ? 43 : $date.hashCode());
        result = result * PRIME + (this.isSelect() ? 79 : 97);
        result = result * PRIME + this.getIndex();
        final Object $dataTimeStr = this.getDataTimeStr();
        result = result * PRIME + ($dataTimeStr == null ? 43 : $dataTimeStr.hashCode());
        return result;
    }

    public String getWeek() {
        return this.week;
    }

    public String getDate() {
        return this.date;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public int getIndex() {
        return this.index;
    }

    public String getDataTimeStr() {
        return this.dataTimeStr;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDataTimeStr(String dataTimeStr) {
        this.dataTimeStr = dataTimeStr;
    }

    @Override
    public String toString() {
        return "TrainTimeDateInfo(week=" + this.getWeek() + ", date=" + this.getDate() + ", isSelect=" + this.isSelect() + ", index=" + this.getIndex() + ", dataTimeStr=" + this.getDataTimeStr() + ")";
    }
}
