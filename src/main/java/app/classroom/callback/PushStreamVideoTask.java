/*
 * Sends a push-stream video payload to the classroom page as event 3001 when the activity's web
 * view exists, and drops it otherwise.
 */
package app.classroom.callback;

import com.alibaba.fastjson.JSONObject;
import com.pritalio.libclass.XdyX5WebView;
import com.pritalio.libclass.activities.XdyClassActivity;

/**
 推流视频数据
 **/
public final class PushStreamVideoTask implements Runnable {
    public final XdyClassActivity activity;

    public final JSONObject payload;

    @Override
    public void run() {
        XdyX5WebView webView = activity.webView;
        // A null web view means the payload is silently lost.
        if (webView != null) {
            webView.native2Js("3001", 0, "推流视频数据", payload);
        }
    }

    public PushStreamVideoTask(XdyClassActivity activity, JSONObject payload) {
        this.activity = activity;
        this.payload = payload;
    }
}
