/*
 * Stand-in for RWidgetHelper (com.ruffian.library.widget), which no registry serves: a plain
 * ImageView whose picture is clipped to the corner_radius attribute.
 */
package com.ruffian.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RImageView extends ImageView {
    private final float radius;
    private final Path clip = new Path();

    public RImageView(Context context) {
        super(context);
        radius = 0;
    }

    public RImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = RBackground.cornerRadius(this, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            clip.reset();
            clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
