/*
 * Handles messages on the main thread whatever thread creates it, and holds its owner weakly so
 * queued messages do not keep it alive; getRef gives null once the owner is collected, which
 * handlers must check.
 */
package com.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its owner (usually an activity) weakly.
 */
public abstract class UIHandler<T> extends Handler {
    private final WeakReference<T> ref;

    public UIHandler(T ref) {
        super(Looper.getMainLooper());
        this.ref = new WeakReference<>(ref);
    }

    public T getRef() {
        return ref.get();
    }
}
