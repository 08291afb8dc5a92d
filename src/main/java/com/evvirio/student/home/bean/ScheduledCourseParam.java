/*
 * Groups booking request fields, with the ids and date as strings and timeIndex as a long; the
 * class is Serializable.
 */
package com.evvirio.student.home.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * Desc   :约课请求参数实体类 按下标约课使用的bean
 */
@Data
public class ScheduledCourseParam implements Serializable {
    private String packageId;
    private String routeId;
    private String drillOrRoute;
    private long timeIndex;
    private String date;
}
