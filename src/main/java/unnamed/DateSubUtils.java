/*
 * Splits the time left until a given epoch-millisecond instant into days, hours, minutes and
 * seconds, measured against the current clock.
 */
package unnamed;

import java.util.Date;

import lombok.Data;

public class DateSubUtils {
    public static DateSubUtils.DateSubInfo computeSubInfo(long beginDate) {
        Date endDate = new Date();
        long nd = 86400L;
        long nh = 3600L;
        long nm = 60L;
        long ns = 1L;
        // Positive when beginDate is in the future; a past instant gives negative parts, because
        // Java integer division truncates toward zero.
        long diff = beginDate - endDate.getTime();
        // Fractions of a second are dropped here.
        long timeSecond = diff / 1000L;
        DateSubUtils.DateSubInfo info = new DateSubUtils.DateSubInfo();
        long day = timeSecond / nd;
        long hour = timeSecond / nh - day * 24L;
        // Example: timeSecond 90061 gives day 1, hour 90061/3600 - 24 = 1, min 1501 - 1440 - 60 =
        // 1, sec 90061 - 86400 - 3600 - 60 = 1.
        long min = timeSecond / nm - day * 24L * nm - hour * nm;
        long sec = timeSecond / ns - day * nd - hour * nh - min * nm;
        info.setDayNum(day);
        info.setHourNum(hour);
        info.setMinuteNum(min);
        info.setSecondNum(sec);
        return info;
    }

    @Data
    public static class DateSubInfo {
        private long dayNum;
        private long hourNum;
        private long minuteNum;
        private long secondNum;
    }
}
