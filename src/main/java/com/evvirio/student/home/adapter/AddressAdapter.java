/*
 * Binds a list of AddressInfo items to rows and writes each item's name into the row's addressName
 * text view. When the adapter is built with limited set to true, it reports at most three rows, so
 * only the first three items appear even if the data holds more.
 */
package com.evvirio.student.home.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvirio.student.home.R;
import com.evvirio.student.home.bean.AddressInfo;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressInfo, BaseViewHolder> {

    /**
     * When true, getItemCount caps the row count at three. The two-argument constructor leaves it
     * false.
     */
    private boolean limited = false;

    public AddressAdapter(int layoutResId, @Nullable List<AddressInfo> data) {
        super(layoutResId, data);
    }

    public AddressAdapter(int layoutResId, @Nullable List<AddressInfo> data,boolean limited) {
        super(layoutResId, data);
        this.limited = limited;
    }

    @Override
    public int getItemCount() {
        if (limited) {
            // For example, five items give 3 rows and two items give 2, so the count never exceeds
            // the data size.
            return getData().size() > 3 ? 3 : getData().size();
        } else {
            return super.getItemCount();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressInfo item) {
        bindAddress(helper,item);
    }

    protected void bindAddress(BaseViewHolder helper, AddressInfo item) {
        TextView addressName = helper.getView(R.id.addressName);

        addressName.setText(item.getName());
    }
}
