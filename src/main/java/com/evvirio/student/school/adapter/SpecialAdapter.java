/*
 * Shows the list of special practice categories, binding only each entry's title into the
 * item_special row layout; the entry's other fields are not displayed here.
 */
package com.evvirio.student.school.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvirio.student.school.R;
import com.evvirio.student.school.bean.SpecialExercises;

import java.util.List;

/**
 * @explain：专项练习列表adapter
 */
public class SpecialAdapter extends BaseQuickAdapter<SpecialExercises, BaseViewHolder> {
    public SpecialAdapter(@Nullable List<SpecialExercises> data) {
        super(R.layout.item_special, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecialExercises item) {
        convertSpecial(helper, item);
    }

    /**
     * All of the row binding lives here and convert only delegates, so overriding this method
     * changes how every row renders.
     */
    protected void convertSpecial(BaseViewHolder helper, SpecialExercises item) {
        TextView title = helper.getView(R.id.title);
        title.setText(item.getTitle());

    }
}
