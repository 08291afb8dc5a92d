/*
 * Receives the results of JPush tag, tag-check, alias and mobile-number operations. Each callback
 * hands the result to the JPushOperatorHelper singleton first and then passes it to the base
 * receiver.
 */
package com.evvirio.student.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import unnamed.JPushOperatorHelper;

/**
 * 自定义接收Tag和Alias的回调类
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {


    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        //标签
        JPushOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        // The helper runs before super, so the helper's handling of a tag result always comes
        // first.
        super.onTagOperatorResult(context, jPushMessage);
    }


    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        //检查标签操作返回

        JPushOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        // This follows the same order as the other callbacks: the helper gets the check result
        // first, then the base class.
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        //设置别名
        JPushOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        //设置手机号码
        JPushOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }



}
