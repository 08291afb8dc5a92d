/*
 * Checks out one package order through either WeChat pay or Alipay. The package name, price, image
 * and order id come from intent extras. The screen checks the buyer's name, ID number and phone,
 * then asks the presenter for a pay signature, which showPaySign hands to the chosen SDK. A WeChat
 * payment ends through an EventBus event. An Alipay payment runs on a worker thread, returns
 * through PayResultHandler, and is confirmed by polling the server order state. A 15-minute
 * countdown, the cancel dialog and EventBus events can each close the page. onDestroy undoes the
 * EventBus registration, the timer and the handler queues set up in onCreate.
 */
package com.evvirio.student.home.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.toolsfinal.CountDownTimer;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.evvirio.student.home.R;
import com.evvirio.student.home.activity.PayFailActivity;
import com.evvirio.student.home.activity.PaySuccessActivity;
import com.evvirio.student.home.bean.PayResult;
import com.evvirio.student.home.bean.PaySignInfo;
import com.evvirio.student.home.bean.PayStateInfo;
import com.evvirio.student.home.bean.WEIXINModel;
import com.ruffian.library.widget.RImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.utils.BaseActivity;
import com.utils.BaseUrl;
import com.utils.MobileVerifiUtil;
import com.utils.MoneyUtil;
import com.utils.SPUtils;
import com.utils.TitleBarView;
import com.utils.UIHandler;
import com.utils.dialog.NotifyDialog;
import com.utils.event.WeChatPaySuccessEvent;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;
import com.utils.waitdialog.WaitDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import unnamed.IdCardValidator;
import com.bumptech.glide.Glide;
import org.greenrobot.eventbus.Subscribe;
import unnamed.PackageDetailEvent;
import unnamed.PayContract;
import unnamed.PayExitEvent;
import unnamed.PayPresenter;

public class PayOrderActivity extends BaseActivity implements View.OnClickListener, PayContract.View2 {

    private TitleBarView titleBar;
    private RImageView packageImage;
    private TextView packageNameText;
    private TextView packageMoneyText;
    private ImageView aliCheckIcon;
    private ImageView weChatCheckIcon;
    private TextView payButton;

    private EditText userNameEdit;
    private EditText idNumEdit;
    private EditText phoneNumEdit;

    private PayContract.Presenter presenter;

    private WaitDialog waitDialog;

    private String packageName;
    private String moneyNum;
    private String orderId;
    private String packagePhotoUrl;
    /**
     * Chosen by the two payment rows. It is sent to the server as a decimal string and picks the
     * branch in showPaySign.
     */
    private int payType = 1; // 1:微信支付 2:支付宝

    private CountDownTimer countDownTimer;

    /**
     * Delivers the Alipay result from the worker thread to the main thread.
     */
    private PayResultHandler payResultHandler;
    /**
     * Carries the delayed re-polls of the order state.
     */
    private PayResultHandler queryHandler;

    /**
     * Counts the order-state polls that did not report success; it goes back to 0 when the failure
     * page is opened.
     */
    private int queryRetryCount = 0;

    /**
     * The extra keys used here must match the ones read in initViews.
     */
    public static void start(Context context, String packageName, String packagePhotoUrl, String moneyNum, String orderId) {

        Intent intent = new Intent(context, PayOrderActivity.class);
        intent.putExtra("package_name", packageName);
        intent.putExtra("money_num", moneyNum);
        intent.putExtra("order_id", orderId);
        intent.putExtra("package_photo", packagePhotoUrl);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        EventBus.getDefault().register(this);

        presenter = new PayPresenter(this);
        payResultHandler = new PayResultHandler(this);
        queryHandler = new PayResultHandler(this);
        initViews();
    }

