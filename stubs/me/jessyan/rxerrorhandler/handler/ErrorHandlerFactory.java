/* Stand-in for RxErrorHandler (me.jessyan, not served): written from the callers in this tree. */
package me.jessyan.rxerrorhandler.handler;

import android.content.Context;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

/** Passes an error to the app's ResponseErrorListener with the app context. */
public final class ErrorHandlerFactory {
    private final Context mContext;
    private final ResponseErrorListener mResponseErrorListener;

    public ErrorHandlerFactory(Context context, ResponseErrorListener listener) {
        this.mContext = context;
        this.mResponseErrorListener = listener;
    }

    public void handleError(Throwable throwable) {
        mResponseErrorListener.handleResponseError(mContext, throwable);
    }
}
