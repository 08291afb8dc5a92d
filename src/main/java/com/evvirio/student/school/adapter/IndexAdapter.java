/*
 * Renders each exercise as a numbered tile in a question index grid, colored by the stored answer
 * outcome for that question. On an item's first bind, convertQuestion looks up the answer record
 * for that question, session id and subject in the local database. It caches the result on the
 * item and marks it as queried, so later rebinds skip the query. Each tile shows its 1-based
 * position and registers a click on the index view for the hosting screen to handle.
 */
package com.evvirio.student.school.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvirio.student.school.R;
import com.evvirio.student.school.bean.ExerciseInfo;
import com.evvirio.student.school.db.AnswerRecordDao;

import java.util.List;

import unnamed.AnswerRecord;
import unnamed.DaoManager;

/**
 * @explain：题目序号adapter
 */
public class IndexAdapter extends BaseQuickAdapter<ExerciseInfo, BaseViewHolder> {

    public IndexAdapter(@Nullable List<ExerciseInfo> data, String userId, int subjectType) {
        super(R.layout.item_topic, data);
        this.userId = userId;
        this.subjectType = subjectType;
    }

    /**
     * Session id used to filter answer records; together with subjectType it decides which stored
     * answers color the tiles.
     */
    private String userId;
    private int subjectType;

    @Override
    protected void convert(BaseViewHolder helper, ExerciseInfo item) {
        convertQuestion(helper, item);
    }

    protected void convertQuestion(BaseViewHolder helper, ExerciseInfo item) {
        // The queryed flag caches the lookup on the item, so scrolling rebinds do not query the
        // database again; clearing the flag forces a fresh read.
        if (!item.isQueryed()) {
            //从数据库查询答题结果
            List<AnswerRecord> answerResult = DaoManager.getInstance().getAnswerRecordDao().queryBuilder().where(AnswerRecordDao.Properties.QuestionId.eq(item.getQ_id()),
                    AnswerRecordDao.Properties.SessionId.eq(userId),AnswerRecordDao.Properties.SubjectId.eq(subjectType)).list();
            item.setQueryed(true);
            // When several records match, only the first one's result is used; no match defaults
            // to 1, the plain unanswered style.
            if (answerResult.size() > 0) {
                item.setChooseResult(answerResult.get(0).getChooseResult());
            } else {
                item.setChooseResult(1);
            }
        }

        TextView tv = helper.getView(R.id.index);
        tv.setText(helper.getLayoutPosition() + 1 + "");
        // A value other than 1, 2 or 3 leaves the tile's previous background and text color, which
        // a recycled view may carry over.
        switch (item.getChooseResult()) {
            case 1:
                tv.setBackgroundResource(R.drawable.question_index_normal);
                tv.setTextColor(Color.parseColor("#999999"));
                break;
            case 2:
                tv.setBackgroundResource(R.drawable.shape_question_index_right);
                tv.setTextColor(mContext.getResources().getColor(R.color.choose_right_color));
                break;
            case 3:
                tv.setBackgroundResource(R.drawable.shape_question_index_error);
                tv.setTextColor(mContext.getResources().getColor(R.color.choose_error_color));
                break;
        }

        helper.addOnClickListener(R.id.index);
    }


}
