/*
 * Shows city addresses as check boxes and keeps each box's state in the item's select flag.
 * Ticking or unticking a box updates that item, then scans all the data and tells the
 * SelectListener whether any address is still selected. getSelectedIds later joins the drill ids
 * of the selected items into a comma-separated string.
 */
package com.evvirio.student.home.adapter;

import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvirio.student.home.R;
import com.evvirio.student.home.bean.CityAddressInfo;

import java.util.List;

public class CityAddressAdapter extends BaseQuickAdapter<CityAddressInfo.CityAddress, BaseViewHolder> {

    public interface SelectListener{
        void onSelectedChanged(boolean selected);
    }


    /**
     * Optional. When it is unset, selection changes are still stored in the items, but nothing is
     * told about them.
     */
    private SelectListener listener;

    public CityAddressAdapter(@Nullable List<CityAddressInfo.CityAddress> data) {
        super(R.layout.item_city_address, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, CityAddressInfo.CityAddress item) {
        bindAddress(helper, item);
    }

    protected void bindAddress(BaseViewHolder helper, final CityAddressInfo.CityAddress address) {
        CheckBox checkBox = helper.getView(R.id.addressName);

        checkBox.setText(address.getName());
        // The box shows the item's state; the old listener is dropped first, so that it does not
        // write this state into the item the row showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(address.isSelect());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                address.setSelect(isChecked);
                // The whole list is rescanned on each change, so the result is right even for
                // items selected before binding. For example, if two are selected and one is
                // cleared, the scan still finds one and reports true.
                boolean hasSelect = false;
                for (CityAddressInfo.CityAddress ad: getData()) {
                    if (ad.isSelect()) {
                        hasSelect = true;
                        break;
                    }
                }
                if (listener != null) {
                    listener.onSelectedChanged(hasSelect);
                }
            }
        });
    }

    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    public String getSelectedIds() {
        String ids = "";

        for (CityAddressInfo.CityAddress address: getData()) {
            if (address.isSelect()) {
                // The comma goes only between ids. With selected ids 7 and 9 the result is "7,9",
                // and with none selected the result is an empty string.
                if (!ids.isEmpty()) {
                    ids = ids + "," + address.getDrill_id();
                } else {
                    ids = ids + address.getDrill_id();
                }
            }
        }

        return ids;
    }

}
