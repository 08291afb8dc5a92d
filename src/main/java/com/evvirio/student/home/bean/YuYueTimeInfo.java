/*
 * Gson model for a week of bookings: each day carries its date and its list of booking entries,
 * and both lists start empty rather than null.
 */
package com.evvirio.student.home.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class YuYueTimeInfo {

    @Expose
    private List<YuYueDataInfo> weekList = new ArrayList<>();

    @Data
    public static class YuYueDataInfo {
        @Expose
        private String date;
        @Expose
        private List<YueKeBean> dateList = new ArrayList<>();
    }
}
