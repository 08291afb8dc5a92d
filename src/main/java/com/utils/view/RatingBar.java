package com.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five stars; a tap on the n-th sets n stars and tells the listener, while clickable.
 */
public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private static final int ON = 0xFFFFA000;
    private static final int OFF = 0xFFDDDDDD;

    public interface OnRatingChangeListener {
        void onRatingChange(float score);
    }

    private OnRatingChangeListener listener;
    private boolean clickable = true;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int stars = i + 1;
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            star.setTextColor(OFF);
            star.setPadding(4, 0, 4, 0);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickable) {
                        setStar(stars);
                        if (listener != null) {
                            listener.onRatingChange(stars);
                        }
                    }
                }
            });
            addView(star);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public void setStar(int stars) {
        for (int i = 0; i < STAR_COUNT; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < stars ? ON : OFF);
        }
    }

    public void setmClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
