/*
 * Holds coach details that Gson parses from JSON; the annotations map snake_case keys onto
 * camelCase fields, and Serializable lets Java serialization write instances.
 */
package com.evvirio.student.home.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

/**
 * Desc   :课程包详情界面教练基本信息
 */
@Data
public class TeacherInfo implements Serializable {

    @SerializedName("head_pic")
    private String photoPath;//教练头像
    @SerializedName("teacher_name")
    private String name;
    @SerializedName("composite_score")
    private double scope;//综合评分
    @SerializedName("teacher_id")
    private long teacher_id;//教练ID
    /**
     * This field has no annotation, so Gson matches the JSON key position as written.
     */
    private int position;
    @SerializedName("star_rating")
    private double starRating;//星级

    @SerializedName("complaint_rate")
    private double complaintRate;//投诉率

    @SerializedName("is_full")
    private int isFull;//时刻是否被约满

}
