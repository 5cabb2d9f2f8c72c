package com.zalnotra.room;

import android.view.View;

import org.json.JSONObject;

import com.jess.arms.mvp.IView;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.rx.HttpErrorCodeException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The presenters' request plumbing: requests run on the io threads and answer on the main thread,
 * the view's loading indicator is hidden when a request ends, and a server envelope (HttpResult)
 * is opened into its data or into an HttpErrorCodeException. Also the room SDK's log text helpers
 * (same rules as LogMsgUtil).
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    /** Runs the request on an io thread and delivers on the main thread. */
    public static <T> Observable<T> applySchedulers(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** As applySchedulers, and hides the view's loading indicator when the request ends. */
    public static <T> Observable<T> applySchedulers(final IView view, Observable<T> observable) {
        return applySchedulers(observable).doFinally(view::hideLoading);
    }

    /** The request of a screen: scheduled as above, ending with the view's loading hidden. */
    public static <T> Observable<T> bindToView(IView view, Observable<T> observable) {
        return applySchedulers(view, observable);
    }

    /**
     * Opens the envelope: code 0 gives its data (or just completes when there is none); any other
     * code fails with HttpErrorCodeException(code, msg), which ResponseErrorHandler shows.
     */
    public static <T> Observable<T> handleResult(Observable<HttpResult<T>> observable) {
        return observable.flatMap(result -> {
            if (result.getCode() != 0) {
                return Observable.error(new HttpErrorCodeException(result.getCode(), result.getMsg()));
            }
            return result.getData() == null ? Observable.<T>empty() : Observable.just(result.getData());
        });
    }

    /** Same as handleResult. */
    public static <T> Observable<T> unwrapResult(Observable<HttpResult<T>> observable) {
        return handleResult(observable);
    }

    public static int getViewId(View view) {
        return view.getId();
    }

    public static int getId(View view) {
        return view.getId();
    }


    public static String appendExceptionMessage(Throwable e, StringBuilder prefix) {
        return prefix.append(e.toString()).toString();
    }

    public static String appendException(Throwable e, StringBuilder prefix) {
        return appendExceptionMessage(e, prefix);
    }

    public static String appendStackTrace(Throwable e, StringBuilder prefix) {
        return LogMsgUtil.javaExceptionText(e, prefix);
    }

    public static String appendJson(JSONObject json, StringBuilder prefix) {
        return LogMsgUtil.jsonLogText(json, prefix);
    }

    public static StringBuilder buildLogText(Object... parts) {
        return LogMsgUtil.builderOf(parts);
    }

    public static void logException(StackTraceElement caller, String message, String tag, Throwable e) {
        LogMsgUtil.logException(caller, message, tag, e);
    }

    /*
     * The room screens' peer checks (outlined by the compiler under several names): each asks
     * whether a peer id is the local user's own.
     */

    public static boolean isMySelf(String peerId) {
        return com.velmeren.room.TKRoomManager.getInstance().getMySelf().getPeerId().equals(peerId);
    }

    public static boolean isPeerSpecial(String peerId) {
        return isMySelf(peerId);
    }

    public static boolean isSpecialPeer(String peerId) {
        return isMySelf(peerId);
    }

    public static boolean isMirrorExempt(String peerId) {
        return isMySelf(peerId);
    }
}
