/*
 * Holds one selectable day: a week label plus either a date or an index, with the selection flag
 * and time text set later through Lombok setters.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

@Data
public class TrainTimeDateInfo {
    private String week;
    private String date;
    private boolean isSelect;
    private int index;
    private String dataTimeStr;

    public TrainTimeDateInfo(String week, String date) {
        this.week = week;
        this.date = date;
    }
    public TrainTimeDateInfo(String week, int index) {
        this.week = week;
        this.index = index;
    }
}
