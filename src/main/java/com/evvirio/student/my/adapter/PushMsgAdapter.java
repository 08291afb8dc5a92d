/*
 * Shows push messages as rows with a title and a content text, in a fixed item layout; convert
 * delegates each item to bindPushMsg.
 */
package com.evvirio.student.my.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvirio.student.my.R;
import com.evvirio.student.my.bean.PushMsgInfo;

import java.util.List;

public class PushMsgAdapter extends BaseQuickAdapter<PushMsgInfo,BaseViewHolder> {

    public PushMsgAdapter(@Nullable List<PushMsgInfo> data) {
        // The layout is fixed, and it must contain the title and content ids used below.
        super(R.layout.item_push_msg, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PushMsgInfo item) {
        bindPushMsg(helper, item);
    }

    /**
     * Copies the title and content straight into the views, with no formatting.
     */
    protected void bindPushMsg(BaseViewHolder helper, PushMsgInfo pushMsgInfo){
        TextView titleTv=helper.getView(R.id.title);
        TextView contentTv=helper.getView(R.id.content);
        titleTv.setText(pushMsgInfo.getTitle());
        contentTv.setText(pushMsgInfo.getContent());
    }
}
