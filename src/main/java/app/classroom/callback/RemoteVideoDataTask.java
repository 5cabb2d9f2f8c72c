/*
 * Sends a remote video payload to the classroom page as event 3002 when the activity's web view
 * exists, and drops it otherwise.
 */
package app.classroom.callback;

import com.alibaba.fastjson.JSONObject;
import com.pritalio.libclass.XdyX5WebView;
import com.pritalio.libclass.activities.XdyClassActivity;

/**
 远端视频数据
 **/
public final class RemoteVideoDataTask implements Runnable {
    public final XdyClassActivity activity;
    public final JSONObject payload;

    @Override
    public void run() {
        XdyX5WebView webView = activity.webView;
        // A null web view means the payload is silently lost.
        if (webView != null) {
            webView.native2Js("3002", 0, "远端视频数据", payload);
        }
    }

    public RemoteVideoDataTask(XdyClassActivity activity, JSONObject payload) {
        this.activity = activity;
        this.payload = payload;
    }
}
