/*
 * Handles a remote user leaving the channel: skips the local user, marks the member's audio and
 * video muted, tells the page with event 2004 carrying the uid, and cancels that user's stream in
 * the given channel. reason is only logged.
 */
package app.classroom.callback;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.pritalio.libclass.XdyX5WebView;
import com.pritalio.libclass.activities.XdyClassActivity;
import com.pritalio.libclass.model.MemberModel;

/**
 退出频道
 **/
public final class UserOfflineTask implements Runnable {
    public final XdyClassActivity activity;
    public final int uid;
    public final int reason;
    public final String channelName;

    @Override
    public void run() {
        Log.i("msg-rtclog", "onUserOffline uid:" + uid + " reason:" + reason);
        // 自己离线时不处理
        XdyClassActivity activity = this.activity;
        if (uid == activity.selfUid) {
            return;
        }
        // Untracked members are skipped here, but the page is still told and the stream still
        // cancelled.
        MemberModel memberModel = activity.memberModels.get(uid);
        if (memberModel != null) {
            memberModel.setAudioMuted(true);
            memberModel.setVideoMuted(true);
        }

        JSONObject dataVars = new JSONObject();
        dataVars.put("uid", uid);
        XdyX5WebView webview = activity.webView;
        if (webview != null) {
            String eventId = "2004";
            webview.native2Js(eventId, 0, "远端退出频道", dataVars);
        }
        // Cancelling runs even when no web view exists.
        activity.cancelStream(uid, channelName);
    }

    public UserOfflineTask(XdyClassActivity activity, int uid, int reason, String channelName) {
        this.activity = activity;
        this.uid = uid;
        this.reason = reason;
        this.channelName = channelName;
    }
}
