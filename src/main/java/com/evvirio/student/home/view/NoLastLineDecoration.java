/*
 * Reserves a gap after every list item but the last and paints the divider into it. getItemOffsets
 * sizes the gap from the drawable's intrinsic width or height, and onDraw places the drawable in
 * exactly that gap, so the two must agree on side and size. Until setDrawable is called, both do
 * nothing.
 */
package com.evvirio.student.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider drawable between the items of a list, none after the last one.
 */
public class NoLastLineDecoration extends RecyclerView.ItemDecoration {
    /**
     * Compared only with LinearLayoutManager.HORIZONTAL; any other value lays the divider out
     * below the item.
     */
    private final int orientation;
    /**
     * Null until setDrawable; while null, no gap is reserved and nothing is drawn.
     */
    private Drawable divider;

    public NoLastLineDecoration(Context context, int orientation) {
        this.orientation = orientation;
    }

    public void setDrawable(Drawable drawable) {
        this.divider = drawable;
    }

    private boolean isLast(View view, RecyclerView parent) {
        // Compares the adapter position with the last index; with 5 items, only position 4
        // matches.
        return parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || isLast(view, parent)) {
            // The last item, or any item while there is no drawable, gets no extra space.
            outRect.setEmpty();
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            // Horizontal lists put the gap on the item's right, as wide as the drawable; otherwise
            // it goes under the item, as tall as the drawable.
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // Walks only the children currently laid out, not the whole adapter.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // Fills the strip from the child's right edge over its full height; a child whose
                // right edge is 200 with a 2-pixel divider gets bounds from 200 to 202.
                divider.setBounds(child.getRight(), child.getTop(), child.getRight() + divider.getIntrinsicWidth(), child.getBottom());
            } else {
                divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + divider.getIntrinsicHeight());
            }
            // The same drawable is given new bounds and drawn once for each child.
            divider.draw(canvas);
        }
    }
}
