package unnamed;

import java.util.Date;

public class DateSubUtils {
    /**
     * Splits the time from now until beginDate (epoch milliseconds) into days, hours, minutes and
     * seconds. Fractions of a second are dropped.
     */
    public static DateSubUtils.DateSubInfo computeSubInfo(long beginDate) {
        Date endDate = new Date();
        // Unit sizes are in seconds, because diff is converted to seconds before splitting.
        long nd = 86400L;
        long nh = 3600L;
        long nm = 60L;
        long ns = 1L;
        // Positive when beginDate is in the future. A past date yields all-negative parts, since
        // long division truncates toward zero.
        long diff = beginDate - endDate.getTime();
        long timeSecond = diff / 1000L;
        DateSubUtils.DateSubInfo info = new DateSubUtils.DateSubInfo();
        // Example: a diff of 90061000 ms gives 90061 s, so day 1, hour 25-24=1, min 1501-1440-60=1
        // and sec 1.
        long day = timeSecond / nd;
        long hour = timeSecond / nh - day * 24L;
        long min = timeSecond / nm - day * 24L * nm - hour * nm;
        long sec = timeSecond / ns - day * nd - hour * nh - min * nm;
        info.setDayNum(day);
        info.setHourNum(hour);
        info.setMinuteNum(min);
        info.setSecondNum(sec);
        return info;
    }

    public static class DateSubInfo {
        private long dayNum;
        private long hourNum;
        private long minuteNum;
        private long secondNum;

        public void setDayNum(long dayNum) {
            this.dayNum = dayNum;
        }

        /**
         * equals requires other.canEqual(this), so a subclass overriding this keeps equality
         * symmetric.
         */
        protected boolean canEqual(Object other) {
            return other instanceof DateSubUtils.DateSubInfo;
        }

        public void setHourNum(long hourNum) {
            this.hourNum = hourNum;
        }

        public void setMinuteNum(long minuteNum) {
            this.minuteNum = minuteNum;
        }

        public void setSecondNum(long secondNum) {
            this.secondNum = secondNum;
        }

        public boolean equals(Object o) {
            if(o == this) {
                return true;
            } else if(!(o instanceof DateSubUtils.DateSubInfo)) {
                return false;
            } else {
                DateSubUtils.DateSubInfo other = (DateSubUtils.DateSubInfo)o;
                return !other.canEqual(this)?false:(this.getDayNum() != other.getDayNum()?false:(this.getHourNum() != other.getHourNum()?false:(this.getMinuteNum() != other.getMinuteNum()?false:this.getSecondNum() == other.getSecondNum())));
            }
        }

        /**
         * Combines the four fields with multiplier 59, folding each long's high half into its low
         * half. It uses the same fields equals compares.
         */
        public int hashCode() {
            long PRIME = 59L;
            long result = 1L;
            long $dayNum = this.getDayNum();
            result = PRIME * result + ($dayNum >>> 32 ^ $dayNum);
            long $hourNum = this.getHourNum();
            result = result * 59L + ($hourNum >>> 32 ^ $hourNum);
            long $minuteNum = this.getMinuteNum();
            result = result * 59L + ($minuteNum >>> 32 ^ $minuteNum);
            long $secondNum = this.getSecondNum();
            result = result * 59L + ($secondNum >>> 32 ^ $secondNum);
            return (int)result;
        }

        public String toString() {
            return "DateSubUtils.DateSubInfo(dayNum=" + this.getDayNum() + ", hourNum=" + this.getHourNum() + ", minuteNum=" + this.getMinuteNum() + ", secondNum=" + this.getSecondNum() + ")";
        }

        public long getDayNum() {
            return this.dayNum;
        }

        public long getHourNum() {
            return this.hourNum;
        }

        public long getMinuteNum() {
            return this.minuteNum;
        }

        public long getSecondNum() {
            return this.secondNum;
        }
    }
}
