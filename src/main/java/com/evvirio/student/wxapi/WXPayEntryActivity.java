/*
 * Receives the WeChat payment result and, when the SDK reports success, asks the server for the
 * stored order's payment state. A pending result is re-queried every 2 seconds through a handler
 * until the server reports it paid or the retry limit is hit, and then the success or failure
 * screen opens. A success also posts a WeChat-pay-success event on the default EventBus.
 */
package com.evvirio.student.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.evvirio.student.home.activity.PayFailActivity;
import com.evvirio.student.home.activity.PaySuccessActivity;
import com.evvirio.student.home.bean.PayStateInfo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.utils.BaseUrl;
import com.utils.SPUtils;
import com.utils.UIHandler;
import com.utils.event.WeChatPaySuccessEvent;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;
	private WXPayHandler payHandler;
	/**
	 * Counts re-queries for the current order, so one payment makes at most 6 server queries: the
	 * first with the count at 0, then retries at 1 through 5, about 10 seconds apart in total.
	 */
	private int queryTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		payHandler = new WXPayHandler(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Hands the launching intent to the SDK, which calls onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

	/**
	 * Static, so the handler holds no implicit outer reference; it reaches the activity only
	 * through getRef.
	 */
	public static class WXPayHandler extends UIHandler<WXPayEntryActivity> {
		/**
		 * Field initializers run after the super constructor returns, so getRef already sees the
		 * activity passed to super.
		 */
		private WXPayEntryActivity payEntryActivity = getRef();
		public WXPayHandler(WXPayEntryActivity payEntryActivity) {
			super(payEntryActivity);
		}
		@Override
		public void handleMessage(Message msg) {
			// Message 1 is the only one sent, posted by checkPayState to run the next query.
			if(msg.what == 1){
				payEntryActivity.checkPayState();
			}
		}
	}

	private void checkPayState() {
		Map<String,Object> params = new HashMap<>();
		// Reads the order id from preferences, so it must be saved under "order_id" before payment
		// starts.
		params.put("orderId",SPUtils.getString("order_id"));
		params.put("payType",1);
		NovateUtil.addSingInfo(params);
		NovateUtil.getNovate().rxPost(BaseUrl.CHECK_ORDER_STATE, params, new HttpCallBack(PayStateInfo.class) {
			@Override
			public void onFail(String errorMsg) {
				Toast.makeText(WXPayEntryActivity.this,errorMsg,Toast.LENGTH_LONG).show();
			}
			@Override
			public void onSuccess(Object object) {
				PayStateInfo payStateInfo = (PayStateInfo) object;
				// Only a result of 1 counts as paid; any other value goes to the retry or failure
				// branch.
				if(payStateInfo.getPay_result() == 1){
					PaySuccessActivity.start(WXPayEntryActivity.this);
					EventBus.getDefault().post(new WeChatPaySuccessEvent());
					finish();
				}else{
					if(queryTimes >= 5){
						PayFailActivity.start(WXPayEntryActivity.this);
						queryTimes = 0;
						finish();
					}else{
						queryTimes++;
						// Schedules the next query 2000 ms later through the handler, which calls
						// checkPayState again.
						payHandler.sendEmptyMessageDelayed(1, 2000);
						return;
					}
				}
			}
		});
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// An error code of 0 means the SDK reported success; any other code opens the failure
			// screen without asking the server.
			if(resp.errCode == 0){
				checkPayState();
			}else{
				PayFailActivity.start(this);
			}
			finish();
		}
	}
}
