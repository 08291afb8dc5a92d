/*
 * Shows training dates as a row of week labels and moves a single highlight between them.
 * selectPosition clears the old item's select flag, sets the new one and redraws, and bindWeek
 * then colours each label from its item's flag, so the selection state lives on the data items
 * themselves.
 */
package com.evvirio.student.home.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvirio.student.home.R;
import com.evvirio.student.home.bean.TrainTimeDateInfo;

import java.util.List;

public class TrainDateUnBuyAdapter extends BaseQuickAdapter<TrainTimeDateInfo, BaseViewHolder> {
    /**
     * Index whose flag selectPosition last set; it starts at 0, so selectPosition(0) returns early
     * without setting item 0's flag.
     */
    private int selectedPosition = 0;

    public TrainDateUnBuyAdapter(@Nullable List<TrainTimeDateInfo> data) {
        super(R.layout.item_unlogin_train_date, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainTimeDateInfo item) {
        bindWeek(helper, item);
    }

    protected void bindWeek(BaseViewHolder helper, TrainTimeDateInfo item) {
        TextView day = helper.getView(R.id.week);
        day.setText(item.getWeek());
        // The colour comes only from the item's flag, so a recycled row always gets recoloured on
        // each bind.
        if (item.isSelect()) {
            day.setTextColor(mContext.getResources().getColor(R.color.theme_color));
        } else {
            day.setTextColor(mContext.getResources().getColor(R.color.c999));
        }
    }
    public void selectPosition(int position) {
        if (selectedPosition == position) return;
        // A value of -1 means there is no earlier item to clear.
        if (selectedPosition != -1) {
            getData().get(selectedPosition).setSelect(false);
        }
        getData().get(position).setSelect(true);
        selectedPosition = position;
        // The whole list is redrawn so that both the old and the new rows are rebound.
        notifyDataSetChanged();
    }
}
