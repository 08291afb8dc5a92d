package com.evvirio.student.home.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of YuYueDataInfo, each pairing a date string with its YueKeBean entries.
 */
public class YuYueTimeInfo {

    @Expose
    private List<YuYueDataInfo> weekList = new ArrayList<>();

    public static class YuYueDataInfo {
        @Expose
        private String date;
        @Expose
        private List<YueKeBean> dateList = new ArrayList<>();

        /**
         * Called on the other object, so a subclass can refuse equality and keep equals symmetric.
         */
        protected boolean canEqual(Object other) {
            return other instanceof com.evvirio.student.home.bean.YuYueTimeInfo.YuYueDataInfo;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof com.evvirio.student.home.bean.YuYueTimeInfo.YuYueDataInfo))
                return false;
            com.evvirio.student.home.bean.YuYueTimeInfo.YuYueDataInfo other = (com.evvirio.student.home.bean.YuYueTimeInfo.YuYueDataInfo) o;
            if (!other.canEqual(this)) return false;
            final Object this$date = this.getDate();
            final Object other$date = other.getDate();
            if (this$date == null ? other$date != null : !this$date.equals(other$date)) return false;
            // List equality is ordered and element by element through YueKeBean.equals. The same
            // entries in a different order are unequal.
            final Object this$dateList = this.getDateList();
            final Object other$dateList = other.getDateList();
            if (this$dateList == null ? other$dateList != null : !this$dateList.equals(other$dateList))
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $date = this.getDate();
            result = result * PRIME + ($date == null ? 43 : $date.hashCode());
            final Object $dateList = this.getDateList();
            // The list hash is built from the element hashes, so editing a YueKeBean inside
            // dateList changes this hash too.
            result = result * PRIME + ($dateList == null ? 43 : $dateList.hashCode());
            return result;
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * Stores the caller's list itself, so later changes through either reference are shared.
         */
        public void setDateList(List<YueKeBean> dateList) {
            this.dateList = dateList;
        }

        public String toString() {
            return "YuYueTimeInfo.YuYueDataInfo(date=" + this.getDate() + ", dateList=" + this.getDateList() + ")";
        }

        public String getDate() {
            return this.date;
        }

        public List<YueKeBean> getDateList() {
            return this.dateList;
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof com.evvirio.student.home.bean.YuYueTimeInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof com.evvirio.student.home.bean.YuYueTimeInfo)) return false;
        com.evvirio.student.home.bean.YuYueTimeInfo other = (com.evvirio.student.home.bean.YuYueTimeInfo) o;
        if (!other.canEqual(this)) return false;
        final Object this$weekList = this.getWeekList();
        final Object other$weekList = other.getWeekList();
        if (this$weekList == null ? other$weekList != null : !this$weekList.equals(other$weekList))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $weekList = this.getWeekList();
        // Depends on every nested date and bean hash, so mutating any of them changes this value.
        result = result * PRIME + ($weekList == null ? 43 : $weekList.hashCode());
        return result;
    }

    public void setWeekList(List<YuYueDataInfo> weekList) {
        this.weekList = weekList;
    }

    public String toString() {
        return "YuYueTimeInfo(weekList=" + this.getWeekList() + ")";
    }

    public List<YuYueDataInfo> getWeekList() {
        return this.weekList;
    }
}
