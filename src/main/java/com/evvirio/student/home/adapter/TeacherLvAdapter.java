/*
 * Binds TeacherInfo items to coach rows with a photo, a name, a score and a position tag. The tag
 * text comes from the position code, and an isFull value of 1 overrides it. A coach with no listed
 * position still shows the tag when full.
 */
package com.evvirio.student.home.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvirio.student.home.R;
import com.evvirio.student.home.bean.TeacherInfo;
import com.utils.FormatUtil;

import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class TeacherLvAdapter extends BaseQuickAdapter<TeacherInfo,BaseViewHolder> {


    public TeacherLvAdapter(int layoutResId, @Nullable List<TeacherInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherInfo item) {
        bindTeacher(helper, item);
    }

    protected void bindTeacher(BaseViewHolder helper, TeacherInfo item) {
        ImageView coachPhoto = helper.getView(R.id.photo);
        TextView coachName = helper.getView(R.id.name);
        TextView scopeView = helper.getView(R.id.score);
        TextView teacherPosition = helper.getView(R.id.position);

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.coach_default_photo);

        Glide.with(mContext).load(item.getPhotoPath()).apply(options).into(coachPhoto);
        // A score of exactly 0 shows a fixed placeholder word. Any other score goes through
        // FormatUtil.formatValue before it is appended to the label.
        scopeView.setText("综合评分：" + (item.getScope() == 0 ? "暂无" : "" + FormatUtil.formatValue(item.getScope())));

        String positionText = "";
        // Only codes 2 to 5 have a tag text. Any other code leaves the text empty, and the tag is
        // then hidden below.
        switch (item.getPosition()) {
            case 2:
                positionText = "套餐负责人";
                break;
            case 3:
                positionText = "车队长";
                break;
            case 4:
                positionText = "车队经理";
                break;
            case 5:
                positionText = "副队长";
                break;
        }

        coachName.setText(item.getName());

        if (positionText.isEmpty()) {
            teacherPosition.setVisibility(View.GONE);
        } else {
            teacherPosition.setVisibility(View.VISIBLE);
            teacherPosition.setText(positionText);
        }

        // Checked last so that it wins over the position text. For example, position 3 with isFull
        // 1 shows the full text instead.
        if (item.getIsFull() == 1) {
            teacherPosition.setText("已满");
            teacherPosition.setVisibility(View.VISIBLE);
        }
    }
}
