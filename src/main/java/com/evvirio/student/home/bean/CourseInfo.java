/*
 * Holds one course's details as a Lombok data bean, with accessors generated for each field.
 */
package com.evvirio.student.home.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class CourseInfo implements Serializable {
    private String drill_site_name;
    public  String route_name;
    private long course_id;
    private String teacher_name;
    private double composite_score;
    private String head_pic;
    private int subject_type;
    private int status;
    private long beginDate;
    private long endDate;
    private long teacher_id;

    /**
     * Picks the place by subject_type: 2 returns drill_site_name, 3 returns route_name, and any
     * other value, such as 0, returns an empty string.
     */
    public String getTrainAddress(){
        if(subject_type == 2){
            return drill_site_name;
        }else if(subject_type == 3){
            return route_name;
        }else{
            return "";
        }
    }
}
