/*
 * Lists training combos, binding each row's cover image, name, price and tag labels. getItemCount
 * can cap the visible rows at three while the collapsed field is true, and the data list itself is
 * never trimmed.
 */
package com.evvirio.student.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvirio.student.home.R;
import com.evvirio.student.home.bean.ComboInfo;
import com.utils.MoneyUtil;
import com.utils.view.FlowLayout;

import unnamed.FlowTagUtils;

public class TrainPackageAdapter extends BaseQuickAdapter<ComboInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, ComboInfo item) {
        bindCombo(helper, item);
    }

    // When collapsed, at most three combos are shown
    @Override
    public int getItemCount() {
        // With five combos and collapsed set, this returns 3; with two combos it returns 2.
        return collapsed ? (getData().size() > 3 ? 3 : getData().size()) : super.getItemCount();

    }

    protected void bindCombo(BaseViewHolder helper, ComboInfo item) {
        ImageView coverView = helper.getView(R.id.photot);
        TextView name = helper.getView(R.id.name);
        FlowLayout label = helper.getView(R.id.label);
        TextView priceView = helper.getView(R.id.coast);
        name.setText(item.getComboName());
        Glide.with(mContext).load(item.getCoverPic()).into(coverView);
        // The price goes through MoneyUtil and then gets a yuan sign in front.
        priceView.setText("¥" + MoneyUtil.toMoneyString(item.getPrice()));
        // A recycled holder still holds the previous combo's tags, so they are cleared before the
        // new ones are added.
        label.removeAllViews();
        FlowTagUtils.addTags(label, item.getLabels());
    }

    /**
     * Layout id 0 is passed to the base class; the constructor is protected, so only subclasses or
     * this package can create the adapter.
     */
    protected TrainPackageAdapter() {
        super(0);
    }

    /**
     * When true, getItemCount shows at most three rows.
     */
    private boolean collapsed = false;

}
