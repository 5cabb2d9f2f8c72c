package com.velmeren.room;

import android.text.TextUtils;
import android.util.Log;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.PlayingInfo;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.signaling.RoomListener;
import java.util.Map;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    private final Map<String, StreamInfo> mStreamIdToConnectionId;
    private RoomUser myself;
    private TKMediaEngine mMediaEngine;
    private volatile int mStatus;
    private AppRtcAudioManager mAudioManager;

    public int unPlayCameraPreview() {
        // Frame 2 is the caller of this method, so the logged line number is the caller's, not
        // this one.
        XLog.i("unPlayCameraPreview", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mMediaEngine != null) {
            // The renderer is detached before local media stops and the engine closes. Returns 0
            // even when there is no engine.
            mMediaEngine.detachRendererFromPeer("");
            mMediaEngine.stopLocalMedia();
            mMediaEngine.close(true);
        }
        return 0;
    }

    public int unPublishAudio(String tag) {
        XLog.i("TheUpStreamState [Unpublish] AudioStream", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Returns 3 when there is no local user or it has no peer id; nothing is changed.
        if (myself == null || TextUtils.isEmpty(myself.getPeerId())) {
            return 3;
        }
        int type = 0;
        // Publish states 2 and 3 map to type 2; any other state sends type 0.
        if (myself.getPublishState() == 3 || myself.getPublishState() == 2) {
            type = 2;
        }
        // This runs after the state check, so a disabled audio or video device overrides that
        // type.
        if (myself.isDisableVideo() || myself.isDisableAudio()) {
            type = getChangeState(myself.getPublishState());
        }
        getPlayStateMap(myself.getPeerId(), PlayType.AUDIO).setPublishAudio(false);
        return changeUserPublish(myself.getPeerId(), type, tag);
    }

    public int unPublishMedia(String tag) {
        XLog.i("TheUpStreamState [Unpublish] MediaStream", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (myself == null || TextUtils.isEmpty(myself.getPeerId())) {
            return 3;
        }
        return changeUserPublish(myself.getPeerId(), 0, tag);
    }

    public int unPublishVideo(String tag) {
        XLog.i("TheUpStreamState [Unpublish] VideoStream", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (myself == null || TextUtils.isEmpty(myself.getPeerId())) {
            return 3;
        }
        int type = 0;
        // Publish states 1 and 3 map to type 1; any other state sends type 0.
        if (myself.getPublishState() == 3 || myself.getPublishState() == 1) {
            type = 1;
        }
        getPlayStateMap(myself.getPeerId(), PlayType.VIDEO).setPublishVideo(false);
        return changeUserPublish(myself.getPeerId(), type, tag);
    }

    public void unSubscribeFromPeer(String streamId) {
        // With auto-subscribe on, streams are never unsubscribed here.
        if (getEnableAutoSubscribeAv()) {
            return;
        }
        PlayingInfo info = getPlayingInfo(streamId);
        boolean enableAudio = false;
        boolean enableVideo = false;
        if (info != null) {
            enableAudio = !info.isEnableMuteAudio();
            enableVideo = !info.isEnableMuteVideo();
        }
        // Unsubscribes only when both audio and video are muted; a stream with no playing info
        // counts as fully muted.
        if (enableAudio || enableVideo) {
            return;
        }
        if (mStreamIdToConnectionId.containsKey(streamId)) {
            unSubscribeFromPeer(mStreamIdToConnectionId.get(streamId).toJson());
        }
    }

    /**
     * 按等级记录 ui 日志
     *
     * @param level log 等级
     * @param log   log
     */
    public void uploadLogWithLevel(int level, String log) {
        switch (level) {
            case Log.VERBOSE:
                XLog.v(log, "uiLog", 0);
                break;
            case Log.DEBUG:
                XLog.d(log, "uiLog", 0);
                break;
            case Log.INFO:
                XLog.i(log, "uiLog", 0);
                break;
            case Log.WARN:
                XLog.w(log, "uiLog", 0);
                break;
            case Log.ERROR:
                XLog.e(log, "uiLog", 0);
                break;
            // Unknown levels are still logged, at verbose with a separate tag.
            default:
                XLog.v(log, "uiLog_default", 0);
                break;
        }
    }

    public int useLoudSpeaker(final boolean use) {
        XLog.i("useLoudSpeaker use = " + use, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Acts only in status 6; otherwise returns 2 without touching the audio device.
        if (mStatus != 6) {
            return 2;
        }
        // The device switch is posted to the UI thread, so a return of 0 means queued, not
        // applied.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAudioManager != null) {
                    mAudioManager.setDefaultAudioDevice(use ?
                            AppRtcAudioManager.AudioDevice.SPEAKER_PHONE :
                            AppRtcAudioManager.AudioDevice.EARPIECE);
                }
            }
        });
        return 0;
    }

    public interface RequestCallback<T> {
        void onComplete(int reqid, T info);
    }

    public static class FailCountStruct {
        int failCount;
        String peerId;
        String streamId;
    }

    public enum TKVideoRotation {
        RTCVideoRotation_0(0),

        RTCVideoRotation_90(90),

        RTCVideoRotation_180(180),

        RTCVideoRotation_270(270);

        private final int value;

        TKVideoRotation(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The callback must be non-null; run calls it with no check.
     */
    public static class InterfaceTimeoutRunnable implements Runnable {
        private Callback callback;

        public InterfaceTimeoutRunnable(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            XLog.i("InterfaceTimeoutRunnable onFinish", "InterfaceTimeoutRunnable", 0);
            callback.onFinish();
        }

        public interface Callback {
            void onFinish();
        }
    }
}
