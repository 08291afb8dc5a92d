/*
 * Binds a list of AddressInfo items to rows by writing each item's name into the row's addressName
 * text view; convert delegates to bindAddressName, which a subclass can override to bind
 * differently.
 */
package com.evvirio.student;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvirio.student.bean.AddressInfo;

public class DriveAddressAdapter extends BaseQuickAdapter<AddressInfo, BaseViewHolder>  {

    protected DriveAddressAdapter() {
        super(0);
    }

    @Override
    public void convert(BaseViewHolder helper, AddressInfo item) {
        bindAddressName(helper,item);
    }

    protected void bindAddressName(BaseViewHolder helper, AddressInfo item) {
        helper.<TextView>getView(R.id.addressName).setText(item.getName());
    }
}
