/*
 * Wraps a view made by a subclass between two hidden status lines and turns a vertical drag into a
 * refresh request. onInterceptTouchEvent watches each gesture from its down event. It claims the
 * gesture once the finger has moved past the touch slop in a direction the mode allows, while the
 * subclass reports the view at that edge. onTouchEvent then waits for the finger to lift, and if
 * the pull reached the threshold, startRefresh shows the matching line and calls the listener.
 * refreshing stays true, and gestures pass through untouched, until onRefreshComplete hides both
 * lines.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical container around one refreshable view. Dragging down while the view is scrolled to
 * its top (or up while at its bottom) by more than a threshold starts a refresh, shown by a text
 * line above (or below) the view until onRefreshComplete; the listener is told which way.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Which pull directions may start a refresh; DISABLED stops interception entirely, and BOTH
     * lets either edge refresh.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullDown() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullUp() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Told which edge was pulled, after the matching status line has been made visible; the
     * receiver ends the refresh by calling onRefreshComplete.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    /**
     * Minimum distance in pixels between down and up for a refresh, 60dp, so 120 pixels at density
     * 2; a drag claimed at the touch slop but released short of this ends without refreshing.
     */
    private final int pullThreshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    /**
     * Set by startRefresh and cleared only by onRefreshComplete; while true no new pull is
     * detected.
     */
    private boolean refreshing;
    /**
     * Y of the last down event in this container's coordinates; both touch methods measure the
     * pull from it.
     */
    private float downY;
    /**
     * True from the move that claimed the gesture until its up or cancel.
     */
    private boolean dragging;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = statusLine(context, "正在刷新...");
        footer = statusLine(context, "正在加载...");
        refreshableView = createRefreshableView(context, attrs);
        // super.addView bypasses this class's addView override, which would otherwise put the
        // status lines inside the refreshable view.
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the refreshable view all the height left by the visible
        // status lines, so showing a line shrinks it.
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView statusLine(Context context, String text) {
        TextView line = new TextView(context);
        line.setText(text);
        line.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        line.setPadding(0, padding, 0, padding);
        // Lines start GONE so they take no space until startRefresh.
        line.setVisibility(GONE);
        return line;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first content at the top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its last content at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    /** Children given in XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // Layout inflation adds XML children through this overload, and ViewGroup's shorter
        // addView overloads end up here too, so all of them land in the refreshable view with
        // their params unchanged.
        if (refreshableView instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) refreshableView).addView(child, params);
        } else {
            throw new UnsupportedOperationException("the refreshable view takes no children");
        }
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While a refresh runs, or when disabled, the gesture is never claimed, so the refreshable
        // view scrolls normally.
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts fresh: dragging is reset so an earlier claim cannot carry
                // over.
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy is a downward pull. With a slop of 16, a down at 300 and a move to
                // 320 give dy 20, so a pull down is claimed if the mode allows it and the view is
                // at its top; a move from 300 to 280 does the same upward.
                float dy = event.getY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dy > slop && mode.permitsPullDown() && isReadyForPullStart()
                        || -dy > slop && mode.permitsPullUp() && isReadyForPullEnd()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent and a cancel to the child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unclaimed events reach here only when no child handled them; they get plain LinearLayout
        // handling.
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            float dy = event.getY() - downY;
            // A cancel ends the drag without refreshing. dy is measured from the original down, so
            // with a 120-pixel threshold, lifting 150 pixels below pulls down, 150 above pulls up,
            // and 100 either way does nothing. Moves in between are consumed without effect.
            if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(dy) >= pullThreshold) {
                startRefresh(dy > 0);
            }
        }
        return true;
    }

    /**
     * refreshing is set before the listener runs, so a listener that calls onRefreshComplete at
     * once leaves both lines hidden again.
     */
    private void startRefresh(boolean pullDown) {
        refreshing = true;
        (pullDown ? header : footer).setVisibility(VISIBLE);
        if (listener != null) {
            if (pullDown) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }
}
