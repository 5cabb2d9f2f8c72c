package com.velmeren.room;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.LogInfo;
import com.velmeren.room.entity.PlayState;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.SERVER_RECORD_STATE;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TKAppScene;
import com.velmeren.room.entity.TKVideoMirrorMode;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.room.entity.VideoProfile;
import com.velmeren.signaling.RoomListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.prinerex.CameraEnumerationAndroid;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    private Intent mScreenIntent;
    private int mAudioId;
    private int mRoomType;
    private RoomUser myself;
    private TKRoomManagerObserver mRoomManagerObserver;
    private TKMediaEngine mMediaEngine;
    private Context mApplicationContext;

    private int mRoomVideoW;
    private int mRoomVideoH;
    private int mResultW;
    private int mResultH;
    private int mResultFps;
    private int mSmallResultW;
    private int mSmallResultH;
    private int mSmallResultFps;
    private int mRoomVideoFps;
    private int mRoomVideoMaxBps;
    private int mOldPublishWidth;
    private int mOldPublishFps;

    private String cluster;

    private String socketPath;
    private String mTestIp;
    private int mTestPort;

    private volatile int mStatus;
    private final Map<String, String> mPublishStream;
    private final Map<String, StreamInfo> mCompletedStream;
    private final Map<String, StreamInfo> mStreamIdToConnectionId;
    private boolean mBoolMuteAllStream;
    private TKAppScene mAppScene;
    private boolean mBoolInBackGround;
    private String mDeviceType;
    private int mAudioOnlyRoomType; // 1:音频房间打开，2:音频房间关闭
    boolean audioDeviceOccupancy;
    private TK_VIDEO_STREAM_TYPE mRemoteDefaultVideoStreamType;
    private final HashMap<Integer, MediaPlayer> mMediaPlayers;
    private final HashMap<Integer, Timer> mPlayerTimers;
    private SERVER_RECORD_STATE serverRecordState;

    /**
     * This client supports the following value of the rotation angle of the video source:
     */
    public enum TKVideoRotation {
        /**
         * Do not rotate the video source.
         */
        RTCVideoRotation_0(0),
        /**
         * Rotate the video sourse by 90 degrees.
         */
        RTCVideoRotation_90(90),
        /**
         * Rotate the video sourse by 180 degrees.
         */
        RTCVideoRotation_180(180),
        /**
         * Rotate the video sourse by 270 degrees.
         */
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
     * 设置渲染角度
     * @param rotation 旋转角度
     */
    public void setCameraOrientation(TKVideoRotation rotation){

        XLog.i("setCameraOrientation  rotation " + rotation, "TKRoomManagerImpl", 0);
        // The orientation is set statically on CameraEnumerationAndroid, so it applies even with
        // no media engine.
        CameraEnumerationAndroid.setCameraOrientation(rotation.getValue());
    }

    /**
     * 缩放照相机
     */
    public boolean setCameraZoomFactor(float factor) {
        if (null != mMediaEngine) {
            return mMediaEngine.setCameraZoomFactor(factor);
        } else {
            // Index 2 of the stack trace is the caller, after getStackTrace itself and this
            // method.
            XLog.e("setCameraZoomFactor  mMediaEngine == null", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        return false;
    }

    public void setDeviceType(String deviceType) {
        XLog.i("setDeviceType deviceType = " + deviceType, "TKRoomManagerImpl", 0);
        this.mDeviceType = deviceType;
    }

    public void setInBackGround(final boolean inBackGround) {
        XLog.i("setInBackGround inBackGround = " + inBackGround, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        this.mBoolInBackGround = inBackGround;
        if (myself != null){
            myself.setInBackGround(inBackGround);
        }
        //音频设备被占用后回到前台时, 通知需要重新发布
        if (!inBackGround && mRoomType == 8 && audioDeviceOccupancy) {
            audioDeviceOccupancy = false;
            if (mStatus == 6 && myself.getPublishState() > 0) {
                // onError(160) is posted to the UI thread, where observer callbacks are delivered.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) {
                            XLog.i("TheDeviceState [AudioInput] rePublish", "TKRoomManagerImpl", 0);
                            mRoomManagerObserver.onError(160, "need rePublish ");

                        }
                    }
                });
            }
        }
    }

    /**
     * 设置本地视频镜像
     * @param mirrorMode 翻转模式
     */
    public void setLocalVideoMirrorMode(TKVideoMirrorMode mirrorMode) {

        XLog.i("setLocalVideoMirrorMode mirrorMode = " + mirrorMode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mMediaEngine != null) {
            mMediaEngine.setLocalVideoMirrorMode(mirrorMode);
        }
    }

    //日志
    public void setLoggerInfo(int logLevel, String logPath) {
        LogInfo logInfo = new LogInfo();
        logInfo.filter = logLevel;
        logInfo.logFilePath = logPath;
        // This overload always mirrors logs to logcat.
        logInfo.isOutPutLogcat = true;
        initXlog(logInfo);
    }

    /**
     * 日志
     * @param logInfo
     */
    public void setLoggerInfo(LogInfo  logInfo) {
        initXlog(logInfo);
    }

    /**
     * 设置全部取消订阅标志
     * @param muteAllStream 是否全部取消订阅
     */
    public void setMuteAllStream(boolean muteAllStream) {

        XLog.i("setMuteAllStream muteAllStream = " + muteAllStream, "TKRoomManagerImpl", 0);
        mBoolMuteAllStream = muteAllStream;
    }

    /**
     * 根据播放状态自动播放并发布音视频
     */
    public void setMyselfPubSub(String peerId, PlayState state) {
        // Only VIDEO and AUDIO play states act. Audio-only publishing skips autoPlayVideo; every
        // other combination plays video locally.
        if (state.getType() == PlayType.VIDEO || state.getType() == PlayType.AUDIO) {
            if (state.isPublishVideo() && state.isPublishAudio()) {
                autoPlayVideo(peerId, state);
                publishVideo("__all");
            } else if (state.isPublishAudio() && !state.isPublishVideo()) {
                publishAudio("__all");
            } else if (!state.isPublishAudio() && state.isPublishVideo()) {
                autoPlayVideo(peerId, state);
                publishVideo("__all");
            } else {
                autoPlayVideo(peerId, state);
            }
        }
    }

    /**
     * 设置播放静音
     */
    public int setPlayOutMute(boolean b) {

        XLog.i("setPlayOutMute " + b, "TKRoomManagerImpl", 0);
        if (mMediaEngine != null) {
            return mMediaEngine.setPlayOutMute(b);
        } else {
            // -1 means no media engine exists.
            return -1;
        }
    }

    /**
     * 设置播放音量
     * @param peerId 远端用户
     * @param volume 播放音量
     * @return
     */
    public int setRemoteAudioVolume(double volume, String peerId, int mp3) {
        XLog.i("setRemoteAudioVolume peerId = " + peerId + " volume = " + volume + " type = " + mp3, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Like the other room-level calls here, this returns 2 unless mStatus is 6, before any
        // argument is checked.
        if (mStatus != 6) {
            return 2;
        }

        // 3 marks an empty peer id or a type outside 1 to 4.
        if (TextUtils.isEmpty(peerId) || !(mp3 >= 1 && mp3 <= 4)) {
            return 3;
        } else {
            StreamInfo streamInfo = null;
            // Each type selects a map key. For peer "u1", 1 is "u1", 2 is "u1:media", 3 is
            // "u1:screen" and 4 is "u1:file".
            switch (mp3) {
                case 1:
                    streamInfo = mCompletedStream.get(peerId); //camera
                    break;
                case 2:
                    streamInfo = mCompletedStream.get(peerId + ":" + "media");
                    break;
                case 3:
                    streamInfo = mCompletedStream.get(peerId + ":" + "screen");
                    break;
                case 4:
                    streamInfo = mCompletedStream.get(peerId + ":" + "file");
                    break;
            }
            if (null != streamInfo) {
                mMediaEngine.setRemoteAudioVolume(streamInfo.getExtensionId(), volume);
            }
            // 0 is returned even when no stream matches the key, so the volume may not have been
            // applied.
            return 0;
        }
    }

    public int setRemoteDefaultVideoStreamType(TK_VIDEO_STREAM_TYPE streamType) {

        XLog.i("setRemoteDefaultVideoStreamType  streamType " + streamType, "TKRoomManagerImpl", 0);
        // Setting the current value again is reported as 3 and changes nothing.
        if (streamType != mRemoteDefaultVideoStreamType) {
            mRemoteDefaultVideoStreamType = streamType;
        } else {
            return 3;
        }
        return 0;
    }

    /**
     * 设置播放流类型
     * @param type 流类型(大流、小流)
     * @param peerId 远端用户id
     * @param streamType 流类型
     * @return
     */
    public int setRemoteVideoStreamType(TK_VIDEO_STREAM_TYPE type, String peerId, String streamType) {
        return setRemoteVideoStreamTypeI(type, peerId, streamType, true);
    }

    /***
     * 更改AppScene
     */
    public void setRoomScene(TKAppScene appScene) {

        // The scene is kept even without an engine because setVideoProfile passes it when setting
        // the bitrate.
        this.mAppScene = appScene;
        if (mMediaEngine != null) {
            mMediaEngine.InitializeFieldTrials(appScene);
        }
    }

    public void setServerRecordState(boolean isPause , String recordAction) {
        // For StartCloudRecording, isPause false maps to STOP and true to START. Any other action
        // maps pause to PAUSE and resume to START.
        if (TextUtils.equals("StartCloudRecording",recordAction)){
            if (!isPause) {
                serverRecordState = SERVER_RECORD_STATE.STOP;
            } else {
                serverRecordState = SERVER_RECORD_STATE.START;
            }
        } else {
            if (isPause){
                serverRecordState = SERVER_RECORD_STATE.PAUSE;
            }else {
                serverRecordState = SERVER_RECORD_STATE.START;
            }
        }
        XLog.i("setServerRecordState status="+serverRecordState.name(), "TKRoomManagerImpl", 0);
    }

    /**
     * 设置视频小流分辨率
     * @param videoProfile 视频Profile包含宽跟高。像素数达到320*240时按320*240处理，帧率不低于10且不超过房间帧率
     * @return
     */
    public int setSmallStreamParameter(VideoProfile videoProfile) {

        XLog.i("setSmallVideoProfile = " + videoProfile.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != 6) {
            return 2;
        }
        mSmallResultW = videoProfile.getWidth();
        mSmallResultH = videoProfile.getHeight();
        // Any area of at least 76800 is forced to exactly 320x240, whatever the aspect ratio.
        // Smaller sizes pass through as given.
        if ((videoProfile.getWidth() * videoProfile.getHeight()) >= 320 * 240) {
            mSmallResultW = 320;
            mSmallResultH = 240;
        }
        // The under-10 test runs first, so 10 wins even when mRoomVideoFps is lower. For example,
        // a request of 5 gives 10, and 30 in a 15 fps room gives 15.
        mSmallResultFps = videoProfile.getMaxfps() < 10 ? 10 : videoProfile.getMaxfps() > mRoomVideoFps ? mRoomVideoFps : videoProfile.getMaxfps();
        if (null != mMediaEngine) {
            mMediaEngine.setSmallVideoProfile(mSmallResultW, mSmallResultH, mSmallResultFps);
        }
        return 0;
    }

    public void setSocketPath(int version) {
        // With cluster "c1" and version 3 this yields "/socket.io/c1/3". An empty cluster gives
        // "/socket.io" and ignores the version.
        socketPath = (TextUtils.isEmpty(cluster)) ? "/socket.io" : "/socket.io/" + cluster + "/" + version;
    }

    /**
     * 设置测试服务器
     */
    public void setTestServer(String host, int port) {
        mTestIp = host;
        mTestPort = port;
    }

    /**
     * 设置大流视频质量
     * @param videoProfile 视频Profile包含宽跟高
     * @return
     */
    public int setVideoProfile(VideoProfile videoProfile) {

        XLog.i("setVideoProfile width = " + videoProfile.getWidth() + "  height = " + videoProfile.getHeight()
                + "  fps = " + videoProfile.getMaxfps(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != 6) {
            return 2;
        }

        int rtcWidth = videoProfile.getWidth();
        int rtcHeight = videoProfile.getHeight();
        mResultW = videoProfile.getWidth();
        mResultH = videoProfile.getHeight();
        // Landscape requests larger in area than the room are scaled so width becomes mRoomVideoW;
        // other requests cap height at mRoomVideoW. For example, with a 640x480 room, 1280x720
        // becomes 640x360 and 720x1280 becomes 360x640. Requests within the room area pass through
        // unchanged.
        if (rtcWidth * rtcHeight > mRoomVideoW * mRoomVideoH) {
            if (rtcWidth > rtcHeight) {
                if (rtcWidth >= mRoomVideoW) {
                    mResultW = mRoomVideoW;
                    // The cast truncates, so odd ratios round down by up to one pixel.
                    mResultH = (int) (((double) videoProfile.getHeight() / (double) videoProfile.getWidth()) * (double) mRoomVideoW);
                }
            } else {
                if (rtcHeight >= mRoomVideoW) {
                    mResultH = mRoomVideoW;
                    mResultW = (int) (((double) videoProfile.getWidth() / (double) videoProfile.getHeight()) * (double) mRoomVideoW);
                }
            }
        }

        int maxfps = getMaxFpsByResolution(mResultW,mResultH);
        mResultFps = Math.min(videoProfile.getMaxfps(), maxfps);

        if (null != mMediaEngine) {
            mMediaEngine.setVideoProfile(mResultW, mResultH, mResultFps);
            // The bitrate uses the result area but the room fps, not mResultFps.
            mRoomVideoMaxBps = getMaxBps(mResultW * mResultH, mRoomVideoFps);
            mMediaEngine.setLocalVideoBitrate(myself.getPeerId(), mRoomVideoMaxBps,mAppScene);
            if ((mOldPublishWidth != videoProfile.getWidth() || mOldPublishWidth != videoProfile.getHeight() || mOldPublishFps != videoProfile.getMaxfps())
                    && mCompletedStream.get(myself.getPeerId()) != null) {
                updatestream(videoProfile, mCompletedStream.get(myself.getPeerId()));
            }
        }
        return 0;
    }

    public int startAudioRecording(String filePath, boolean hasAudioCallback, boolean hasPlayCallback) {

        XLog.i("startAudioRecording filePath = " + filePath, "TKRoomManagerImpl", 0);
        // 3 marks an empty path and 2 a missing engine.
        if (TextUtils.isEmpty(filePath)) {
            return 3;
        } else if (null != mMediaEngine) {
            mMediaEngine.mp3RecorderStartRecord(filePath, hasAudioCallback, hasPlayCallback);
            return 0;
        } else {
            return 2;
        }
    }

    public int startPlayAudioFile(int raw,boolean isLoop, final Progress progress){

        XLog.i("startPlayAudioFile raw" + raw + " isLoop" + isLoop, "TKRoomManagerImpl", 0);
        // MediaPlayer.create returns an already prepared player, so this overload issues no
        // prepareAsync. If create returns null, the NullPointerException from setLooping reaches
        // the catch and gives -1 before mAudioId changes.
        final MediaPlayer mediaPlayer = MediaPlayer.create(mApplicationContext, raw);
        try {
            mediaPlayer.setLooping(isLoop);
            Timer timer = new Timer();
            mAudioId++;
            // The id is copied into a final local so each timer task reports its own id even after
            // later calls advance mAudioId.
            final int audioId = mAudioId;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    progress.onProgress(audioId, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
            }, 0, 200);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mMediaPlayers.put(mAudioId, mediaPlayer);
            mPlayerTimers.put(mAudioId, timer);
        } catch (Exception e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
            return -1;
        }
        return mAudioId;
    }

    public int startPlayAudioFile(AssetFileDescriptor assetFileDescriptor, boolean isLoop, final Progress progress){

        XLog.i("startPlayAudioFile isLoop" + isLoop, "TKRoomManagerImpl", 0);
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(assetFileDescriptor);
            mediaPlayer.setLooping(isLoop);
            Timer timer = new Timer();
            mAudioId++;
            final int audioId = mAudioId;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    progress.onProgress(audioId, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
            }, 0, 200);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Playback starts in onPrepared, so the returned id can refer to audio that has not
            // begun playing.
            mediaPlayer.prepareAsync();
            mMediaPlayers.put(mAudioId, mediaPlayer);
            mPlayerTimers.put(mAudioId, timer);
        } catch (IOException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
            return -1;
        }
        return mAudioId;
    }

    public int startPlayAudioFile(String url, final boolean isLoop, final Progress progress){

        XLog.i("startPlayAudioFile url " + url + "isLoop" + isLoop, "TKRoomManagerImpl", 0);
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setLooping(isLoop);
            Timer timer = new Timer();
            mAudioId++;
            final int audioId = mAudioId;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Only this overload tolerates a null progress; the other two call it
                    // unconditionally.
                    if (progress != null) {
                        progress.onProgress(audioId, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                    }
                }
            }, 0, 200);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
            mMediaPlayers.put(mAudioId, mediaPlayer);
            mPlayerTimers.put(mAudioId, timer);

        } catch (IOException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
            return -1;
        }
        return mAudioId;
    }

    /**
     * 开始共享屏幕
     */
    public int startShareScreen(Intent intent) {
        XLog.i("TheUpStreamState [Publish] ScreenStream","TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != 6) {
            return 2;
        }
        // The screen stream is keyed "<peerId>:screen". A second start while it is in
        // mPublishStream returns 6 without publishing again.
        if (mPublishStream.containsKey(myself.getPeerId() + ":" + "screen")) {
            return 6;
        }
        publishStream(myself.getPeerId() + ":" + "screen", "screen");
        mScreenIntent = intent;
        // tk_screenstate is broadcast as 1 on start and 0 on stop, so other users can track
        // sharing.
        changeUserProperty(myself.getPeerId(), "__all", "tk_screenstate", 1);

        return 0;
    }

    /**
     * 停止录音
     */
    public int stopAudioRecording() {
        XLog.i("stopAudioRecording ", "TKRoomManagerImpl", 0);
        if (null != mMediaEngine) {
            mMediaEngine.mp3RecorderStopRecord();
            return 0;
        }
        return 2;
    }

    /**
     * 停止播放
     */
    public int stopPlayAudioFile(int taskId){
        XLog.i("stopPlayAudioFile audioid" + taskId, "TKRoomManagerImpl", 0);
        try{
            // -1 means stop every player. It is also the error return of the start methods.
            if (taskId == -1){
                // Timers are cancelled before the players stop, so no new progress tick is
                // scheduled against a stopped player.
                for (final Integer timerId:mPlayerTimers.keySet()){
                    mPlayerTimers.get(timerId).cancel();
                }
                mPlayerTimers.clear();
                for (final Integer playerId:mMediaPlayers.keySet()){
                    mMediaPlayers.get(playerId).stop();
                }
                mMediaPlayers.clear();
                return 0;
            }
            else{
                // A single id is stopped only when both maps hold it; otherwise -1 is returned.
                if (mMediaPlayers.containsKey(taskId) && mPlayerTimers.containsKey(taskId)){
                    mPlayerTimers.get(taskId).cancel();
                    mMediaPlayers.get(taskId).stop();
                    mMediaPlayers.get(taskId).release();
                    mPlayerTimers.remove(taskId);

                    mMediaPlayers.remove(taskId);
                    return 0;
                }else{
                    return -1;
                }
            }
        }catch (NullPointerException e){
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
            return -1;
        }
    }

    public boolean stopShareMedia() {

        XLog.i("stopShareMedia", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        //先从已完成的流中查找, 找不到再从连接映射中查找
        StreamInfo streamInfo = getStreamByType(mCompletedStream, "media");
        if (streamInfo == null) {
            streamInfo = getStreamByType(mStreamIdToConnectionId, "media");
        }
        if (streamInfo == null) {
            return false;
        }
        sendSignalMessage("unpublish", "media", streamInfo.getStreamId());

        if (null != mMediaEngine) {
            mMediaEngine.closeConnection(streamInfo.getExtensionId());

        }
        return true;
    }

    /**
     * 停止共享屏幕
     */
    public int stopShareScreen() {
        if (mStatus != 6) {
            return 2;
        }
        StreamInfo streamInfo = getStreamByType(mCompletedStream, "screen");
        // Stop looks only at completed streams, so a screen stream still connecting gives 6.
        if (streamInfo == null) {
            return 6;
        }

        XLog.i("TheUpStreamState [Unpublish] ScreenStream", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        unpublishStream(myself.getPeerId() + ":" + "screen", "screen");

        changeUserProperty(myself.getPeerId(), "__all", "tk_screenstate", 0);
        mScreenIntent = null;
        return 0;
    }

    // 重新订阅
    public void subscribeFromPeer(StreamInfo streamInfo){
        if ((streamInfo != null) && (mMediaEngine != null)) {
            // A new subscription is made only when no connection exists for the extension id. The
            // log below is written in every other case, including a null stream or engine.
            if (null == mMediaEngine.getConnection(streamInfo.getExtensionId())) {
                subscribeFromPeer(streamInfo.toJson());
                return;
            }
        }
        XLog.i("subscribeFromPeer null != mMediaEngine.getConnection", "TKRoomManagerImpl", 0);
    }
    /**
     * 更改摄像头
     * @param name 摄像头的名称
     */
    public void switchCameraByName(String name){
        if (null != mMediaEngine) {
            mMediaEngine.switchCameraByName(name);
        }
    }

    /**
     * 音频房间
     * @param isSwitch 是否开启
     */
    public void switchOnlyAudioRoom(boolean isSwitch) {

        XLog.i("switchOnlyAudioRoom isSwitch" + isSwitch, "TKRoomManagerImpl", 0);
        // 1 publishes the OnlyAudioRoom message to everyone and 2 deletes it.
        mAudioOnlyRoomType = isSwitch ? 1 : 2;
        if (mAudioOnlyRoomType == 1) {
            Map<String, Object> params = new HashMap<String, Object>();
            pubMsg("OnlyAudioRoom", "OnlyAudioRoom", "__all", params, true, null, null);
        } else {
            delMsg("OnlyAudioRoom", "OnlyAudioRoom", "__all", new HashMap<String, Object>());
        }
    }
}
