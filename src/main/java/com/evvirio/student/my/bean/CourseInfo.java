/*
 * Serializable course record, read from JSON, with a helper that picks the training location by
 * subject type.
 */
package com.evvirio.student.my.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class CourseInfo implements Serializable {

    private String drill_site_name;
    public String route_name;
    private long course_id;
    private String teacher_name;
    private double composite_score;
    private String head_pic;
    private int subject_type;
    private int status;
    private long beginDate;
    private long endDate;
    private int teacher_id;


    /**
     * Subject type 2 returns the site name and type 3 the route name; any other type returns an
     * empty string, never null.
     */
    public String getTrainAddress(){
        if (subject_type == 2){
            return drill_site_name;
        }else if (subject_type == 3){
            return route_name;
        }
        return "";
    }
}
