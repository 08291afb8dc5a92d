/*
 * Builds a 48dp title bar in code: a back label pinned to the start edge and a single-line title
 * centred over the whole bar, so the title stays centred whatever the back label's width. The
 * title comes from the XML attribute at inflation and can be replaced with setTitleName. The back
 * label does nothing until setActivity gives it an activity to finish.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A screen's title bar: a back button on the left and the title (XML attribute titleName, or
 * setTitleName) in the middle. Back finishes the activity given to setActivity.
 */
public class TitleBarView extends FrameLayout {
    private final TextView backView;
    private final TextView titleView;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = DensityUtil.dp2px(context, 48);
        setMinimumHeight(height);
        // A background set in XML is applied by the FrameLayout constructor, so white is only the
        // default when none was given.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        backView = new TextView(context);
        backView.setText("〈 返回");
        backView.setTextColor(0xFF333333);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        backView.setPadding(DensityUtil.dp2px(context, 12), 0, DensityUtil.dp2px(context, 12), 0);
        // The back label is as tall as the bar, so its whole height is touchable.
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        // getString gives null when the attribute is missing, which leaves the title empty;
        // recycle returns the array for reuse and must follow the last read.
        titleView.setText(a.getString(R.styleable.TitleBarView_titleName));
        a.recycle();
    }

    public void setActivity(final Activity activity) {
        // Each call replaces the listener, so only the last activity given is finished.
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setTitleName(String title) {
        titleView.setText(title);
    }

    /**
     * Exposed so callers can change the label's text, look or clicks; setting a click listener
     * replaces the one from setActivity.
     */
    public TextView getBackTextView() {
        return backView;
    }
}
