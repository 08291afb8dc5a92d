/*
 * Shows the students of a package, one row per PackDetailInfo.StudentInfo, each with a head
 * picture and a name in the fixed item_buyed_student layout. convert hands each row to the
 * protected bindStudent, which fills both views.
 */
package com.evvirio.student.home.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvirio.student.home.R;
import com.evvirio.student.home.bean.PackDetailInfo;
import com.ruffian.library.widget.RImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class BuyedStudentAdapter extends BaseQuickAdapter<PackDetailInfo.StudentInfo,BaseViewHolder> {


    public BuyedStudentAdapter() {
        super(R.layout.item_buyed_student);
    }

    @Override
    protected void convert(BaseViewHolder helper, PackDetailInfo.StudentInfo item) {
        bindStudent(helper,item);
    }

    protected void bindStudent(BaseViewHolder helper, PackDetailInfo.StudentInfo item) {
        RImageView userPhoto = helper.getView(R.id.userPhoto);
        TextView userName = helper.getView(R.id.userName);

        // Glide shows the placeholder drawable in the image view while the head picture loads, so
        // a recycled row does not keep the previous student's photo in the meantime.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.default_my_user_photo);

        Glide.with(mContext).load(item.getStudentHeadPic()).apply(options).into(userPhoto);
        userName.setText(item.getStudentName());
    }
}
