/*
 * Pairs a subject's new questions with the bank version they bring; @Data generates the accessors.
 */
package com.evvirio.student.school.bean;

import java.util.List;

import lombok.Data;

/**
 * The question bank of a subject newer than the version the app has (empty when it is up to date).
 */
@Data
public class QuestionListInfo {
    private List<ExerciseInfo> questionList;
    private String questionVersion;
}
