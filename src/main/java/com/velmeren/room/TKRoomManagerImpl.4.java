package com.velmeren.room;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.signaling.RoomListener;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {
    static String VERSION = TKRoomManager.VERSION;
    private Context mApplicationContext;
    private AppRtcAudioManager mAudioManager;
    private TKMediaEngine mMediaEngine;

    /***房间是否属于回放房间*/
    private boolean isRoomPlayBack = false;

    /**
     * 存储当前发布的流信息 --- key：connectionId value:
     * 流id，AuthStreamId
     */
    private final Map<String, String> mPublishStream;

    /**
     * key : connectionId   value : streamId
     */
    private final Map<String, String> mPublishStreamConnectionToStreamId;

    private int mRoomType;

    private TKRoomManagerObserver mRoomManagerObserver;

    /**
     * 视频流回调时间管理
     */
    private final Map<String, CountDownLatch> mVideoStreamLatchMap;

    private String mDefaultServerName;

    private RoomUser myself;

    private int mRoomVideoW;
    private int mRoomVideoH;

    /**
     * 是否开启双流
     */
    private boolean mEnableDual;

    /**
     * 是否是视频会议
     */
    private int mAudioOnlyRoomType;


    private Intent mScreenIntent;

    //录制文件路径
    private String mRecordFilePath;

    //判断当前处于发布状态
    private int publishState;

    private int mPublishCount;
    private int mPublishTime;
    private int mSmallPublishTime;
    //声音占有
    boolean audioDeviceOccupancy;

    MicRecordingMonitor micMonitor;

    private long mDuration;

    private boolean callConnectionSocket;

    /**
     * 最大重连次数
     */
    private int mTkMaxReconnectCount;

    private JSONObject signIMJoinroomMsg;
    private JSONObject signNormalJoinroomMsg;
    private boolean signIMJoinroomAck;
    private boolean signNormalJoinroomAck;


    private volatile boolean mMsgCacheFlag;


    /**
     * Handles the two join acknowledgements, which arrive separately: the IM ack (isIM true) and
     * the normal ack, where msg[0] is the error code and msg[1] is the error text on failure or
     * the result JSONObject on success. Both paths set status 6.
     */
    private void ackJoinRoom(final Object[] msg, final boolean isIM) {
        if (isIM) {
            mMsgCacheFlag = true;
            onRecordSignInfo();
            setStatus(6);
            XLog.i("TheActiveState [Join] <success> IM", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            signIMJoinroomAck = true;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Role 0 waits until both acks have been recorded. Any other role reports the
                    // join as soon as the IM ack arrives.
                    if (myself.getRole() == 0 ? (mRoomManagerObserver != null && signIMJoinroomAck && signNormalJoinroomAck) : (mRoomManagerObserver != null)) {
                        mRoomManagerObserver.onRoomJoined();
                    }
                }
            });
            // Room type 8 also fetches its live stream once the IM ack is in.
            if (mRoomType == 8) {
                getULiveStream();
            }
        } else {
            final int errorCode = (Integer) msg[0];
            XLog.i(" joinroom joinRoom_Ack errorCode = " + errorCode + " nickname " + myself.getNickName() + " peerid " + myself.getPeerId(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (errorCode != 0) {
                final String errorDes = (String) msg[1];
                XLog.i("TheActiveState [Join] <failed> errorDes = " + errorDes, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) {
                            // Server join codes are mapped to SDK codes: 1 to 63, 4 to 64, 5 to
                            // 65, and anything else to 2507. The join stops here, so no audio
                            // monitor is started and no room data is processed.
                            if (errorCode == 1) {
                                mRoomManagerObserver.onError(63, errorDes);
                            } else if (errorCode == 4) {
                                mRoomManagerObserver.onError(64, errorDes);
                            } else if (errorCode == 5) {
                                mRoomManagerObserver.onError(65, errorDes);
                            } else {
                                mRoomManagerObserver.onError(2507, errorDes);
                            }
                        }
                    }
                });
                return;
            }

            // The server name is pushed to all users before any other join work.
            changeUserProperty(myself.getPeerId(), "__all", "servername", mDefaultServerName);
            mDuration = System.currentTimeMillis();

            // Dual stream is turned off when the room resolution is below 1280x720 (921600
            // pixels). For example, 640x480 gives 307200 pixels, so it is disabled.
            if (((mRoomVideoW * mRoomVideoH) < (1280 * 720)) && mEnableDual) {
                enableDualStream(false);
            }
            final JSONObject result = (JSONObject) msg[1];
            XLog.i("TheActiveState [Join] <success> ", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            // The ack flag and message must be stored before the UI runnable and the IM check
            // below read them.
            signNormalJoinroomAck = true;
            signNormalJoinroomMsg = result;
            setStatus(6);
            //打开声音检测
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //声音占有检测
                    mAudioManager = AppRtcAudioManager.create(mApplicationContext);
                    XLog.i("Starting the audio manager...", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    mAudioManager.start(new AppRtcAudioManager.AudioManagerEvents() {
                        @Override
                        public void onAudioDeviceChanged(
                                AppRtcAudioManager.AudioDevice audioDevice, Set<AppRtcAudioManager.AudioDevice> set) {

                        }

                        @Override
                        public void AUDIOFOCUSLOSS(boolean focusLoss) {
                             // Focus loss counts as device occupancy only below API 29.
                             if (Build.VERSION.SDK_INT < 29) {
                                XLog.i("TheDeviceState [AudioInput] mic loss focus","TKRoomManagerImpl", 0);
                                audioDeviceOccupancy = true;
                            }
                        }
                    });

                    micMonitor = new MicRecordingMonitor(mApplicationContext, new MicRecordingMonitor.MicStatusListener() {
                        @Override
                        public void onMicActive() {
                            XLog.i("TheDeviceState [AudioInput] Mic Active", "TKRoomManagerImpl", 0);
                            audioDeviceOccupancy = true;
                        }

                        @Override
                        public void onMicSilenced() {
                            XLog.i("TheDeviceState [AudioInput] Mic Silenced","TKRoomManagerImpl", 0);
                            audioDeviceOccupancy = true;
                        }
                    });

                    micMonitor.startMonitoring();

                    // IM-class rooms that are not playback wait for both acks. Other rooms report
                    // the join on the normal ack alone.
                    if ((TK_ROOM_TYPE.isIMClass(mRoomType)
                            && !isRoomPlayBack) ?
                            (mRoomManagerObserver != null && signIMJoinroomAck && signNormalJoinroomAck) : (mRoomManagerObserver != null)) {
                        mRoomManagerObserver.onRoomJoined();
                    }
                }
            });
            // For IM-class rooms, the room data is processed here only if the IM ack was already
            // recorded. Type 8 with role 0 uses the IM ack's message instead of the normal one.
            if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
                if (signIMJoinroomAck && signNormalJoinroomAck) {
                    if (mRoomType == 8 && myself.getRole() == 0) {
                        processJoinRoomAckMsg(true, signIMJoinroomMsg);
                    } else {
                        processJoinRoomAckMsg(false, signNormalJoinroomMsg);
                    }

                }

            } else {
                processJoinRoomAckMsg(false, signNormalJoinroomMsg);
            }

        }
        // The pending publish state is replayed once, and the flag is then cleared so a later ack
        // does not replay it again.
        if (TK_ROOM_TYPE.isIMClass(mRoomType) && callConnectionSocket) {
            onChangeMyPublishState(publishState);
            callConnectionSocket = false;

        }
    }

    private void ackMediaShare(Object[] msg) {
        final int errorCode = (Integer) msg[0];
        XLog.i("ackMediaShare errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // The observer receives the fixed text "publishvideo". The server's description only goes
        // to the log.
        if (errorCode != 0) {
            String errorDes = (String) msg[1];
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onError(errorCode, "publishvideo");
                    }
                }
            });
            XLog.i(errorDes, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        // The VideoWhiteboard message for everyone is removed only after the share succeeds.
        delMsg("VideoWhiteboard", "VideoWhiteboard", "__all", null);
    }

    private void ackMediaStop(Object[] msg) {
        int errorCode = (Integer) msg[0];
        XLog.i("ackStopShareMedia errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errorCode != 0) {
            XLog.i((String) msg[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    private void ackStopRecordStream(Object[] msg, StreamRecordCallBack callBack) {
        final int errorCode = (Integer) msg[0];
        String errorMsg = "";
        // msg[1] is read only on success, so a failure passes an empty message. A null message
        // also becomes empty. callBack must not be null.
        if (errorCode == 0) {
            errorMsg = (String) msg[1];
        }
        XLog.i("ackStopRecordStream ret = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        callBack.callback(errorCode, errorMsg != null ? errorMsg : "");
    }

    private void ackPublishVideo(Object[] msg) {
        final int errorCode = (Integer) msg[0];
        XLog.i("publish_Ack errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errorCode != 0) {
            XLog.i((String) msg[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            // 已达到视频路数上限
            if (errorCode == 2) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onError(33, "Room video has reached the upper limit.");
                        }
                    }
                });
                changeUserPublish(myself.getPeerId(), 0, "__all");
                mPublishStream.remove(myself.getPeerId());

            } else {
                //未发布成功
                mPublishCount++;
                final String connectionId = myself.getPeerId();
                // 尝试重新发布
                unpublishStream(myself.getPeerId(), "video");
                mPublishStream.remove(myself.getPeerId());
                Executors.newSingleThreadScheduledExecutor()
                        .schedule(new Runnable() {
                            @Override
                            public void run() {

                                // The retry is skipped if publishing stopped in the meantime.
                                // mPublishTime has already been doubled when this runs, so the
                                // proxy check fires on the retry scheduled with a delay of 2 (when
                                // starting from 1).
                                if (myself.getPublishState() > 0) {
                                    publishStream(myself.getPeerId(), "video");
                                    if (mPublishTime == 4) {
                                        checkProxy();
                                    }
                                    checkDevice(myself.getPublishState());
                                    XLog.i("roomManagerObserver.onError publishFailed  ret=31", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mRoomManagerObserver != null) {
                                                mRoomManagerObserver.onError(31, "connectionId = " + connectionId);
                                                XLog.i("roomManagerObserver.onError publishFailed  ret=31", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                                            }
                                        }
                                    });
                                }

                            }
                        }, mPublishTime * 1000L, TimeUnit.MILLISECONDS);
                if (mPublishTime < 8) {
                    mPublishTime = mPublishTime * 2;
                }
                changeUserPublish(myself.getPeerId(), 0, "__all");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onInfo(1503, "sdk change publishstate");
                        }
                    }
                });
            }
        } else {
            // Success resets the failure count that the screen ack compares with
            // mTkMaxReconnectCount. mPublishTime is not reset here.
            mPublishCount = 0;
            //成功后会通知回去本地流的StreamID
            final String streamId = "" + (long) msg[1];
            //成功后获取到该流的streamId
            mPublishStreamConnectionToStreamId.put(myself.getPeerId(), streamId);
            // Local capture starts only when no record file path is set.
            if ((mMediaEngine != null) && (TextUtils.isEmpty(mRecordFilePath))) {
                if (myself.isHasVideo() || myself.isHasAudio()) {
                    mMediaEngine.startLocalMedia();
                }
            }
            if (!TextUtils.isEmpty(myself.getPeerId()) && (mMediaEngine != null)) {
                // mAudioOnlyRoomType 为 1 时只推音频的SDP
                mMediaEngine.generateOffer(myself.getPeerId(), true, myself.isHasAudio(),
                        mAudioOnlyRoomType == 1 ? false : myself.isHasVideo());
                XLog.i("ackPublishVideo PeerId = " + myself.getPeerId() + "streamId: " + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                // Any earlier latch for this connection is replaced by a new one.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                mVideoStreamLatchMap.put(myself.getPeerId(), countDownLatch);
                getPlayStateMap(myself.getPeerId(), PlayType.VIDEO).setPublishVideo(true);
            }
        }

    }

    private void ackUnPublishScreen(Object[] msg) {
        int errorCode = (int) msg[0];
        XLog.i("unPublishScreen_Ack errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // The screen play state is removed even when the unpublish fails.
        deletePlayStateMap(myself.getPeerId() + ":screen");
        if (errorCode != 0) {
            XLog.i((String) msg[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;

        }
        // 如果stopTheStream为true才stopTheStream
        Object o = msg[1];
        // Screen capture stops only when the server returns Boolean true. Otherwise capture keeps
        // running.
        if ((o instanceof Boolean) && ((Boolean) o)) {
            if (mMediaEngine != null) {
                mMediaEngine.stopScreenMedia();
            }
        }
    }

    private void ackPublishScreen(Object[] msg) {
        final int errorCode = (Integer) msg[0];
        XLog.i("publishScreen_Ack errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errorCode != 0) {
            String errorDes = (String) msg[1];
            XLog.i(errorDes, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            // Screen publish is never retried. Error 2 is silent, and other errors report 33 only
            // after mPublishCount exceeds mTkMaxReconnectCount. A limit of -1 never reports.
            if (errorCode != 2) {
                // 超过最大重连次数时通知已达到视频路数上限
                if (mPublishCount > mTkMaxReconnectCount && mTkMaxReconnectCount != -1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRoomManagerObserver != null) {
                                mRoomManagerObserver.onError(33, "Room video has reached the upper limit.");
                            }
                        }
                    });
                }
            }
            return;
        }
        //成功后会通知回去本地流的StreamID
        String streamId = "" + (long) msg[1];
        //成功后获取到该流的streamId
        mPublishStreamConnectionToStreamId.put(myself.getPeerId() + ":screen", streamId);
        if ((mMediaEngine != null) && (TextUtils.isEmpty(mRecordFilePath))) {
            mMediaEngine.startScreenMedia(mScreenIntent);
        }
        if (!TextUtils.isEmpty(myself.getPeerId()) && (mMediaEngine != null)) {
            mMediaEngine.generateOffer(myself.getPeerId() + ":screen", false, true, true);
            getPlayStateMap(myself.getPeerId() + ":screen", PlayType.SCREEN).setPublishScreen(true);
        }
    }

    private void ackPublishSmallVideo(Object[] msg) {
        final int errorCode = (Integer) msg[0];
        XLog.i("publishSmall_Ack errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errorCode != 0) {
            XLog.i((String) msg[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            // 已达到视频路数上限时不做操作
            if (errorCode != 2) {
                // new Handler() binds to the calling thread's Looper, so this ack must run on a
                // thread that has one. Unlike the main stream, both the unpublish and the
                // republish wait for the delay.
                Handler handler = new Handler();
                final String connectionId = myself.getPeerId();

                // Small-stream retries use their own backoff, mSmallPublishTime, which doubles up
                // to at least 8 just like the main stream's delay.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        unpublishStream(myself.getPeerId() + ":tksmall", "video");
                        if (mPublishStream.containsKey(myself.getPeerId() + ":tksmall")) {
                            mPublishStream.remove(myself.getPeerId() + ":tksmall");
                        }
                        if (myself.getPublishState() > 0) {
                            publishStream(myself.getPeerId() + ":tksmall", "video");
                            XLog.i("roomManagerObserver.onError publishFailed  ret=31", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                            if (mSmallPublishTime == 4) {
                                checkProxy();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRoomManagerObserver != null) {
                                        mRoomManagerObserver.onError(31, "connectionId = " + connectionId + ":tksmall");
                                    }
                                }
                            });
                        }
                    }
                }, mSmallPublishTime * 1000L);
                if (mSmallPublishTime < 8) {
                    mSmallPublishTime = mSmallPublishTime * 2;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onInfo(1503, "sdk change publishstate");
                        }
                    }
                });
            }

        } else {
            String streamId = "" + (long) msg[1];
            mPublishStreamConnectionToStreamId.put(myself.getPeerId() + ":tksmall", streamId);
            if ((mMediaEngine != null) && (TextUtils.isEmpty(mRecordFilePath))) {
                mMediaEngine.startLocalSmallMedia();
            }
            if (!TextUtils.isEmpty(myself.getPeerId()) && (mMediaEngine != null)) {
                // The latch is registered before the offer is generated, whereas the main stream
                // registers it after.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                mVideoStreamLatchMap.put(myself.getPeerId() + ":tksmall", countDownLatch);
                mMediaEngine.generateOffer(myself.getPeerId() + ":tksmall", true, myself.isHasAudio(),
                        mAudioOnlyRoomType == 1 ? false : myself.isHasVideo());
            }
        }
    }


    private void ackSubscribe(Object[] msg, final String streamId) {
        int errorCode = (int) msg[0];
        XLog.i("TheDownStreamState [Subscribe] [AuthStreamId] <responded>  stream-id:" + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errorCode != 0) {
            XLog.i("TheDownStreamState [Subscribe] [AuthStreamId] <responded> ackSubscribe stream-id:" + streamId + " , subscribeError= " + errorCode + " , errorDes: " + (String) msg[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            final StreamInfo streamInfo = getStreamByStreamId(streamId);
            // A failed subscription is not retried if the stream is no longer known, or if the
            // error is 3.
            if (streamInfo == null) {
                return;
            }
            if (errorCode == 3) {
                return;
            }
            //订阅失败的流重新订阅！第4次时检查代理
            Executors.newSingleThreadScheduledExecutor()
                    .schedule(new Runnable() {
                        @Override
                        public void run() {
                            if (streamInfo.getSubTime() == 4) {
                                checkProxy();
                            }
                            subscribe(streamInfo);
                            if (streamInfo.getSubTime() < 8) {
                                streamInfo.setSubTime(streamInfo.getSubTime() << 1);
                            }
                        }
                    }, streamInfo.getSubTime() * 1000L, TimeUnit.MILLISECONDS);

            // Error 41 is reported on every failed attempt, not only the last one.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onError(41, "streamId = " + streamId);
                    }
                }
            });
            return;
        }
        Object o = msg[1];
        // The offer is generated only when the server returns Boolean true, using the stream's
        // extension id with its own audio and video flags.
        if ((o instanceof Boolean) && (Boolean) o) {
            final StreamInfo finallyStreamInfo = getStreamByStreamId(streamId);
            if (mMediaEngine != null && finallyStreamInfo != null) {
                mMediaEngine.generateOffer(finallyStreamInfo.getExtensionId(),false,
                        finallyStreamInfo.isAudio(),
                        finallyStreamInfo.isVideo());
            }
        }
    }

}
