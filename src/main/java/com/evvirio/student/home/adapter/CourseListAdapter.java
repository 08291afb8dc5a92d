/*
 * Binds CourseInfo items to course rows that show the teacher photo and name, a state icon, a
 * score, the training time range and the training place. A non-zero limit given at construction
 * becomes the row count reported to the list. With the two-argument constructor the limit stays 0
 * and the list's own item count is used.
 */
package com.evvirio.student.home.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvirio.student.home.R;
import com.evvirio.student.home.bean.CourseInfo;
import com.utils.CourseStateUtil;
import com.utils.CourseTimeUtils;

import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class CourseListAdapter extends BaseQuickAdapter<CourseInfo, BaseViewHolder> {

    private int limit = 0;

    public CourseListAdapter(int layoutResId, @Nullable List<CourseInfo> data,int limit) {
        super(layoutResId, data);
        this.limit = limit;
    }

    public CourseListAdapter(int layoutResId, @Nullable List<CourseInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public int getItemCount() {
        if (limit != 0) {
            return limit;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseInfo item) {
        bindCourse(helper, item);
    }

    protected void bindCourse(BaseViewHolder helper, CourseInfo item) {
        ImageView coachPhoto = helper.getView(R.id.photo);
        TextView coachName = helper.getView(R.id.name);
        ImageView stateView = helper.getView(R.id.state);
        TextView scopeView = helper.getView(R.id.scope);
        TextView dateTimeView = helper.getView(R.id.dateTime);
        TextView addressView = helper.getView(R.id.address);

        // Status 6 replaces the teacher name with a fixed text and hides the score view.
        // INVISIBLE, unlike GONE, keeps the view's space in the layout. Every other status
        // restores the name and the visibility, which a recycled row needs.
        if (item.getStatus() == 6) {
            coachName.setText("等待分配");
            scopeView.setVisibility(View.INVISIBLE);
        } else {
            coachName.setText(item.getTeacher_name());
            scopeView.setVisibility(View.VISIBLE);
        }

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.default_my_user_photo);
        Glide.with(mContext).load(item.getHead_pic()).apply(options).into(coachPhoto);

        // CourseStateUtil maps the item's status code to the drawable shown as the state icon.
        stateView.setImageResource(CourseStateUtil.getStateResource(item.getStatus()));

        // A composite score of exactly 0 is shown as a fixed placeholder word instead of a number.
        // Any other value is appended to the label in its default string form.
        scopeView.setText("综合评分：" + (item.getComposite_score() == 0 ? "暂无" : "" + item.getComposite_score()));
        dateTimeView.setText("训练时间:" + CourseTimeUtils.getTimeString(item.getBeginDate(), item.getEndDate()));
        addressView.setText("训练场地:" + item.getTrainAddress());
    }
}
