/*
 * Shows a titled web page whose address depends on a type string. startThisActivity puts the type
 * and title into the intent. initView sets the title bar text, gives the bar this activity and
 * loads NovateUtil.Url followed by the H5 path and a type query parameter.
 */
package com.utils.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.utils.BaseActivity;
import com.utils.R;
import com.utils.TitleBarView;
import com.utils.http.NovateUtil;

import java.util.HashMap;

public class UserAgreementActivity extends BaseActivity {
    public static final String KEY_TYPE = "type";
    public static final String KEY_TITLE = "title";
    /**
     * Public and not final, so any code can change the path used by later opens.
     */
    public static String H5 = "stu/h5/copywriting?";
    private TitleBarView titleView;
    private WebView webview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useragreement);
        initView();
    }

    private void initView() {
        titleView = findViewById(R.id.titleView);
        webview = findViewById(R.id.webview);
        Intent intent = getIntent();
        String type = intent.getStringExtra(KEY_TYPE);
        String title = intent.getStringExtra(KEY_TITLE);
        titleView.setTitleName(title);
        titleView.setActivity(this);
        new HashMap<>();
        // Example: type "1" gives "stu/h5/copywriting?type=1"; a null type gives "type=null"
        // through string concatenation.
        String url = H5 + "type=" + type;
        webview.loadUrl(NovateUtil.Url + url);
    }


    public static void startThisActivity(Context context, String type, String title) {
        Intent intent = new Intent(context, UserAgreementActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }
}
