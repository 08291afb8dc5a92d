/*
 * Carries the list of wrong-question records under the name performanceErrorQuestionList; the list
 * stays null until it is set.
 */
package com.evvirio.student.school.bean;

import java.util.List;

/**
 * @explain：错题列表实体
 */
public class GsonErrorQuestion {

    private List<GsonErrorRecord> performanceErrorQuestionList;

    public List<GsonErrorRecord> getPerformanceErrorQuestionList() {
        return performanceErrorQuestionList;
    }

    public void setPerformanceErrorQuestionList(List<GsonErrorRecord> performanceErrorQuestionList) {
        this.performanceErrorQuestionList = performanceErrorQuestionList;
    }


}
