/*
 * Stand-in for Tamic's Novate (com.tamic.novate), which no registry serves: the callback that
 * gets a response body as text, or the error, on the main thread.
 */
package com.tamic.novate.callback;

import com.tamic.novate.Throwable;

public abstract class RxStringCallback {
    public abstract void onNext(Object tag, String response);

    public abstract void onError(Object tag, Throwable e);

    /**
     * Never called here, unlike with cancelled Novate requests.
     */
    public abstract void onCancel(Object tag, Throwable e);
}