    private void initViews() {

        titleBar = findViewById(R.id.titleView);
        packageImage = findViewById(R.id.packagePhoto);
        packageNameText = findViewById(R.id.packageName);
        packageMoneyText = findViewById(R.id.packageMoney);
        aliCheckIcon = findViewById(R.id.aliCheckState);
        userNameEdit = findViewById(R.id.userName);
        idNumEdit = findViewById(R.id.IDNum);
        phoneNumEdit = findViewById(R.id.phoneNum);

        findViewById(R.id.alipayLayout).setOnClickListener(this);
        findViewById(R.id.weChatLayout).setOnClickListener(this);
        weChatCheckIcon = findViewById(R.id.weChatCheckState);
        payButton = findViewById(R.id.goToPay);
        payButton.setOnClickListener(this);

        titleBar.getBackTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });

        waitDialog = new WaitDialog(this);

        Intent intent = getIntent();
        if (intent != null) {
            packageName = intent.getStringExtra("package_name");
            moneyNum = intent.getStringExtra("money_num");
            orderId = intent.getStringExtra("order_id");
            packagePhotoUrl = intent.getStringExtra("package_photo");

            // The order id is also written through SPUtils under the same key.
            SPUtils.putString("order_id", orderId);
        }

        //设置套餐名称
        packageNameText.setText(packageName);
        //设置套餐价格
        packageMoneyText.setText("\u00a5" + MoneyUtil.toMoneyString(moneyNum));
        //加载套餐图片
        Glide.with(this).load(packagePhotoUrl).into(packageImage);

        //15分钟倒计时
        countDownTimer = new CountDownTimer(15 * 60 * 1000, 5 * 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                NotifyDialog notifyDialog = new NotifyDialog(PayOrderActivity.this);
                notifyDialog.setMsgInfo("由于15分钟未付款成功，订单已失效");
                notifyDialog.setOkClickLisenter(new NotifyDialog.OkClickLisenter() {
                    @Override
                    public void onOkClicked() {

                        finish();
                    }
                });
                // The expiry dialog has no cancel button and cannot be dismissed, so only its OK
                // button, which finishes the page, closes it.
                notifyDialog.hideCancleBtn();
                notifyDialog.setCancelable(false);
                notifyDialog.show();
            }
        };
        // The countdown starts when the screen is built, not when the pay button is pressed.
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {

        if (isClickFast())
            return;

        int id = v.getId();
        if (id == R.id.alipayLayout) {

            aliCheckIcon.setImageResource(R.drawable.pay_check);
            weChatCheckIcon.setImageResource(R.drawable.pay_uncheck);
            // Choosing a method only changes the icons and payType; nothing is sent until the pay
            // button is pressed.
            payType = 2;

        } else if (id == R.id.weChatLayout) {

            aliCheckIcon.setImageResource(R.drawable.pay_uncheck);
            weChatCheckIcon.setImageResource(R.drawable.pay_check);
            payType = 1;

        } else if (id == R.id.goToPay) {

            String userName = userNameEdit.getText().toString();
            if (userName.isEmpty()) {

                showShortToast("请输入姓名");
                return;
            }
            // The name must be 2 to 10 characters, all in the Unicode range U+4E00 to U+9FA5.
            // matches needs the whole string to fit, so a one-character name or a Latin name such
            // as "Tom" is rejected.
            if (!userName.matches("^[\\u4e00-\\u9fa5]{2,10}")) {
                showShortToast("请输入真实姓名");
                return;
            }

            String idNum = idNumEdit.getText().toString();
            // empty result means the ID number is valid, otherwise it is the error message
            String errMsg = IdCardValidator.validate(idNum);
            if (!errMsg.isEmpty()) {

                showShortToast(errMsg);
                return;
            }

            String phoneNum = phoneNumEdit.getText().toString();
            // Accepts 11 digits: one of the listed three-digit prefixes followed by exactly eight
            // digits, such as 138 plus eight digits. MobileVerifiUtil then runs a second check.
            if (!phoneNum.matches("^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}$")) {

                showShortToast("请输入正确的手机号");
                return;
            }

            if (!MobileVerifiUtil.isMobile(phoneNum)) {

                showShortToast("手机号不存在");
                return;
            }

            // The wait dialog stays up until showPaySign or onFail dismisses it.
            waitDialog.show();
            // payType goes to the server as a string, for example "2" for Alipay.
            presenter.payOrder(orderId, payType + "", userName, idNum, phoneNum);
        }
    }

    @Override
    public void showPaySign(final PaySignInfo paySignInfo) {

        if (payType == 1) {

            try {
                waitDialog.dismiss();

                Gson gson = new Gson();
                // For WeChat the sign field holds a JSON object, read into WEIXINModel. A parse
                // error or null model is caught below and shown as a toast.
                WEIXINModel wxModel = gson.fromJson(paySignInfo.getSign(), WEIXINModel.class);

                PayReq req = new PayReq();

                req.appId = wxModel.getAppid();
                req.partnerId = wxModel.getMch_id();
                req.prepayId = wxModel.getPrepay_id();
                // A fixed packageValue in the WeChat pay request, not taken from the server reply.
                req.packageValue = "Sign=WXPay";
                req.nonceStr = wxModel.getNonce_str();
                req.timeStamp = wxModel.getTimestamp();
                req.sign = wxModel.getSign();

                IWXAPI api = WXAPIFactory.createWXAPI(this, wxModel.getAppid());
                api.registerApp(wxModel.getAppid());
                // The outcome does not come back here; a completed WeChat payment arrives as
                // WeChatPaySuccessEvent and closes the page in onWechatPaySuccess.
                api.sendReq(req);
            } catch (Exception e) {
                showLongToast("微信支付错误" + e.getMessage());
            }

        } else if (payType == 2) {

            waitDialog.dismiss();

            final Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(PayOrderActivity.this);
                    // payV2 blocks until the user leaves the Alipay flow, so it runs on its own
                    // thread. Passing true makes the SDK show its loading view.
                    Map<String, String> result = alipay.payV2(paySignInfo.getSign(), true);
                    Log.i("msp", result.toString());

                    Message msg = new Message();
                    msg.what = PayResultHandler.MSG_PAY_RESULT;
                    msg.obj = result;
                    // The result map is passed to the main thread, where handleMessage reads it as
                    // MSG_PAY_RESULT.
                    payResultHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    @Override
    public void onCancelOrderResult(int resultCode) {

        // Codes 0 and 1 get a toast; any other code closes the page without one.
        if (resultCode == 0) {
            showShortToast("取消成功");
        } else if (resultCode == 1) {
            showShortToast("已失效");
        }

        finish();
    }

    @Override
    public void onFail(String err) {

        // A refused pay_order must not leave the wait dialog over the screen.
        waitDialog.dismiss();
        showLongToast(err);
    }

    /**
     * Confirming only asks the presenter to cancel. The page closes once onCancelOrderResult
     * arrives.
     */
    private void showCancelDialog() {

        NotifyDialog notifyDialog = new NotifyDialog(PayOrderActivity.this);
        notifyDialog.setMsgInfo("确定取消订单？");
        notifyDialog.setOkClickLisenter(new NotifyDialog.OkClickLisenter() {
            @Override
            public void onOkClicked() {

                presenter.cancelOrder(orderId);
            }
        });
        notifyDialog.show();
    }

    @Override
    public void onBackPressed() {

        // super is not called, so the back key never closes the page directly; it always goes
        // through the cancel dialog.
        showCancelDialog();
    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);
        countDownTimer.cancel();
        // A pending Alipay result or delayed query no longer runs for the destroyed page.
        payResultHandler.removeCallbacksAndMessages(null);
        queryHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Any posted PayExitEvent closes this page.
     */
    @Subscribe
    public void onPayExitEvent(PayExitEvent event) {

        finish();
    }

    /**
     * Any posted PackageDetailEvent also closes this page.
     */
    @Subscribe
    public void onPackageDetailEvent(PackageDetailEvent event) {

        finish();
    }

    @Subscribe
    public void onWechatPaySuccess(WeChatPaySuccessEvent event) {
        //微信支付完成页面退出
        finish();
    }

    /**
     * Only the Alipay path calls this, so payType is fixed at 2. A pay_result of 1 opens the
     * success page and finishes. Otherwise it re-polls after 2000 ms. Worked example: the count
     * goes 0→1→…→5 over five delays, so the sixth non-success poll, about 10 s in, opens the
     * failure page and leaves this page open.
     */
    private void queryPayResult() {

        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("payType", 2);
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.CHECK_ORDER_STATE, params, new HttpCallBack(PayStateInfo.class) {

            @Override
            public void onSuccess(Object o) {

                PayStateInfo payStateInfo = (PayStateInfo) o;
                //1:支付成功
                if (payStateInfo.getPay_result() == 1) {

                    PaySuccessActivity.start(PayOrderActivity.this);
                    finish();
                } else {
                    //多次轮询不成功，页面提示失败
                    if (queryRetryCount >= 5) {

                        PayFailActivity.start(PayOrderActivity.this);
                        queryRetryCount = 0;
                    } else {

                        queryRetryCount++;
                        queryHandler.sendEmptyMessageDelayed(PayResultHandler.QUERY_PAY_RESULT, 2000);
                    }
                }
            }

            @Override
            public void onFail(String Message) {

                // A network failure only shows a toast; no further poll is scheduled.
                showLongToast(Message);
            }
        });
    }

    /**
     * The activity is read once from getRef in the constructor and reused for every message.
     */
    public static class PayResultHandler extends UIHandler<PayOrderActivity> {

        /**
         * Distinguishes the Alipay result sent from the pay thread from a delayed order-state
         * poll.
         */
        private static final int MSG_PAY_RESULT = 1;
        private static final int QUERY_PAY_RESULT = 2;

        private PayOrderActivity activity;

        public PayResultHandler(PayOrderActivity activity) {

            super(activity);

            this.activity = getRef();
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_PAY_RESULT: {

                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // A success status from the SDK still goes through the server check, so
                        // the success page opens only after the server reports the order paid.
                        activity.queryPayResult();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        //跳转失败提示页面
                        PayFailActivity.start(activity);
                    }
                    break;
                }

                case QUERY_PAY_RESULT: {

                    // A delayed re-poll scheduled by queryPayResult comes back here and starts the
                    // next poll.
                    activity.queryPayResult();
                    break;
                }

            }
        }
    }
}
