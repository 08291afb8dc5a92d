/*
 * Supplies a CustomerScrollView as the refreshable view and answers the base class's edge checks
 * from its scroll offset: top when scrollY is 0, bottom when scrollY reaches the first child's
 * height minus the view's own height.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull to refresh around a CustomerScrollView, which holds the children given in XML.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<CustomerScrollView> {
    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CustomerScrollView createRefreshableView(Context context, AttributeSet attrs) {
        CustomerScrollView scrollView = new CustomerScrollView(context);
        scrollView.setId(android.R.id.list);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        CustomerScrollView view = getRefreshableView();
        // With no child, or with content shorter than the view, both edges count as reached: a 300
        // child in a 500 view gives a limit of -200, which scrollY 0 passes.
        return view.getChildCount() == 0
                || view.getScrollY() >= view.getChildAt(0).getHeight() - view.getHeight();
    }
}
