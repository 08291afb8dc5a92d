/*
 * A RelativeLayout that stacks a full-size ViewFlow under a CircleFlowIndicator pinned
 * bottom-centre 10dp above the edge. Setup, nesting and auto-flow timer calls are forwarded to the
 * ViewFlow, and setAdapter links the ViewFlow to the indicator.
 */
package com.utils.viewflow;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.RelativeLayout;

public class ViewFlowUtils extends RelativeLayout {
    private ViewFlow viewFlow;
    private CircleFlowIndicator indicator;

    public ViewFlowUtils(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        viewFlow = new ViewFlow(context);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(viewFlow, param);
        // The layout's own XML attributes are passed on to the indicator.
        indicator = new CircleFlowIndicator(context,attrs);
        param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        param.setMargins(0,0,0,dp2px(context,10));
        addView(indicator, param);
    }

    public void setNestParent(ViewGroup parent) {
        viewFlow.setNestParent(parent);
    }

    public void setAdapter(Adapter imgAdapter, int lens,int time) {
        // A count of zero or less returns early, leaving the flow without adapter, buffer or
        // indicator.
        if (lens <= 0) {
            return;
        }
        viewFlow.setAdapter(imgAdapter);
        viewFlow.setmSideBuffer(lens);
        viewFlow.setFlowIndicator(indicator);
        viewFlow.setTimeSpan(time);
        // The first selection is 100 times the count, e.g. 500 for a count of 5.
        viewFlow.setSelection(100 * lens);
    }

    public void startAutoFlowTimer() {
        viewFlow.startAutoFlowTimer();
    }

    public void stopAutoFlowTimer() {
        viewFlow.stopAutoFlowTimer();
    }

    private int dp2px(Context context, float dp) {
        // The int cast truncates the scaled value, e.g. 10dp at density 1.5 gives 15.
        return ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
    /**
     * Same as setNestParent, with the pager as the parent.
     */
    public void setViewPager(ViewPager view){
        viewFlow.setNestParent(view);
    }

    public ViewFlow getViewFlow() {
        return viewFlow;
    }
}
