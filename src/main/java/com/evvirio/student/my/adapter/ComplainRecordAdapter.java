/*
 * Binds complaint records to list rows for the BaseQuickAdapter framework: convert hands each item
 * to bindComplainInfo, which fills the content text, a formatted creation time, a status label
 * picked by complaint type, and up to three pictures loaded with Glide. The caller supplies the
 * row layout, which must contain every view id looked up here. One shared date formatter is reused
 * for all rows.
 */
package com.evvirio.student.my.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvirio.student.my.R;
import com.evvirio.student.my.bean.ComplainInfo;
import com.ruffian.library.widget.RTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.bumptech.glide.Glide;

public class ComplainRecordAdapter extends BaseQuickAdapter<ComplainInfo,BaseViewHolder> {


    /**
     * Renders create_date as year-month-day plus hours and minutes, in the device's default time
     * zone.
     */
    private SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public ComplainRecordAdapter(int layoutResId, @Nullable List<ComplainInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ComplainInfo item) {
        bindComplainInfo(helper, item);
    }

    /**
     * Overridable hook so subclasses can change or extend the row binding without touching
     * convert.
     */
    protected void bindComplainInfo(BaseViewHolder helper, ComplainInfo item){
        TextView contentTv=helper.getView(R.id.content);
        ImageView oneIv=helper.getView(R.id.first);
        ImageView twoIv=helper.getView(R.id.second);
        ImageView threeIv=helper.getView(R.id.third);
        TextView timeTv=helper.getView(R.id.dateTime);
        RTextView stateTv=helper.getView(R.id.state);
        LinearLayout picLayout=helper.getView(R.id.picLayout);
        contentTv.setText(item.getComplaint_content());
        // create_date is taken as milliseconds since the epoch, because that is what the Date
        // constructor expects.
        timeTv.setText(dateFormat.format(new Date(item.getCreate_date())));
        // Only type 0 gets the first status text; every other value, including unknown ones, gets
        // the second.
        if (item.getComplaint_type()==0){
            stateTv.setText("已投诉");
        }else {
            stateTv.setText("已撤销");
        }
        // The picture row is hidden only when all three URLs are null; if any one is set, all
        // three loads run, including those whose URL is null.
        if (item.getComplaint_pic_one()==null&&item.getComplaint_pic_two()==null&&item.getComplaint_pic_three()==null){
            picLayout.setVisibility(View.GONE);
        }else {
            // recycled holders may have hidden the layout before
            picLayout.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getComplaint_pic_one()).into(oneIv);
            Glide.with(mContext).load(item.getComplaint_pic_two()).into(twoIv);
            Glide.with(mContext).load(item.getComplaint_pic_three()).into(threeIv);
        }
    }
}
