/*
 * Formats a course span as the full start date and time, a dash, then only the end's clock time,
 * for example "yyyy-MM-dd HH:mm-HH:mm". Both parts use the device's default time zone.
 */
package com.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**格式化课程时间
*/
public class CourseTimeUtils {
    public static SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
    public static String getTimeString(long start,long end){
        return sdf1.format(new Date(start)) + "-" + sdf2.format(new Date(end));
    }
}
