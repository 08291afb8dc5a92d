/*
 * Shows training dates as week and date texts, with the selected item coloured differently from
 * the rest. setSelected moves the single selection: it clears the item at the stored index, marks
 * the new one and rebinds the whole list.
 */
package com.evvirio.student.home.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvirio.student.home.R;
import com.evvirio.student.home.bean.TrainTimeDateInfo;

import java.util.List;

public class TrainDateAdapter extends BaseQuickAdapter<TrainTimeDateInfo,BaseViewHolder> {

    /**
     * Index of the item last marked by setSelected, starting at 0. A value of -1 would skip the
     * clearing step.
     */
    private int selectedIndex = 0;

    public TrainDateAdapter(@Nullable List<TrainTimeDateInfo> data) {
        super(R.layout.item_train_date, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainTimeDateInfo item) {
        bindDate(helper, item);
    }

    protected void bindDate(BaseViewHolder helper, TrainTimeDateInfo item) {
        TextView weekView = helper.getView(R.id.week);
        TextView dateView = helper.getView(R.id.date);

        weekView.setText(item.getWeek());
        dateView.setText(item.getDate());
        if (item.isSelect()) {
            int color = Color.parseColor("#60DD54");
            weekView.setTextColor(color);
            dateView.setTextColor(color);
        } else {
            int noSelect = Color.parseColor("#999999");
            weekView.setTextColor(noSelect);
            dateView.setTextColor(noSelect);
        }
    }

    public void setSelected(int index) {
        // Selecting the current index again does nothing, not even a redraw.
        if (selectedIndex == index) {
            return;
        }

        if (selectedIndex != -1) {
            getData().get(selectedIndex).setSelect(false);
        }
        getData().get(index).setSelect(true);

        selectedIndex = index;

        // Every row is rebound, so both the old and the new row pick up their colours.
        notifyDataSetChanged();
    }

}
