/*
 * Binds exam result records into rows that show score, time taken, start date and a pass or fail
 * label. The duration is end minus begin in milliseconds. The label reads pass once the score
 * reaches 90.
 */
package com.evvirio.student.school.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvirio.student.school.R;
import com.evvirio.student.school.bean.ResultBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @explain：成绩列表adapter
 */
public class ResultListAdapter extends BaseQuickAdapter<ResultBean, BaseViewHolder> {
    /**
     * One formatter is shared by every row; SimpleDateFormat is not thread-safe, so keep its use
     * on the binding thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd ");

    public ResultListAdapter(@Nullable List<ResultBean> data) {
        super(R.layout.item_result_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResultBean item) {
        convertResult(helper,item);
    }

    protected void convertResult(BaseViewHolder helper, ResultBean item){
        TextView score=helper.getView(R.id.score);
        TextView useTime=helper.getView(R.id.useTime);
        TextView startTime=helper.getView(R.id.startTime);
        TextView qualified=helper.getView(R.id.qualified);

        score.setText(item.getScore()+"分");
        // Timestamps are milliseconds; for example, begin 0 and end 125000 give 125 seconds, shown
        // as 02:05. Durations of 100 minutes or more print with more than two digits.
        long seconds=(item.getEnd_date()-item.getBegin_date())/1000;

        useTime.setText(String.format("%02d",seconds/60)+":"+String.format("%02d",seconds%60));

        startTime.setText(dateFormat.format(new Date(item.getCreate_date())));

        // 90 is the lowest passing score; 89 shows the failing label in red.
        if(item.getScore()>=90){
            qualified.setText("合格");
            qualified.setTextColor(mContext.getResources().getColor(R.color.theme_color));
        }else {
            qualified.setText("不合格");
            qualified.setTextColor(Color.parseColor("#FF6666"));
        }

    }
}
