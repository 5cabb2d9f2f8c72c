/*
 * Relays touch actions on classroom player views to the activity: mute toggles update its per-user
 * state, the speaker toggle mutes that user's remote audio on the engine and reports a log event
 * to the page, zoom rebuilds the set of zoomed users, and unpublish cancels the local stream. All
 * handlers except the card one work through the activity given to the constructor.
 */
package app.classroom.callback;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.av.xrtc.params.UserParam;
import com.pritalio.libclass.XdyX5WebView;
import com.pritalio.libclass.activities.XdyClassActivity;
import com.pritalio.libclass.model.PlayerView;
import com.pritalio.libclass.view.XdyCardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 点击视频播放器时的回调
 **/
        public final class ClassroomTouchCallback  implements PlayerView.touchCallBack {
    public final XdyClassActivity activity;

    @Override
    public void videoMuteCallBack(boolean isMuted, int uid) {
        activity.setVideoMuteState(uid, isMuted);
    }

    @Override
    public void audioMuteCallBack(boolean isMuted, int uid) {
        activity.setAudioMuteState(uid, isMuted);
    }

    /**
     * Mutes or unmutes uid's remote audio only when an engine exists, but the log event to the
     * page is sent either way.
     */
    @Override
    public void soundCallBack(boolean isMuted, int uid) {
        if (XdyClassActivity.getEngine() != null) {
            XdyClassActivity.getEngine().muteRemoteAudioStream( UserParam.create(uid), isMuted);
        }

        String mType ="";
        // 静音
        if(isMuted){
            mType ="点击音量按钮->关闭";
        }
        else{
            mType ="点击音量按钮->开启";
        }
        // Payload shape is name as the action label, type nativeLog and dataValue holding the uid,
        // e.g. {"name":label,"type":"nativeLog","dataValue":{"uid":42}}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name",mType);
        jsonObject.put("type","nativeLog");
        Map<String,Integer> extra = new HashMap<>();
        extra.put("uid",uid);
        jsonObject.put("dataValue",extra);

        XdyX5WebView webView = activity.webView;
        if (webView != null) {
            String eventId = "3003";
            webView.native2Js(eventId, 0, "移动端log日志", jsonObject);
        }

    }


    /**
     * Builds the complete list of user ids that should be zoomed and hands it to
     * refreshZoomLayout, which gets the full set rather than a change. Only views with role zoom
     * and an up-user id above zero count. Zooming in keeps the existing zoomed users and appends
     * uid last, or returns without refreshing if uid is already zoomed. Zooming out keeps everyone
     * but uid, e.g. zoomed [5, 7] and zoom-out on 7 gives [5].
     */
    @Override
    public void zoomCallBack(boolean isZoom, int uid) {

        ArrayList<Integer> zoomList = new ArrayList<>();
        // 放大：收集已放大的视图并加入当前用户
        if (isZoom) {
            for (PlayerView playerView : activity.playerViews) {
                if (playerView.getUserRole().equals("zoom") && playerView.getUpUserId() > 0) {
                    if (playerView.getUpUserId() == uid) {
                        // already zoomed, nothing to do
                        return;
                    } else {
                        zoomList.add(playerView.getUpUserId());
                    }
                }
            }
            zoomList.add(uid);
        } else {
            for (PlayerView playerView : activity.playerViews) {
                if (playerView.getUserRole().equals("zoom") && playerView.getUpUserId() > 0 && playerView.getUpUserId() != uid) {
                    zoomList.add(playerView.getUpUserId());
                }
            }
        }
        activity.refreshZoomLayout(zoomList);
    }

    @Override
    public void unpulishCallBack(int streamId) {
        // streamId is ignored; the activity's own stream in its current channel is cancelled.
        activity.cancelStream(activity.selfUid, activity.channelId);
    }

    /**
     * ownerView is cast to XdyCardView, so any other view type throws ClassCastException.
     */
    @Override
    public void cardViewCallBack(View ownerView, int uid) {
        ((XdyCardView)ownerView).bringToFront();
    }

    public ClassroomTouchCallback(XdyClassActivity activity) {
        this.activity = activity;
    }
}
