/*
 * Shows a plain list of strings, one per row, in a fixed item layout.
 */
package com.evvirio.student.my.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvirio.student.my.R;

import java.util.List;

public class CoordinatorTestAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public CoordinatorTestAdapter( @Nullable List<String> data) {
        // The layout is fixed here, so callers pass only the data.
        super(R.layout.item_coordianator_test,data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        bindItemName(helper,item);
    }

    /**
     * Overridable so subclasses can change how a row's text is bound.
     */
    protected void bindItemName(BaseViewHolder helper, String itemName){
            TextView itemNameTv=helper.getView(R.id.itemName);
            itemNameTv.setText(itemName);
    }
}
