/*
 * Runs when the first audio frame from a remote user is decoded: it logs the event, binds the two
 * fixed screenshare uids to the screenshare view, ignores the local user, and otherwise clears the
 * user's audio mute and pushes their stream. It reads and writes the activity's shared rtcModels,
 * memberModels and playerViews, using the activity, uid and channel fixed at construction.
 */
package app.classroom.callback;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.av.xrtc.type.RenderMode;
import com.pritalio.libclass.activities.XdyClassActivity;
import com.pritalio.libclass.model.MemberModel;
import com.pritalio.libclass.model.PlayerView;
import com.pritalio.libclass.model.RtcModel;

import java.util.ArrayList;

/**
首个解码远端音频数据回调
接收到远端首帧音频数据解码后回调
*/
public final class FirstRemoteAudioDecodedTask implements Runnable {
    public final XdyClassActivity activity;
    public final int uid;
    public final String channelId;

    @Override
    public void run() {
        Log.i("msg-rtclog", "onFirstRemoteAudioDecoded uid:" + uid);
        JSONObject body = new JSONObject();
        // The log body carries the activity's current channel, not this task's channelId.
        body.put("onFirstRemoteAudioDecoded", activity.channelId);
        activity.sendLog(uid, body);
        // handle screen share view
        if (uid == 2020051200 && activity.autoPlay){

            // With autoPlay on, uid 2020051200 is not bound on audio; uid 2019052200 still is.
            return;
        }
        // Only the first view with role screenshare is bound, with this task's channel set on it
        // first; the first boolean passed is false here, while the video task passes true.
        if(uid == 2019052200 || uid == 2020051200) {

            // Update PlayerView
            for (PlayerView playerView : activity.playerViews) {
                if (playerView.getUserRole().equals("screenshare")) {
                    playerView.setChannelId(channelId);
                    activity.bindPlayerView(playerView, uid, "ScreenShare",
                            false, true, false,
                            RenderMode.FIT, channelId);
                    break;
                }
            }
            return;
        }

        if (uid == activity.selfUid) {
            return;
        }

        // memberModel may be null; it matters only when it reports video muted.
        RtcModel rtcModel = activity.rtcModels.get(uid);
        MemberModel memberModel = activity.memberModels.get(uid);

        // handle remote user stream
        if (rtcModel != null) {
            try {
                rtcModel.setVideoMute(memberModel != null && memberModel.videoMuted ? 1 : rtcModel.getVideoMute());
                rtcModel.setAudioMute(0);
                // pushStream receives whether video is muted, e.g. a member with videoMuted set
                // yields videoMute 1 and true.
                boolean alreadyWaited = rtcModel.getVideoMute() == 1;
                activity.pushStream(channelId, uid, alreadyWaited, true);
            } catch (Exception e) {
                // ignored
            }
        } else {
            // With no model yet, one is fetched or created with 1 as its third argument, then the
            // member's video mute is carried onto it.
            rtcModel = XdyClassActivity.getOrCreateRtcModel(activity, uid, 1);

            // keep video muted if the member has muted it
            if (memberModel != null && memberModel.videoMuted) {
                rtcModel.setVideoMute(1);
            }

            boolean alreadyWaited = rtcModel.getVideoMute()== 1;
            activity.pushStream(channelId, uid, alreadyWaited, true);
        }
    }

    public FirstRemoteAudioDecodedTask(XdyClassActivity activity, int uid, String channelId) {
        this.activity = activity;
        this.uid = uid;
        this.channelId = channelId;
    }
}
