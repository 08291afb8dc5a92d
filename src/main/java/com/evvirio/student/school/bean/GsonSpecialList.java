/*
 * Carries the special practice categories together with a version string for the question set; the
 * categories are the items that SpecialAdapter renders.
 */
package com.evvirio.student.school.bean;

import java.util.List;

/**
 * @explain：专项练习列表
 */
public class GsonSpecialList {

    private List<SpecialExercises> questionClassifyList;
    /**
     * The version is opaque text here; nothing in this class compares or parses it.
     */
    private String questionVersion;

    public List<SpecialExercises> getQuestionClassifyList() {
        return questionClassifyList;
    }

    public void setQuestionClassifyList(List<SpecialExercises> questionClassifyList) {
        this.questionClassifyList = questionClassifyList;
    }

    public String getQuestionVersion() {
        return questionVersion;
    }

    public void setQuestionVersion(String questionVersion) {
        this.questionVersion = questionVersion;
    }

}
