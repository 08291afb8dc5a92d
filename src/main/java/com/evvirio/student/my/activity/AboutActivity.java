/*
 * Shows an about screen with a fixed version label and two rows that each open the shared
 * agreement page, passing it a type code and a page title; other screens open it through the
 * static start method.
 */
package com.evvirio.student.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvirio.student.my.R;
import com.utils.BaseActivity;
import com.utils.TitleBarView;
import com.utils.activity.UserAgreementActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleView;
    private TextView appVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView() {
        titleView = findViewById(R.id.titleView);
        titleView.setActivity(this);
        appVersion = findViewById(R.id.appVersion);
        findViewById(R.id.aboutUs).setOnClickListener(this);
        findViewById(R.id.userAgreement).setOnClickListener(this);
        // The version label is a fixed string here, so it does not follow the installed build's
        // version.
        appVersion.setText("版本v1.0");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each row sends its own type code and title; a view with any other id is ignored.
        if (id == R.id.aboutUs) {
            UserAgreementActivity.startThisActivity(this, "5", "关于我们");
        } else if (id == R.id.userAgreement) {
            UserAgreementActivity.startThisActivity(this, "1", "用户协议");
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }
}
