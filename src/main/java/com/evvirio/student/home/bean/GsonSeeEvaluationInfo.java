/*
 * Plain data holder for one evaluation, nested under evaluate; Lombok @Data generates accessors,
 * equals, hashCode and toString.
 */
package com.evvirio.student.home.bean;

import lombok.Data;

@Data
public class GsonSeeEvaluationInfo {

    private EvaluateInfo evaluate;

    @Data
    public static class EvaluateInfo {
        private long evaluate_id;
        private int teacherManner;
        private int teacherQuality;
        private String content;
        private int  status;
    }
}
