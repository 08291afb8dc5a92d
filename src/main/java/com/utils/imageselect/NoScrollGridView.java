/*
 * GridView that grows to show every row and never scrolls, and that reports its width to a
 * listener set only by the listener-taking constructor.
 */
package com.utils.imageselect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

//不滑动的GridView
public class NoScrollGridView extends GridView{
    private NoScrollGridViewLisenter lisenter;

    public interface NoScrollGridViewLisenter{
        //组件大小改变
        void onControlSizeChange(int widthPix);
    }

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public NoScrollGridView(Context context, NoScrollGridViewLisenter lisenter){
        super(context);

        this.lisenter = lisenter;
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so shifting by 2 gives the largest size
        // that fits. AT_MOST with that size lets GridView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if(this.lisenter!=null){
            lisenter.onControlSizeChange(w);
        }
    }
}
