/*
 * ScrollView that forwards every scroll offset change to one optional listener. It passes itself
 * plus the new and old x and y offsets.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**获取scrollview的changge事件的listener
*/
public class CustomerScrollView extends ScrollView {

    /**
     * Stays null until set; each set replaces the previous listener, and setting null stops the
     * callbacks.
     */
    private ScrollViewListener scrollViewListener = null;
    public interface ScrollViewListener {
        void onScrollChanged(CustomerScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public CustomerScrollView(Context context) {
        super(context);
    }

    public CustomerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass runs first, so its scroll handling is done before the listener is told.
        super.onScrollChanged(x, y, oldx, oldy);
        if(scrollViewListener != null){
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
