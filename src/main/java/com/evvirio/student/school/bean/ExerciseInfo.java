/*
 * Lombok's @Data generates the getters and setters that ExerciseInfoDao reads and fills.
 * Serializable lets a whole question go into a Bundle or an Intent extra.
 */
package com.evvirio.student.school.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * A question of the bank, as the server sends it and as the table "exercise" keeps it. val holds
 * the right option numbers ("1" to "4"; several digits for a multiple choice). chooseResult
 * (2 right, 3 wrong), chooseIndexList and queryed are the session's state, not stored.
 */
@Data
public class ExerciseInfo implements Serializable {
    private Long q_id;
    private String title;
    private String val;
    private String a;
    private String b;
    private String c;
    private String d;
    private String pic;
    private String explain_text;
    private int subject_type;

    private int chooseResult;
    /**
     * Starts empty, so chosen options can be added without a null check.
     */
    private List<Integer> chooseIndexList = new ArrayList<>();
    private boolean queryed;
}
