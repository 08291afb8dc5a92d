/*
 * Describes one class time slot with begin and end dates, a selection flag and a scheduling record
 * id.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

/**
 * [描述]: 上课时间段
 */
@Data
public class TrainTimeInfo {
    private int index;
    private String timeStr;
    private boolean isSelect = false;
    private String beginDate;
    private String endDate;
    private int combo_scheduling_record_id;
    private int isShow;

    /**
     * Replaces the Lombok getter: it joins begin and end with a dash, so 08:00 and 09:00 give
     * 08:00—09:00, and the stored timeStr field is ignored.
     */
    public String getTimeStr() {
        return beginDate + "—" + endDate;
    }
}
