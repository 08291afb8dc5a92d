/*
 * Stand-in for RWidgetHelper (com.ruffian.library.widget), which no registry serves: reads the
 * XML attributes that this app's layouts give the R widgets (corner radius, border, background
 * and text colours for the normal, pressed and disabled states) and applies them to the view.
 */
package com.ruffian.library.widget;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

final class RBackground {
    private RBackground() {
    }

    static void apply(View view, AttributeSet attrs) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.RView);
        float radius = a.getDimension(R.styleable.RView_corner_radius, 0);
        // Only the normal border width and colour are read, and they are used for every state.
        // RWidgetHelper also takes pressed and disabled border attributes.
        int borderWidth = a.getDimensionPixelSize(R.styleable.RView_border_width_normal, 0);
        int borderColor = a.getColor(R.styleable.RView_border_color_normal, 0);
        if (a.hasValue(R.styleable.RView_background_normal)) {
            int normal = a.getColor(R.styleable.RView_background_normal, 0);
            int pressed = a.getColor(R.styleable.RView_background_pressed, normal);
            int unable = a.getColor(R.styleable.RView_background_unable, normal);
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{-android.R.attr.state_enabled}, shape(unable, radius, borderWidth, borderColor));
            states.addState(new int[]{android.R.attr.state_pressed}, shape(pressed, radius, borderWidth, borderColor));
            states.addState(new int[]{}, shape(normal, radius, borderWidth, borderColor));
            view.setBackground(states);
        } else if (borderWidth > 0) {
            view.setBackground(shape(0, radius, borderWidth, borderColor));
        }
        if (view instanceof TextView && a.hasValue(R.styleable.RView_text_color_normal)) {
            int normal = a.getColor(R.styleable.RView_text_color_normal, 0);
            int pressed = a.getColor(R.styleable.RView_text_color_pressed, normal);
            int unable = a.getColor(R.styleable.RView_text_color_unable, normal);
            ((TextView) view).setTextColor(new ColorStateList(
                    new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}},
                    new int[]{unable, pressed, normal}));
        }
        a.recycle();
    }

    static float cornerRadius(View view, AttributeSet attrs) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.RView);
        float radius = a.getDimension(R.styleable.RView_corner_radius, 0);
        a.recycle();
        return radius;
    }

    private static GradientDrawable shape(int color, float radius, int borderWidth, int borderColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        if (borderWidth > 0) {
            drawable.setStroke(borderWidth, borderColor);
        }
        return drawable;
    }
}
