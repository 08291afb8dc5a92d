package com.utils.viewflow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows one view of an Adapter at a time, moving on to the next every time span once the auto
 * timer runs. Positions count on without end and wrap over the side buffer (the number of
 * distinct items); the indicator follows.
 */
public class ViewFlow extends FrameLayout {
    private Adapter adapter;
    private int sideBuffer = 1;
    private int timeSpan = 3000;
    private int position;
    private CircleFlowIndicator indicator;
    private ViewGroup nestParent;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            setSelection(position + 1);
            postDelayed(this, timeSpan);
        }
    };

    public ViewFlow(Context context) {
        super(context);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        show();
    }

    public void setmSideBuffer(int sideBuffer) {
        this.sideBuffer = Math.max(1, sideBuffer);
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
    }

    public void setTimeSpan(int timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void setSelection(int position) {
        this.position = position;
        show();
    }

    /** The scrolling parent that must not take this view's touches. */
    public void setNestParent(ViewGroup parent) {
        this.nestParent = parent;
    }

    public void startAutoFlowTimer() {
        removeCallbacks(next);
        postDelayed(next, timeSpan);
    }

    public void stopAutoFlowTimer() {
        removeCallbacks(next);
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent event) {
        if (nestParent != null) {
            nestParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }

    private void show() {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int index = position % sideBuffer % adapter.getCount();
        View old = getChildCount() > 0 ? getChildAt(0) : null;
        View view = adapter.getView(index, old, this);
        if (view != old) {
            removeAllViews();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (indicator != null) {
            indicator.onSwitched(position, sideBuffer);
        }
    }
}
