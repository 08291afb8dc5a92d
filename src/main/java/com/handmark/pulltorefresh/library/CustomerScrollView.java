package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**获取scrollview的changge事件的listener
*/
public class CustomerScrollView extends ScrollView {

    private ScrollViewListener sl = null;
    public interface ScrollViewListener {
        /**
         * Called after the superclass has handled the change, with the new and old offsets.
         */
        void onScrollChanged2(CustomerScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public CustomerScrollView(Context context) {
        super(context);
    }

    public CustomerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener sl) {
        this.sl = sl;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The listener is optional; with none set, this behaves as a plain ScrollView.
        if(sl != null){
            sl.onScrollChanged2(this, x, y, oldx, oldy);
        }
    }
}
