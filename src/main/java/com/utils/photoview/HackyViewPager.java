/*
 * Wraps ViewPager's intercept so an exception thrown while deciding to intercept ends that
 * decision instead of crashing.
 */
package com.utils.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for PhotoView pages: a pinch on a page can hand the pager a pointer index it no
 * longer has, which ViewPager answers with IllegalArgumentException; that gesture is ignored.
 */
public class HackyViewPager extends ViewPager {
    /**
     * Both constructors are kept, the second for XML inflation.
     */
    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // false leaves the event with the child page, as if the pager had not wanted it.
            return false;
        }
    }
}
