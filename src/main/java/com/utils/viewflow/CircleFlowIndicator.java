package com.utils.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dot for each distinct item of a ViewFlow, the one shown filled.
 */
public class CircleFlowIndicator extends View {
    private final Paint active = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int count;
    private int current;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        active.setColor(Color.WHITE);
        inactive.setColor(0x66FFFFFF);
    }

    void onSwitched(int position, int count) {
        this.count = count;
        this.current = count == 0 ? 0 : position % count;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (radius * 3 * Math.max(count, 1)), widthMeasureSpec),
                resolveSize((int) (radius * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(radius * 1.5f + i * radius * 3, radius, radius, i == current ? active : inactive);
        }
    }
}
