/*
 * Binds each coach evaluation row: the reviewer's display name, the evaluation date as
 * year-month-day, a star rating and the text. One formatter is shared by all the rows of an
 * adapter.
 */
package com.evvirio.student.home.adapter;

import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvirio.student.home.R;
import com.evvirio.student.home.bean.CoachEvaluateInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UserEvaluationAdapter extends BaseQuickAdapter<CoachEvaluateInfo, BaseViewHolder> {

    public UserEvaluationAdapter(List<CoachEvaluateInfo> data) {
        super(R.layout.item_user_evaluation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoachEvaluateInfo item) {
        bindEvaluation(helper, item);
    }

    protected void bindEvaluation(BaseViewHolder helper, CoachEvaluateInfo item) {
        TextView userName = helper.getView(R.id.userName);
        TextView dateView = helper.getView(R.id.date);
        TextView contentView = helper.getView(R.id.content);
        RatingBar ratingBar = helper.getView(R.id.ratingBar);

        userName.setText(item.getRandom_name());
        // new Date(long) reads evaluate_time as milliseconds since the epoch, and the formatter
        // then shows the local calendar date.
        dateView.setText(dateFormat.format(new Date(item.getEvaluate_time())));
        // The star value is cast to float because that is the type RatingBar.setRating takes.
        ratingBar.setRating((float) item.getStar());
        contentView.setText(item.getContent());
    }

    /**
     * SimpleDateFormat keeps mutable state, so this instance must only be used from the thread
     * that binds rows.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
}
