/*
 * Shows the payment-success screen and, on creation, sets the locally stored student type to 1.
 * Going home posts a PayExitEvent, and opening package info posts a PackageDetailEvent, both on
 * the default EventBus. Either way the screen then finishes, and any reaction is left to
 * subscribers. It is opened through the /home/paysuccess route or start.
 */
package com.evvirio.student.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvirio.student.home.R;
import com.utils.BaseActivity;
import com.utils.SPUtils;
import com.utils.TitleBarView;

import org.greenrobot.eventbus.EventBus;
import unnamed.PackageDetailEvent;
import unnamed.PayExitEvent;

@Route(path = "/home/paysuccess")
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleView);
        titleBar.setActivity(this);

        findViewById(R.id.goHomePage).setOnClickListener(this);
        findViewById(R.id.packageInfo).setOnClickListener(this);
        // Written in initViews, so it happens on every onCreate, including recreation, rather than
        // on a button press.
        SPUtils.putInt("student_type", 1); //支付成功后修改本地学员状态

    }

    @Override
    public void onClick(View view) {
        // No isClickFast check runs here, so each tap that reaches onClick posts its event.
        int id = view.getId();
        if (id == R.id.goHomePage) {
            EventBus.getDefault().post(new PayExitEvent());
            finish();
        } else if (id == R.id.packageInfo) {
            EventBus.getDefault().post(new PackageDetailEvent());
            finish();
        }

    }


    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, PaySuccessActivity.class);
        ctx.startActivity(intent);
    }
}
