package com.utils.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager that does not scroll, for a list inside a scrolling page.
 */
public class NoScrollLinearManager extends LinearLayoutManager {
    public NoScrollLinearManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
