/*
 * Draws the picture through three matrices: baseMatrix fits the picture into the view, zoomMatrix
 * holds the user's zoom and pan in view pixels, and apply sets their product as the image matrix.
 * fit reruns whenever the picture or the view size changes, and a new picture also resets the
 * zoom. Touches go to a scale detector, which changes zoomMatrix within 1x to 3x, and to a gesture
 * detector for panning and double taps; while zoomed, the parent is told not to intercept.
 */
package com.utils.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its picture and lets it be zoomed with two fingers (1x to 3x), moved
 * while zoomed, and set back to fit with a double tap.
 */
public class PhotoView extends ImageView {
    /**
     * The largest zoom, relative to the fitted size.
     */
    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                // The factor is clamped so the scale after it stays between 1 and 3. At 2.5, a
                // pinch factor of 1.5 is cut to 1.2, reaching 3.0; at 1, any shrinking factor is
                // raised to 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                // Scaling about the focus point keeps the spot between the fingers still on
                // screen.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At the fitted size the drag is left alone, so a parent such as a ViewPager can
                // use it.
                if (currentScale() <= 1f) {
                    return false;
                }
                // dx and dy are the previous position minus the current one, so they are negated
                // to move the picture with the finger.
                zoomMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomMatrix.reset();
                apply();
                return true;
            }
        });
    }

    private float currentScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // Only uniform scales and translations are applied to zoomMatrix, so its x scale is the
        // whole zoom level.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The zoom is reset so a new picture starts fitted.
        zoomMatrix.reset();
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Drawable drawable = getDrawable();
        // Before layout, or with no picture, fit returns at once; onSizeChanged calls it again
        // once the view has a size.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // CENTER scales to fit, keeps the aspect and centres, so a 1000 by 500 picture in a 500 by
        // 500 view becomes 500 by 250 at y offset 125.
        baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the base fit first and the zoom after it, which is why zoom focus
        // points and pans are in view coordinates.
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (currentScale() > 1f) {
            // Stops the parent from taking over the pan, so a swipe on a zoomed picture moves it
            // rather than changing pages.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        super.onTouchEvent(event);
        // Always consuming the event keeps the rest of each gesture coming here, including the
        // moves and the second tap.
        return true;
    }
}
