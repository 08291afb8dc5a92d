/*
 * Lists training cars from CarInfo items. Each row shows the first picture of the comma-separated
 * pics string, the model, a level text derived from the car type and the license place. An
 * optional limit set at construction caps how many cars are shown.
 */
package com.evvirio.student.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvirio.student.home.R;
import com.evvirio.student.home.bean.CarInfo;

import java.util.List;

import com.bumptech.glide.Glide;

public class TrainCarAdapter extends BaseQuickAdapter<CarInfo,BaseViewHolder> {

    private int limit = 0;

    public TrainCarAdapter(int layoutResId, @Nullable List<CarInfo> data,int limit) {
        super(layoutResId, data);
        this.limit = limit;
    }

    public TrainCarAdapter(int layoutResId, @Nullable List<CarInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public int getItemCount() {
        // A non-zero limit caps the rows at the data size. A limit of 0 shows every item.
        if (limit != 0) {
            return Math.min(limit, getData().size());
        } else {
            return super.getItemCount();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CarInfo item) {
        bindCar(helper, item);
    }

    /**
     * The texts are set on each bind, including an empty level text, so a recycled row keeps no
     * text from the car it showed before.
     */
    protected void bindCar(BaseViewHolder helper, CarInfo item) {
        ImageView carPicture = helper.getView(R.id.photot);
        TextView carName = helper.getView(R.id.name);
        TextView levelText = helper.getView(R.id.level);
        TextView addressView = helper.getView(R.id.coast);

         // The first entry is loaded, so "a.jpg,b.jpg" shows a.jpg. A null pics string would throw
         // here.
         String[] pictures = item.getPics().split(",");

        if (pictures.length > 0) {
            Glide.with(mContext).load(pictures[0]).into(carPicture);
        }

        carName.setText(item.getModel());

        // Only types 1 and 2 have a level text. Other types clear it.
        if (item.getType() == 1) {
            levelText.setText("C1");
        } else if (item.getType() == 2) {
            levelText.setText("C2");
        } else {
            levelText.setText("");
        }

        addressView.setText(item.getLicense_place());
    }
}
