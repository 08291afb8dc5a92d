/*
 * Sets the status bar's colour, switches its icons between dark and light, and reads its height
 * from the system dimension resource.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/**
 * Status bar colour and icon mode.
 */
public class StatusBarUtil {
    /** Colours the status bar; alpha (0-255) darkens the colour towards black. */
    public static void setColor(Activity activity, int color, int alpha) {
        // Drawing the bar background must be on, and translucent status off, for setStatusBarColor
        // to take effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        float keep = 1 - alpha / 255f;
        // Any colour with alpha above 0 becomes opaque, with each channel scaled by keep. Red 200
        // with alpha 51 gives keep 0.8 and red 160, and alpha 255 gives black; a fully transparent
        // colour keeps alpha 0.
        activity.getWindow().setStatusBarColor(Color.argb(Color.alpha(color) == 0 ? 0 : 255,
                (int) (Color.red(color) * keep), (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep)));
    }

    /** Dark icons, for a light status bar. */
    public static void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // OR and AND-NOT change only the light-status-bar flag and keep the other visibility
        // flags.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light icons, for a dark status bar. */
    public static void setDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, and the height is then 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
