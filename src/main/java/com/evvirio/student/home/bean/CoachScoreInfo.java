/*
 * Groups a score summary: composite score, star rating, complaint rate, and counts of good,
 * middle, bad and total evaluations, with Lombok-generated accessors.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

@Data
public class CoachScoreInfo {
    /**
     * 综合评分
     */
    private double composite_score;
    /**
     * 评级星级
     */
    private double star_rating;
    /**
     * 投诉率
     */
    private double complaint_rate;
    /**
     * 好评数量
     */
    private int good_evaluate;
    /**
     * 中评数量
     */
    private int centre_evaluate;
    /**
     * 差评数量
     */
    private int bad_evaluate;
    /**
     * 评价总数量
     */
    private int count_evaluate;

}
