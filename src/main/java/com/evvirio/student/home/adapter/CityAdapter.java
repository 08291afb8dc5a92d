/*
 * Lists cities from GsonCityInfo.CityInfo items, each row showing the city picture, its name and a
 * check mark. The selected city is fixed at construction and matched by name, and no setter
 * changes it, so marking another city takes a new adapter.
 */
package com.evvirio.student.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvirio.student.home.R;
import com.evvirio.student.home.bean.GsonCityInfo;
import com.ruffian.library.widget.RImageView;

import java.util.List;

import com.bumptech.glide.Glide;

public class CityAdapter extends BaseQuickAdapter<GsonCityInfo.CityInfo,BaseViewHolder> {

    private String selectedCity;

    public CityAdapter(String selectedCity,List<GsonCityInfo.CityInfo> data) {
        super(R.layout.item_city_info, data);
        this.selectedCity = selectedCity;
    }

    @Override
    protected void convert(BaseViewHolder helper, GsonCityInfo.CityInfo item) {
        bindCity(helper,item);
    }

    protected void bindCity(BaseViewHolder helper,GsonCityInfo.CityInfo item) {
        RImageView cityImageView = helper.getView(R.id.cityImg);
        ImageView checkView = helper.getView(R.id.chooseStae);
        TextView cityName = helper.getView(R.id.cityName);

        Glide.with(mContext).load(item.getCityPic()).into(cityImageView);
        cityName.setText(item.getCityName());

        // Matching is by exact city name. Each row whose name equals selectedCity gets the checked
        // image, and every other row is reset to unchecked so a recycled row does not keep an old
        // mark. A null selectedCity matches no row.
        if (item.getCityName().equals(selectedCity)) {
            checkView.setImageResource(R.drawable.pay_check);
        } else {
            checkView.setImageResource(R.drawable.pay_uncheck);
        }
    }
}
