/*
 * Stand-in for the Umeng SDK (com.umeng), an analytics service that can't be had here: events
 * are written to the log and sent nowhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL
    }

    /**
     * The mode is ignored here, unlike the Umeng SDK, which applies it.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d("MobclickAgent", "event " + eventId);
    }
}
