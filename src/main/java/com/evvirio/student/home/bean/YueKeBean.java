/*
 * One booking entry read from and written to JSON through Gson.
 */
package com.evvirio.student.home.bean;

import com.google.gson.annotations.Expose;

import lombok.Data;

@Data
public class YueKeBean {
    @Expose
    private long dateCodeId;
    @Expose
    private String teacherId;
    @Expose
    private String practiceDemand;
    /**
     * Where Gson honors Expose, the fields from here down are read from JSON but left out when
     * writing.
     */
    @Expose(serialize = false)
    private int day;
    @Expose(serialize = false)
    private int hour;
    @Expose(serialize = false)
    private String coachName;
    @Expose(serialize = false)
    private boolean isNewAdd;
}
