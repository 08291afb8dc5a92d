/*
 * Holds one evaluation record (id, time, reviewer name, text and star score), with Lombok
 * generating accessors, equality and toString.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

@Data
public class CoachEvaluateInfo {

    /**
     * 评价Id
     */
    private int evaluate_id;
    /**
     * 评价时间
     */
    private long evaluate_time;
    /**
     * 用户名字
     */
    private String random_name;
    /**
     * 评价内容
     */
    private String content;
    /**
     * 评分
     */
    private double star;

}
