/* Stand-in for RxErrorHandler (me.jessyan, not served): written from the callers in this tree. */
package me.jessyan.rxerrorhandler.handler.listener;

import android.content.Context;

/** Told of every error that reaches an ErrorHandleSubscriber. */
public interface ResponseErrorListener {
    void handleResponseError(Context context, Throwable t);

    ResponseErrorListener EMPTY = (context, t) -> { };
}
