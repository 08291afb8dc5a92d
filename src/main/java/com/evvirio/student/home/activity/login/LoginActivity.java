/*
 * Logs a student in with a phone number and an SMS code through LoginPresenter. Two text watchers
 * enable the get-code and login buttons only for well-formed input, and a 60-second countdown
 * blocks new code requests. On login success the user info is saved, a JPush alias built from the
 * student id is registered, and the server is asked whether the student's city is initialized; if
 * it is not, the stored city code is sent first. Both paths end by setting result code 5 and
 * finishing, and a LoginSuccessEvent is posted on the EventBus. A clickable span on the agreement
 * line opens the user agreement screen.
 */
package com.evvirio.student.home.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.toolsfinal.CountDownTimer;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvirio.student.home.R;
import com.evvirio.student.home.bean.GsonCityInitState;
import com.ruffian.library.widget.RTextView;
import com.utils.BaseActivity;
import com.utils.BaseUrl;
import com.utils.ExampleUtil;
import com.utils.Md5Util;
import com.utils.SPUtils;
import com.utils.StatusBarUtil;
import com.utils.UserInfoUtil;
import com.utils.activity.UserAgreementActivity;
import com.utils.bean.UserInfo;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import unnamed.LoginContract;
import unnamed.LoginPresenter;
import unnamed.LoginSuccessEvent;

