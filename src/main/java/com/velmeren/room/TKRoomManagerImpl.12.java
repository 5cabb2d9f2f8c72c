package com.velmeren.room;
import android.os.Handler;
import android.text.TextUtils;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.SERVER_RECORD_STATE;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TKAppScene;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.room.entity.VideoProfile;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import org.prinerex.RendererCommon;
import org.prinerex.VideoSink;
import thirdpatry.elvishew.xlog.XLog;

/**
 * This class drives room state, playback of user, file, media and screen streams, and signalling.
 * Most public calls need mStatus 6 and return numeric result codes.
 */
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {


    private RoomUser myself;
    private volatile int mStatus;


    private TKMediaEngine mMediaEngine;
    private RoomEntity mRoomEntity;

    private TK_VIDEO_STREAM_TYPE mRemoteDefaultVideoStreamType;
    private String mRoutename;
    private String mConfigRoomUri;

    /**
     * Completed streams are keyed by peer id; seekMedia and setVideoProfile look up the media
     * stream and your own stream here.
     */
    private final Map<String, StreamInfo> mCompletedStream;

    private long mSendMessageTs;
    private Handler mApplicationHandler;
    private TKAppScene mAppScene;
    private int mResultW, mResultH;
    private int mRoomVideoW, mRoomVideoH, mRoomVideoFps, mRoomVideoMaxBps;
    private int mOldPublishWidth;
    private boolean mTkAutoCloseCamera;
    private int mRoomReconnectCount;
    private volatile String mRoomId;
    private final List<RoomConfig.CourseAddress> mServerList;

    private boolean isRoomPlayBack;

    private SignalConnection signalNormal;

    private String playbackRandomStr;

    /**
     * This map is keyed by stream key, which is a peer id plus optional suffixes, as built in the
     * play methods.
     */
    private final Map<String, StreamInfo> mStreamIdToConnectionId;


    public int playAudio(String peerId) {
        XLog.i("TheAudioRenderState [PlayAudio] user-id: " + peerId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Play calls return 2 until mStatus is 6, the state the logs name STATUS_ALLREADY; 3 means
        // a bad argument and 7 means no connection for the stream key.
        if (mStatus != 6) {
            XLog.i("TheAudioRenderState [PlayAudio]<failed> user-id: " + peerId + "  mStatus != STATUS_ALLREADY", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }
        if (TextUtils.isEmpty(peerId)) {
            XLog.i("TheAudioRenderState [PlayAudio]<failed> user-id: " + peerId + "   peerId is null", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }
        // Outside playback your own audio is refused with -1. In playback your own peer id names a
        // recorded stream, so it is allowed.
        if (!isRoomPlayBack && peerId.equals(myself.getPeerId())) {
            XLog.i("TheAudioRenderState [PlayAudio]<warning> user-id: " + peerId + "  playAudio can not play self audio", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return -1;
        }
        // The key is peerId, then ":"+main camera if one is set, then ":tksmall" for the small
        // stream. Example: "p1:cam2:tksmall", or just "p1" with no camera and no small stream.
        String stream;
        RoomUser user = getUser(peerId);
        String suffix = "";
        if (user != null) {
            suffix = user.getTkMainCamera();
        }
        if (!TextUtils.isEmpty(suffix)) {
            stream = peerId + ":" + suffix;
        } else {
            stream = peerId;
        }
        if (user != null && user.isSmall(peerId)) {
            stream = stream + ":tksmall";
        }
        StreamInfo conns = mStreamIdToConnectionId.get(stream);
        if (conns == null) {
            XLog.i("TheAudioRenderState [PlayAudio]<failed> user-id: " + stream + " no connection", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 7;
        }
        conns.setEnableMuteAudio(false);
        // With auto-subscribe on, the stream is already subscribed; only in manual mode must
        // playing trigger the subscribe.
        if (!getEnableAutoSubscribeAv()) {
            subscribeFromPeer(conns);
        }
        // Only audio is unmuted; the stream's current video mute is passed back unchanged.
        muteStream(conns, conns.isEnableMuteVideo(), false);

        mMediaEngine.playAudio(stream);
        getPlayingInfo(stream).setEnableMuteAudio(false);
        getPlayStateMap(stream, PlayType.AUDIO).setPlayAudio(true);
        return 0;
    }

    public int playFile(String extensionId, Object view) {
        if (mStatus != 6) {
            XLog.i("TheFileRenderState [PlayFile]<failed> extension-id: " + extensionId + "  mStatus != STATUS_ALLREADY", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }
        if (TextUtils.isEmpty(extensionId) || !(view instanceof VideoSink)) {
            XLog.i("TheFileRenderState [PlayFile]<failed> extension-id: " + extensionId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }
        // The release check gets the bare id, before the ":file" suffix is added.
        checkRendererIsReleased(extensionId, view);
        XLog.i("TheFileRenderState [PlayFile] extension-id: " + extensionId + ", view-id: " + view.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // File, media and screen streams share the map with camera streams and differ only by
        // suffix: ":file", ":media", ":screen".
        extensionId = extensionId + ":file";
        StreamInfo conns = mStreamIdToConnectionId.get(extensionId);
        if (conns == null) {
            XLog.i("TheFileRenderState [PlayFile]<failed> extension-id: " + extensionId + " no connection", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 7;
        }
        conns.setEnableMuteVideo(false);
        conns.setEnableMuteAudio(false);
        if (!getEnableAutoSubscribeAv()) {
            subscribeFromPeer(conns);
        }
        muteStream(conns, false, false);
        // File and media views are always aspect-fit; only playScreen takes the caller's mode.
        mMediaEngine.attachRendererToPeer(view, extensionId, RendererCommon.ScalingType.SCALE_ASPECT_FIT, 101);

        getPlayingInfo(extensionId).setEnableMuteVideo(false);
        getPlayingInfo(extensionId).setEnableMuteAudio(false);
        getPlayStateMap(extensionId, PlayType.FILE).setRenderer(view);

        return 0;
    }

    public int playMedia(String extensionId, Object view) {
        if (mStatus != 6) {
            XLog.i("TheMediaRenderState [PlayMedia]<failed>  extension-id: " + extensionId + " mStatus != STATUS_ALLREADY", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }
        if (TextUtils.isEmpty(extensionId) || !(view instanceof VideoSink)) {
            XLog.i("TheMediaRenderState [PlayMedia]<failed>  extension-id: " + extensionId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }
        checkRendererIsReleased(extensionId, view);
        XLog.i("TheMediaRenderState [PlayMedia] extension-id: " + extensionId + ", view-id: " + view.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        extensionId = extensionId + ":media";
        StreamInfo conns = mStreamIdToConnectionId.get(extensionId);
        if (conns == null) {
            XLog.i("TheMediaRenderState [PlayMedia]<failed> extension-id: " + extensionId + " no connection", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 7;
        }
        conns.setEnableMuteVideo(false);
        conns.setEnableMuteAudio(false);
        if (!getEnableAutoSubscribeAv()) {
            subscribeFromPeer(conns);
        }
        muteStream(conns, false, false);
        mMediaEngine.attachRendererToPeer(view, extensionId, RendererCommon.ScalingType.SCALE_ASPECT_FIT, 103);
        getPlayingInfo(extensionId).setEnableMuteVideo(false);
        getPlayingInfo(extensionId).setEnableMuteAudio(false);
        getPlayStateMap(extensionId, PlayType.MEDIA).setRenderer(view);

        return 0;
    }

    public int playScreen(String extensionId, Object view, RendererCommon.ScalingType mode) {
        if (mStatus != 6) {
            XLog.i("TheScreenRenderState [PlayScreen]<failed> extension-id: " + extensionId + "  mStatus != STATUS_ALLREADY", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }
        if (TextUtils.isEmpty(extensionId) || !(view instanceof VideoSink)) {
            XLog.i("TheScreenRenderState [PlayScreen]<failed> extension-id: " + extensionId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }
        checkRendererIsReleased(extensionId, view);
        XLog.i("TheScreenRenderState [PlayScreen] extension-id: " + extensionId + ", view-id: " + view.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        extensionId = extensionId + ":screen";
        StreamInfo conns = mStreamIdToConnectionId.get(extensionId);

        if (conns == null) {
            XLog.i("TheScreenRenderState [PlayScrenn]<failed> extension-id: " + extensionId + " no connection", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 7;
        }
        conns.setEnableMuteVideo(false);
        conns.setEnableMuteAudio(false);
        if (!getEnableAutoSubscribeAv()) {
            subscribeFromPeer(conns);
        }
        muteStream(conns, false, false);
        mMediaEngine.attachRendererToPeer(view, extensionId, mode, 102);
        getPlayingInfo(extensionId).setEnableMuteVideo(false);
        getPlayingInfo(extensionId).setEnableMuteAudio(false);
        getPlayStateMap(extensionId, PlayType.SCREEN).setRenderer(view);

        return 0;
    }

    public int playVideo(String peerId, Object view, RendererCommon.ScalingType mode) {
        if (!(view instanceof VideoSink)) {
            XLog.i("TheVideoRenderState [PlayVideo]<failed>  user-id: " + peerId + " mode= " + mode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }
        checkRendererIsReleased(peerId, view);
        XLog.i("TheVideoRenderState [PlayVideo] user-id: " + peerId + ",view-id: " + view.hashCode() + " mode= " + mode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // By precedence this reads isEmpty || (isSelf && !playback). An empty peerId means local
        // preview even in playback.
        if (TextUtils.isEmpty(peerId) || myself.getPeerId().equals(peerId) && !isRoomPlayBack) {
            peerId = myself.getPeerId();

            // Local capture starts only if the user has video or audio.
            if (mMediaEngine != null && (myself.isHasVideo() || myself.isHasAudio())) {
                mMediaEngine.startLocalMedia();
            }
            getAudioVideoPermission();
        } else {
            if (!getEnableAutoSubscribeAv()) {
                StreamInfo conns = mStreamIdToConnectionId.get(peerId);
                if (conns == null) {
                    XLog.i("TheVideoRenderState [PlayVideo]<failed> extension-id: " + peerId + " no connection", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return 7;
                }
                conns.setEnableMuteVideo(false);
                subscribeFromPeer(conns);
            }
        }
        RoomUser user = getUser(peerId);
        // When remote streams default to small, the ":tksmall" key is used only if such a stream
        // exists; otherwise the main stream is shown.
        if (mRemoteDefaultVideoStreamType == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL) {
            if (mStreamIdToConnectionId.containsKey(peerId + ":tksmall")) {
                peerId = peerId + ":tksmall";
            }
        }
        StreamInfo conns = mStreamIdToConnectionId.get(peerId);
        if (conns != null && !"".equals(peerId)) {
            if (isRoomPlayBack || !peerId.equals(myself.getPeerId())) {
                // The video is unmuted while the stream's audio mute is kept.
                muteStream(conns, false, conns.isEnableMuteAudio());
            }
        }
        if (user != null && conns != null) {
            // State is stored under the id without ":tksmall", with a flag for whether the small
            // stream is in use.
            user.putState(peerId.replace(":tksmall", ""), peerId.endsWith(":tksmall"), conns.isEnableMuteVideo(), conns.isEnableMuteAudio());
        }
        if (mMediaEngine != null) {
            mMediaEngine.attachRendererToPeer(view, peerId, mode, 0);
        }
        getPlayingInfo(peerId).setEnableMuteVideo(false);
        getPlayStateMap(peerId, PlayType.VIDEO).setPlayVideo(true);
        getPlayStateMap(peerId, PlayType.VIDEO).setRenderer(view);
        getPlayStateMap(peerId, PlayType.VIDEO).setMode(mode);
        return 0;
    }


    public void reConnectSocket() {
        if (isRoomPlayBack) {
            // The playback room id takes the form roomId_peerId_<random>:playback, and
            // playbackRandomStr is cleared before the id is rebuilt.
            playbackRandomStr = "";
            mRoomId = mRoomEntity.getRoomId() + "_" + myself.getPeerId() + "_" + getPlaybackRoomIdRandomStr() + ":playback";
        }
        // Backoff is 2 s times (count mod 5 + 1): count 0 waits 2 s, count 4 waits 10 s, and count
        // 5 wraps back to 2 s.
        mApplicationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mServerList.size() > 0) {
                    if (signalNormal != null) {
                        signalNormal.disAllConnect();
                    }
                    if (!mServerList.isEmpty()) {
                        // Rotating by -1 moves the head server to the end, so each reconnect tries
                        // the next address. With one address it retries the same one.
                        Collections.rotate(mServerList, -1);
                    }

                    RoomConfig.CourseAddress address = mServerList.get(0);
                    setSocketPath(address.getSignalPort());
                    mConfigRoomUri = getSigUrl(address);
                    getClientIP();
                    mRoutename = getRouteName(mConfigRoomUri);
                }
            }
        }, (2000 * (mRoomReconnectCount % 5 + 1)));
    }

    public int rePlayVideo(String peerId, Object view, RendererCommon.ScalingType mode) {
        XLog.i("rePlayVideo peerId = " + peerId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != 6) {
            return 2;
        }
        if (TextUtils.isEmpty(peerId)) {
            peerId = myself.getPeerId();
        }
        RoomUser user = getUser(peerId);
        if (user != null) {
            user.removeState(peerId);
            user.clearVideoPublished();
        }
        if (mMediaEngine != null) {
            // The renderer is detached before playVideo attaches it again. With auto-close camera,
            // your own local capture is stopped as well, the small one for a ":tksmall" id.
            mMediaEngine.detachRendererFromPeer(peerId);
            if (mTkAutoCloseCamera && peerId.equals(myself.getPeerId()) && !isRoomPlayBack) {
                if (peerId.endsWith(":tksmall")) {
                    mMediaEngine.stopLocalSmallMedia();
                } else {
                    mMediaEngine.stopLocalMedia();
                }
            }
        }

        // The result of playVideo is discarded; once the ready check passes this returns 0.
        playVideo(peerId, view, mode);

        return 0;
    }

    public int removeUserProperty(String peerid, String fromId, String[] key) {
        Map<String, Object> removeProperty = new HashMap<>();
        removeProperty.put("id", peerid);
        removeProperty.put("toID", fromId);
        removeProperty.put("properties", key);
        JSONObject removejson = new JSONObject(removeProperty);
        XLog.i("removeUserProperty = " + removejson, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("removeProperty", null, removejson);
        return 0;
    }

    public int resumeServerRecord() {
        XLog.i("resumeServerRecord", "TKRoomManagerImpl", 0);
        if (mStatus != 6) {
            return 2;
        }
        // Resuming needs a paused recording; any other state returns 2.
        if (getServerRecordState() != SERVER_RECORD_STATE.PAUSE) {
            return 2;
        }
        Map<String, Object> resume = new HashMap<>();
        resume.put("name", "PauseCloudRecording");
        resume.put("id", "PauseCloudRecording");
        resume.put("toID", "__all");
        resume.put("data", new HashMap<String, Object>());

        JSONObject resumejson = new JSONObject(resume);
        XLog.i("resumeServerRecord" + resumejson, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Resuming is done by deleting the PauseCloudRecording message for all users.
        sendSignalMessage("delMsg", null, resumejson);
        return 0;
    }


    public void seekMedia(long position) {
        XLog.i("seekMedia pos = " + position, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        // With no completed media stream, the seek is dropped without a signal.
        if (getStreamByType(mCompletedStream, "media") == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {

            json.put("type", "seek");
            json.put("pos", position);
        } catch (JSONException e) {
            XLog.e("JavaException " + e.getMessage(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        sendSignalMessage("controlmedia", null, getStreamByType(mCompletedStream, "media").getStreamId(), json);
    }

    public void seekPlayback(long position) {
        XLog.i("seekPlayback positionTime = " + position, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("seekPlayback", null, position);
    }

    public int sendMessage(String message, String userId, Map<String, Object> msgExtensionMap) {
        if (mStatus != 6) {
            return 2;
        }
        // The length is limited to under 1024 characters; exactly 1024 returns 61. message must
        // not be null.
        if (message.length() >= 1024) {
            return 61;
        }
        long ts = System.currentTimeMillis();
        // At most one message is allowed per 1000 ms; a call exactly 1000 ms later still gets 62.
        // Rejected calls do not move the window, but an accepted one does even if building the
        // JSON fails afterwards.
        if (ts - mSendMessageTs <= 1000) {
            return 62;
        }
        mSendMessageTs = ts;

        JSONObject json = new JSONObject();
        JSONObject msgJson = new JSONObject();
        try {
            if (msgExtensionMap != null) {
                // Every extension entry, toRoles included, is copied into the inner message. A key
                // named "msg" is overwritten by the text.
                for (String key : msgExtensionMap.keySet()) {
                    msgJson.put(key, msgExtensionMap.get(key));
                }
            }
            msgJson.put("msg", message);
            // The inner message is sent as a JSON string, not a nested object.
            json.put("message", msgJson.toString());

            if (TextUtils.isEmpty(userId)) {
                // An empty target means "__all", which broadcasts to everyone.
                userId = "__all";
            }
            json.put("toID", userId);
            json.put("nickname", myself.getNickName());
            json.put("role", myself.getRole());
            json.put("fromID", myself.getPeerId());
            if (msgExtensionMap != null && msgExtensionMap.containsKey("toRoles")) {
                json.put("toRoles", msgExtensionMap.get("toRoles"));
            }
            sendSignalMessage("sendMessage", null, json);
        } catch (JSONException e) {
            String log = "JavaException " + e.getMessage();
            XLog.e(log, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        // This returns 0 even when a JSONException stopped the send.
        return 0;
    }

    @Deprecated
    public int setVideoProfile(final int w, final int h) {
        XLog.i("setVideoProfile width = " + w + "height = " + h, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != 6) {
            return 2;
        }
        mResultW = w;
        mResultH = h;
        int width = mRoomVideoW;
        int height = mRoomVideoH;
        // Clamp the requested size to the room's video width, keeping the aspect ratio
        if (mResultW * mResultH > width * height) {
            if (mResultW > mResultH) {
                // If the area is larger but the longer side is still under the room width, the
                // request is kept as is. Example: 600x600 in a 640x480 room.
                if (mResultW >= width) {
                    mResultW = width;
                    mResultH = (int) ((double) h / w * width);
                }
            } else {
                if (mResultH >= width) {
                    mResultH = width;
                    mResultW = (int) ((double) w / h * width);
                }
            }
        }
        if (mMediaEngine != null) {
            mMediaEngine.setVideoProfile(mResultW, mResultH, mRoomVideoFps);
            // The max bitrate is derived from the resulting pixel count and room fps, so it must
            // follow the resize above.
            mRoomVideoMaxBps = getMaxBps(mResultW * mResultH, mRoomVideoFps);

            mMediaEngine.setLocalVideoBitrate(myself.getPeerId(), mRoomVideoMaxBps, mAppScene);

            if ((mOldPublishWidth != mResultW || mOldPublishWidth != mResultH)) {
                if (mCompletedStream.get(myself.getPeerId()) != null) {
                    VideoProfile profile = new VideoProfile();
                    profile.setWidth(mResultW);
                    profile.setHeight(mResultH);
                    profile.setMaxfps(mRoomVideoFps);
                    updatestream(profile, mCompletedStream.get(myself.getPeerId()));
                }
            }
        }


        return 0;
    }

    public void startRecordStream(String peerid, int convert, final StreamRecordCallBack callback) {
        XLog.i("startRecordStream peerid= " + peerid + " convert" + convert, "TKRoomManagerImpl", 0);
        // Without a callback there is nowhere to report, so it returns silently.
        if (callback == null) {
            return;
        }
        if (mStatus != 6) {
            // Every refusal reports 2 with a null result through the callback.
            callback.callback(2, null);
            return;
        }
        if (peerid == null || "".equals(peerid) || myself == null) {
            callback.callback(2, null);
            return;
        }
        if (!isRoomPlayBack && peerid.equals(myself.getPeerId()) && mCompletedStream.containsKey(peerid)) {
            callback.callback(2, null);
            return;
        }
        if ((isRoomPlayBack || !peerid.equals(myself.getPeerId())) && mCompletedStream.containsKey(peerid)) {
            callback.callback(2, null);
            return;
        }
        StreamInfo stream1 = mCompletedStream.get(peerid);
        if (stream1 != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("streamId", stream1.getStreamId());
                json.put("convert", convert);
                XLog.i("startRecordStream = " + json.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                sendSignalMessage("startRecordStream", callback, json);
            } catch (JSONException e) {
                XLog.e("JavaException " + e.getMessage(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        }
    }

}
