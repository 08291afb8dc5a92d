/*
 * Wraps a list of ExerciseInfo questions, the item type that IndexAdapter and QuestionAdapter
 * display; the list is null until set.
 */
package com.evvirio.student.school.bean;

import java.util.List;

/**
 * @explain：题目列表
 */
public class GsonQuestionList {

    private List<ExerciseInfo> questionList;

    public List<ExerciseInfo> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<ExerciseInfo> questionList) {
        this.questionList = questionList;
    }

}
