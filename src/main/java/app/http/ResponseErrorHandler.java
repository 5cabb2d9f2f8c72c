/*
 * Shows a long toast for a failed network call. The message starts as the generic unknown-error
 * string and is replaced according to the exception type, so any exception not matched below still
 * shows the generic text.
 */
package app.http;

import android.content.Context;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.rx.HttpErrorCodeException;
import com.zendavo.chinese.http.rx.HttpNoNetException;
import com.blankj.utilcode.util.ToastUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

/**
 * 网络响应错误拦截
 */

public final class ResponseErrorHandler implements ResponseErrorListener {

  @Override public void handleResponseError(final Context context, Throwable t) {

    String errorMsg = context.getString(R.string.unknown_error);
    if (t instanceof HttpErrorCodeException) {
      HttpErrorCodeException httpEx = (HttpErrorCodeException) t;
      int errorCode = httpEx.errorCode;
      // Only server error code 2 shows the server's own message; any other code keeps the generic
      // unknown-error text.
      if (2 == errorCode) {
        errorMsg = httpEx.errorMessage;
      }
    } else if (t instanceof SocketTimeoutException) {
      errorMsg = context.getString(R.string.connect_timeout);
    } else if (t instanceof HttpNoNetException) {
      errorMsg = context.getString(R.string.no_network);
    } else if (t instanceof UnknownHostException || t instanceof ConnectException) {
      errorMsg = context.getString(R.string.network_error);
    }
    // A new toast helper is built for each error and set to long duration before the chosen text
    // is shown.
    ToastUtils toastUtils = new ToastUtils();
    toastUtils.setDurationIsLong(true);
    toastUtils.show(errorMsg);

  }
}
