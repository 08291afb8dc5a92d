/*
 * Shows the payment-failure screen with two ways out. Going home posts a PayExitEvent on the
 * default EventBus before finishing, so any subscriber can react. Trying again just finishes this
 * screen and returns to whatever started it. The screen is opened through the /home/payfail route
 * or the static start helper.
 */
package com.evvirio.student.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvirio.student.home.R;
import com.utils.BaseActivity;
import com.utils.TitleBarView;

import org.greenrobot.eventbus.EventBus;
import unnamed.PayExitEvent;

@Route(path = "/home/payfail")
public class PayFailActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_fail);
        initViews();
    }

    private void initViews(){
        titleBar = findViewById(R.id.titleView);
        titleBar.setActivity(this);

        findViewById(R.id.goHomePage).setOnClickListener(this);
        findViewById(R.id.tryAgain).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks for which isClickFast returns true are dropped before either branch runs.
        if(isClickFast()) return;
        int id = view.getId();
        if (id == R.id.goHomePage) {
            EventBus.getDefault().post(new PayExitEvent());
            finish();
        } else if (id == R.id.tryAgain) {
            finish();
        }

    }


    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, PayFailActivity.class);
        ctx.startActivity(intent);
    }
}
