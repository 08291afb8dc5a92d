/*
 * One complaint record, read from JSON, whose Lombok getters the complaint list adapter reads.
 */
package com.evvirio.student.my.bean;

import lombok.Data;

/**
 * 投诉信息
 */
@Data
public class ComplainInfo {

    private long complaint_id;
    private long create_date;
    private String complaint_content;
    private int complaint_type;
    private String complaint_pic_one;
    private String complaint_pic_two;
    private String complaint_pic_three;
}
