/*
 * Supplies the pages of a question pager: one QuestionFragment per exercise, plus an extra
 * completion page in modes 1, 2 and 3. In those modes getCount reports size + 1, and getItem
 * builds a ComplateFragment for the position equal to size. That page receives the question count,
 * subject, mode and title. Every question page gets the same shared answer listener.
 */
package com.evvirio.student.school.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evvirio.student.school.bean.ExerciseInfo;
import com.evvirio.student.school.fragment.ComplateFragment;
import com.evvirio.student.school.fragment.QuestionFragment;

import java.util.List;

import unnamed.AnswerListener;

/**
 * @explain：题目翻页adapter
 */
public class QuestionAdapter extends FragmentStatePagerAdapter {

    private List<ExerciseInfo> questions;
    private AnswerListener answerListener;
    private int mode;
    private int subjectType;
    private String title;

    public QuestionAdapter(FragmentManager manager, List<ExerciseInfo> questions, AnswerListener answerListener
            , int mode, int subjectType, String title) {
        super(manager);
        this.questions = questions;
        this.answerListener = answerListener;
        this.mode = mode;
        this.subjectType = subjectType;
        this.title = title;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment examFragment;
        //模式1、3、2需要在最后添加结果页面
        if (position == questions.size() && (mode == 1 || mode == 3 || mode == 2)) {
            examFragment = new ComplateFragment();
            ((ComplateFragment) examFragment).setParams(questions.size(), subjectType, mode,title);
        } else {
            //其余位置为题目页面
            examFragment = QuestionFragment.newInstance(questions.get(position));
            ((QuestionFragment) examFragment).setAnswerListener(answerListener);
        }

        return examFragment;

    }

    @Override
    public int getCount() {
        // Must stay in step with the condition in getItem; if the two differ, the pager either
        // asks for an out-of-range question or never shows the results page.
        if (mode == 1 || mode == 3 || mode == 2)
            return questions.size() + 1;
        else
            return questions.size();
    }



}
