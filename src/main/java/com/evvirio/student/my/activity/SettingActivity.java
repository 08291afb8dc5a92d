/*
 * Runs a settings screen with three tap targets: contact us, about, and log out. Contact us posts
 * a request for the support number, stores the reply in phoneNumber, and then shows a call dialog
 * whose OK button hands the permission request to SettingPermissions, with permission results
 * routed back through onRequestPermissionsResult. callPhone dials whatever phoneNumber holds, so
 * it relies on a request having succeeded first. Log out asks for confirmation, then clears the
 * stored user info, posts a LoginOutEvent, removes the push alias and closes the screen.
 */
package com.evvirio.student.my.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.evvirio.student.my.R;
import com.evvirio.student.my.bean.PhoneNumberInfo;
import com.utils.BaseActivity;
import com.utils.BaseUrl;
import com.utils.TitleBarView;
import com.utils.UserInfoUtil;
import com.utils.dialog.NotifyDialog;
import com.utils.event.LoginOutEvent;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import unnamed.SettingPermissions;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBar;
    /**
     * Set only in the success callback of requestContactPhone and null until then.
     */
    private String phoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        titleBar = findViewById(R.id.titleView);
        findViewById(R.id.contactUs).setOnClickListener(this);
        findViewById(R.id.aboutApp).setOnClickListener(this);
        findViewById(R.id.logOut).setOnClickListener(this);
        titleBar.setActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Drops the tap when isClickFast reports a rapid repeat, so a double tap cannot start two
        // requests or open two dialogs.
        if (isClickFast())
            return;

        int id = v.getId();
        if (id == R.id.contactUs) {
            requestContactPhone();
        } else if (id == R.id.aboutApp) {
            AboutActivity.start(this);
        } else if (id == R.id.logOut) {
            showLogoutDialog();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    private void showCallDialog() {
        NotifyDialog notifyDialog = new NotifyDialog(this);
        notifyDialog.setMsgInfo(phoneNumber);
        notifyDialog.setOkBtnText("呼叫");
        notifyDialog.setOkClickLisenter(new NotifyDialog.OkClickLisenter() {
            @Override
            public void onOkClicked() {
                // OK does not dial directly; the call goes through SettingPermissions with this
                // activity.
                SettingPermissions.requestCallPhone(SettingActivity.this);
            }
        });
        notifyDialog.show();
    }

    public void callPhone() {
        // ACTION_CALL places the call at once rather than opening the dialer, which is why the
        // permission step comes first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNumber));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results on so SettingPermissions can react to the grant or denial of the
        // request it made.
        SettingPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void showLogoutDialog() {
        NotifyDialog notifyDialog = new NotifyDialog(this);
        notifyDialog.setMsgInfo("确定退出登录？");
        notifyDialog.setOkClickLisenter(new NotifyDialog.OkClickLisenter() {
            @Override
            public void onOkClicked() {
                // Local user info is cleared before the logout event goes out, so subscribers that
                // react to it already see the logged-out state.
                UserInfoUtil.clearUserInfo();
                EventBus.getDefault().post(new LoginOutEvent());
                // Removes the push alias with the fixed sequence value 1001, then finish closes
                // the screen.
                JPushInterface.deleteAlias(SettingActivity.this, 1001);
                finish();
            }
        });
        notifyDialog.show();
    }

    private void requestContactPhone() {
        HashMap<String, Object> map = new HashMap();
        // The map goes through NovateUtil.addSingInfo before the post, so whatever it adds is sent
        // with the otherwise empty request.
        NovateUtil.addSingInfo(map);
        // Passing PhoneNumberInfo.class is what lets onSuccess cast its data to PhoneNumberInfo.
        NovateUtil.getNovate().rxPost(BaseUrl.PHONE_NUM, map, new HttpCallBack(PhoneNumberInfo.class) {
            @Override
            public void onFail(String message) {
                // On failure only a toast appears; phoneNumber keeps its old value and no call
                // dialog opens.
                showShortToast(message);
            }

            @Override
            public void onSuccess(Object data) {
                phoneNumber = ((PhoneNumberInfo)data).getPhone();
                showCallDialog();
            }
        });
    }
}
