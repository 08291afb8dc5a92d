/*
 * Data holder for a teacher's profile, cars, evaluation counts and evaluation list; Lombok @Data
 * generates accessors, and Gson's @SerializedName binds the snake_case JSON keys to camelCase
 * fields.
 */
package com.evvirio.student.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class GsonTeacherInfo {

    private int isShow;//是否显示
    private long combo_id; // combo的Id
    private TInfo teacher;
    private List<CarInfo> carList;
    /**
     * Gson fills this field from the JSON key score_and_evaluate, not from the field name.
     */
    @SerializedName("score_and_evaluate")
    private EvaluteScore scoreAndEvaluate;
    private List<CoachEvaluateInfo> evaluateList;


    @Data
    public static class TInfo {
        private String teacher_name;
        private long teacher_id;
        private String head_pic;
        private double composite_score;
        private double star_rating;//星级
        private double complaint_rate;//投诉率
        private int subject_two_subscribe_number;
        private int subject_three_subscribe_number;
    }

    @Data
    public static class EvaluteScore {

        @SerializedName("good_evaluate")
        private int goodEvaluate;
        @SerializedName("centre_evaluate")
        private int centreEvaluate;
        @SerializedName("bad_evaluate")
        private int badEvaluate;
        @SerializedName("count_evaluate")
        private int countEvaluate;

    }

}
