/*
 * Fragment base with short and long toast helpers and the same 1500 ms click throttle as
 * BaseActivity. The last click time is kept per fragment instance.
 */
package com.utils;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.util.Calendar;

public class BaseFragment extends Fragment {
    public final int MIN_CLICK_DELAY_TIME = 1500;
    private long lastClickTime = 0;
    public void showShortToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * The difference must exceed 1500 ms; a click exactly 1500 ms after the last accepted one
     * still counts as fast.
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
