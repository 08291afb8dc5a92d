/*
 * Base activity: on creation it drops the title bar and makes the status bar white with light-mode
 * icons. One wait dialog is created on first show and reused by later show and hide calls.
 * isClickFast throttles repeated taps with a 1500 ms window kept per activity.
 */
package com.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.utils.waitdialog.WaitDialog;

import java.util.Calendar;

/**
 * 所有Activity的基类
 * <p/>
 * 1 页面通用的公共方法定义在这(showShortToast,showLongToast等)
 * 2 添加一些全局都能用到的参数
 */
public class BaseActivity extends Activity {
    public final int MIN_CLICK_DELAY_TIME = 1500;
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before content is set, so subclasses should call
        // setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.setColor(this,Color.WHITE,0);
        StatusBarUtil.setLightMode(this);
    }

    public void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private WaitDialog waitDialog;

    public void showWaitDialog() {
        // Built on first use and then kept, so repeated shows reuse the same dialog.
        if (waitDialog == null) {
            waitDialog = new WaitDialog(this);
        }
        waitDialog.show();
    }

    public void hideWaitDialog() {
        // Hiding before any show does nothing, because no dialog exists yet.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    /**
     * A rejected click leaves lastClickTime unchanged, so the window runs from the last accepted
     * click: accepted at 0 ms, a click at 1000 ms returns true, and one at 1600 ms returns false.
     */
    protected boolean isClickFast() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            return false;
        } else {
            return true;
        }
    }

}
