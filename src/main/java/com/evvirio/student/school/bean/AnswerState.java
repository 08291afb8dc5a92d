/*
 * Counters for one session and subject, stored through AnswerStateDao; the add and sub helpers
 * move the right and wrong counts by one each.
 */
package com.evvirio.student.school.bean;

import lombok.Data;

/**
 * The progress of a practice session (its desc) in a subject: the page it was left on and the
 * right and wrong answers so far.
 */
@Data
public class AnswerState {
    /**
     * Null until AnswerStateDao inserts the row and writes the new key back.
     */
    private Long id;
    private String sessionId;
    private int subjectId;
    private int position;
    private int correct;
    private int incorrect;

    public void correctAdd1() {
        correct++;
    }

    public void incorrectAdd1() {
        incorrect++;
    }

    public void correctSub() {
        correct--;
    }

    public void incorrectSub() {
        incorrect--;
    }
}
