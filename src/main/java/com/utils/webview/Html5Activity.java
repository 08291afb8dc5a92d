package com.utils.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.utils.BaseActivity;
import com.utils.R;
import com.utils.TitleBarView;
import com.utils.http.NovateUtil;

/**
 * A web page screen for the "url" extra; the page's title becomes the screen's title.
 */
public class Html5Activity extends BaseActivity {
    public static final String KEY_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html5);
        final TitleBarView titleView = findViewById(R.id.titleView);
        titleView.setActivity(this);
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setTitleName(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    /**
     * Opens a full URL as it is; anything else is the id of a push message's page
     * (stu/h5/push_detail?typeId=), as the push receiver opens it.
     */
    public static void startThisActivity(Context context, String urlOrId) {
        String url = urlOrId.startsWith("http://") || urlOrId.startsWith("https://")
                ? urlOrId : NovateUtil.Url + "stu/h5/push_detail?typeId=" + urlOrId;
        Intent intent = new Intent(context, Html5Activity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }
}