@Route(path = "/home/loginactivity")
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.View2 {
    private EditText accountEdit;
    private RelativeLayout relay;
    private EditText codeEdit;

    private TextView getCodeButton;

    private RTextView loginButton;

    private TextView agreementText;

    private LoginContract.Presenter presenter;

    /**
     * True while the countdown runs; the account watcher reads it so that a valid number cannot
     * re-enable the get-code button during the countdown.
     */
    private boolean codeSending = false;

    private CountDownTimer countDownTimer;

    /**
     * Set before each alias request; the alias callback only reads it.
     */
    private boolean aliasPending = true;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Callers that use this receive result code 5 once login and the city step complete.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);

        activity.startActivityForResult(intent, requestCode);
    }

    private boolean fromHome;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        StatusBarUtil.setColor(this,
                Color.parseColor("#60DD54"),
                0);

        presenter = new LoginPresenter(this);

        fromHome = getIntent().getBooleanExtra("fromHome", false);

        initViews();
    }

    private void initViews() {
        accountEdit = findViewById(R.id.account);
        relay = findViewById(R.id.relay1);
        codeEdit = findViewById(R.id.verificationCode);
        getCodeButton = findViewById(R.id.getVerification);
        getCodeButton.setOnClickListener(this);
        loginButton = findViewById(R.id.doLogin);
        loginButton.setOnClickListener(this);

        agreementText = findViewById(R.id.agreement);
        SpannableStringBuilder s = new SpannableStringBuilder("提示：未注册示例驾考账号的手机号，快速登录时将自动注册示例驾考账号，且表示您已同意《用户服务协议》");
        AgreementSpan span = new AgreementSpan();
        String spanText = "提示：未注册示例驾考账号的手机号，快速登录时将自动注册示例驾考账号，且表示您已同意《用户服务协议》";
        // The span runs from the 《 bracket to the end of the text, so only the agreement title at
        // the end is clickable and colored.
        int start = spanText.indexOf("《");
        int end = spanText.length();

        s.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(s);

        // The countdown lasts 60 seconds and ticks every second; with 42,500 ms left, the label
        // reads "42s".
        countDownTimer = new CountDownTimer(60*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int s = (int)(millisUntilFinished / 1000);
                getCodeButton.setText( s + "s");
                // codeSending only becomes true at the first tick, but requestCode has already
                // disabled the button by then.
                codeSending = true;
            }

            @Override
            public void onFinish() {
                getCodeButton.setText("获取验证码");
                getCodeButton.setEnabled(true);
                codeSending = false;
            }
        };

        accountEdit.addTextChangedListener(accountWatcher);
        codeEdit.addTextChangedListener(codeWatcher);
    }

    private TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone = accountEdit.getText().toString();

            // Exactly 11 characters enables get-code unless a countdown is running. Any other
            // length disables it, even mid-countdown, and onFinish re-enables it whatever the
            // current length.
            if (phone.length() == 11) {
                if (!codeSending) {
                    getCodeButton.setEnabled(true);
                }
            } else {
                getCodeButton.setEnabled(false);
            }

            updateLoginButton();
        }
    };

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButton();
        }
    };

    public void updateLoginButton() {
        String phone = accountEdit.getText().toString();
        String code = codeEdit.getText().toString();
        // For example, an 11-character phone with a 4-character code enables login, while a 3- or
        // 5-character code keeps it disabled.
        if (phone.length() == 11 && code.length() == 4) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.getVerification) {
            requestCode();
        } else if (id == R.id.doLogin) {
            doLogin();
        }
    }

    private void requestCode() {
        String account = accountEdit.getText().toString();

        // The pattern requires a three-digit prefix from the listed ranges followed by exactly 8
        // digits, so "13812345678" passes and "12812345678" fails.
        String testUrl = "^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}$";
        if (!account.matches(testUrl)) {
            showShortToast("请输入正确的手机号");
            return;
        }

        // The button is disabled and the countdown starts before the SMS request is sent, whatever
        // the request's outcome.
        getCodeButton.setEnabled(false);
        countDownTimer.start();
        presenter.sendSmsCode(account);
    }

    private void doLogin() {
        String account = accountEdit.getText().toString();
        // This is the same phone pattern as in requestCode; the login button's length check alone
        // does not enforce it.
        String testUrl = "^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}$";
        if (!account.matches(testUrl)) {
            showShortToast("请输入正确的手机号");
            return;
        }

        String code = codeEdit.getText().toString();
        // Only emptiness is checked here; the 4-character rule is applied by updateLoginButton.
        if (code.isEmpty()) {
            showShortToast("请输入验证码");
            return;
        }

        presenter.login(account, code);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would otherwise update the button after the activity is
        // gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onLoginSuccess(UserInfo info) {
        // The steps run in order: the user info is stored, the alias is registered, the city check
        // starts, and the event is posted at once without waiting for the city request.
        UserInfoUtil.saveUserInfo(info);

        setJPushAlias(info.getStudent().getStudentId() + "");
        checkCityInit();

        EventBus.getDefault().post(new LoginSuccessEvent());
    }

    @Override
    public void showError(String msg) {
        showShortToast(msg);
    }

    /**
     * Clicking opens UserAgreementActivity with its title and type "1"; updateDrawState draws the
     * span in the same green used for the status bar.
     */
    class AgreementSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(LoginActivity.this, UserAgreementActivity.class);
            intent.putExtra(UserAgreementActivity.KEY_TITLE, "用户服务协议");
            intent.putExtra(UserAgreementActivity.KEY_TYPE, "1");
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#60DD54"));
        }
    }

    //极光相关代码
    public void setJPushAlias(String alias) {
        // An empty alias argument, or one that ExampleUtil rejects, ends the method before any
        // JPush call.
        if (TextUtils.isEmpty(alias)) {
            return;
        }

        if(!ExampleUtil.isValidTagAndAlias(alias)){
            return;
        }

        aliasPending = true;
        //调用JPush API设置Alias
        String jpushAlias = Md5Util.strToMd5_32("test" + UserInfoUtil.getStudentId());
        JPushInterface.setAlias(this,99, jpushAlias);
    }

    /**
     * Message 1001 carries an alias in obj and re-registers it through setAliasAndTags, passing
     * aliasCallback so that a repeated failure can schedule another retry.
     */
    @SuppressLint("HandlerLeak")
    private final Handler aliasHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    JPushInterface.setAliasAndTags(LoginActivity.this, (String)msg.obj, null, aliasCallback);
            }
        }
    };

    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Code 0 takes no further action, code 6002 schedules message 1001 with the same alias
            // one minute later, and other codes only build a log string.
            switch (code) {
                case 0:
                    boolean pending = aliasPending;
                    break;
                case 6002:
                    aliasHandler.sendMessageDelayed(aliasHandler.obtainMessage(1001, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
            }
        }
    };

    /**
     * Asks the server whether the student's city is initialized. A value of 0 means not yet, so
     * setCity sends the stored city code; any other value finishes at once with result 5. On
     * failure a toast is shown and the screen stays open.
     */
    public void checkCityInit() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("studentId", SPUtils.getString("student_id"));
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.SEARCH_INIT_STATE, params, new HttpCallBack(GsonCityInitState.class) {
            @Override
            public void onFail(String msg) {
                showLongToast(msg);
            }

            @Override
            public void onSuccess(Object object) {
                GsonCityInitState state = (GsonCityInitState) object;
                if (state.getIsInitialize() == 0) {
                    setCity();
                } else {
                    setResult(5);
                    finish();
                }
            }
        });
    }

    public void setCity() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("studentId", UserInfoUtil.getStudentId());
        // The city_code value is read from stored preferences and sent as the city id; success
        // finishes with result 5 just like the initialized branch.
        params.put("cityId", SPUtils.getString("city_code"));
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.INIT_CITY_CODE, params, new HttpCallBack(String.class) {
            @Override
            public void onFail(String msg) {
                showLongToast(msg);
            }

            @Override
            public void onSuccess(Object object) {
                setResult(5);
                finish();
            }
        });
    }
}
