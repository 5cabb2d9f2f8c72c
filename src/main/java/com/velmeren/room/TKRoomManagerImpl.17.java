package com.velmeren.room;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.PlayState;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.utils.TxUserUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    private final List<String> mCourseAddressIpList;
    /**
     *发布流视频本地缓存
     */
    private final Map<String, String> mPublishStream;
    /**
     * 已经拉取的流
     */
    private final Map<String, StreamInfo> mCompletedStream;

    /**
     * 房间参与者
     */
    private final Map<String, RoomUser> mRoomUsers;

    private final HashSet<String> mAudioPlaySet;

    private final Map<String, Boolean> mAudioMuteState;
    /**
     * 当前房间观察者
     */
    private TKRoomManagerObserver mRoomManagerObserver;
    /**
     * 自己
     */
    private RoomUser myself;
    // 服务器host
    private String mHost;
    private int mPort;
    /**
     * 当前信令服务器连接状态
     */
    private volatile int mStatus;
    /**
     * 当前媒体服务器连接状态
     */
    private volatile int mMediaStatus;
    /**
     * 房间类型
     */
    private int mRoomType;
    /**
     * 房间id
     */
    private volatile String mRoomId;
    private AppRtcAudioManager mAudioManager;

    private final Map<String, StreamInfo> mStreamIdToConnectionId;
    private Intent mScreenIntent;
    private int mPublishCount;
    private SignalConnection signIM;

    private Map<String, SignalConnection> mSignalMap;
    private RoomEntity mRoomEntity;
    private int mAudioOnlyRoomType;

    Map<String, JSONArray> frameRateBadCountMap;
    /**
     * Republish delay in seconds, doubled by rePublish up to 8.
     */
    private int mPublishTime;

    private final Map<String, FailCountStruct> mFailCountMap;
    private TKMediaEngine mMediaEngine;

    private int sampleRate;
    private int stereo;
    private int bitrate;

    private boolean signIMJoinroomAck = false;
    private boolean signNormalJoinroomAck = false;

    private JSONObject signIMJoinroomMsg;
    private JSONObject signNormalJoinroomMsg;

    private final Net mNet;
    private final Map<String, Boolean> mVideoMuteState;

    /**
     * Set when the room is left on purpose. It suppresses reconnects and the connection-lost
     * callback.
     */
    private volatile boolean isLeaveRoom = false;   // 标记是否主动退出了房间

    private final HashMap<Integer, Timer> mPlayerTimers;

    private boolean mBoolNeedReconnect = false;
    private final HashMap<Integer, MediaPlayer> mMediaPlayers;
    private Map<String, PlayState> playStateMap;


    boolean isRoomConnectionError = false;  //流的连接错误（没有合法的流）

    /**
     * Once both join acks have arrived, the stored normal join ack is replayed and the group
     * fields are ignored.
     */
    private void processGroupProfile(Object[] message) {
        XLog.i("get processGroupProfile", "TKRoomManagerImpl", 0);
        if (signIMJoinroomAck && signNormalJoinroomAck){
            if (signNormalJoinroomMsg != null){
                processJoinRoomAckMsg(false,signNormalJoinroomMsg);
            }
            return;
        }
        XLog.i("process processGroupProfile data", "TKRoomManagerImpl", 0);
        JSONObject dataJSON = ((JSONObject) message[0]).optJSONObject("data");
        JSONObject data = dataJSON.optJSONObject("data");
        JSONObject group = data.optJSONObject("group");
        JSONArray groupCustomField = group.optJSONArray("groupCustomField");
        Object value;
        Object[] objects = null;
        JSONObject msg = null;
        for (int i = 0; i < groupCustomField.length(); i++) {
            JSONObject customFieldJson = groupCustomField.optJSONObject(i);
            String key = customFieldJson.optString("key");
            value = customFieldJson.optString("value");
            // Empty values are skipped. A value that parses as JSON is dispatched as "pubMsg" when
            // isPub is 1, otherwise as "delMsg". A value that does not parse is dispatched as its
            // raw string with an empty key.
            if (TextUtils.isEmpty((String) value)) {
                continue;
            }
            msg = null;
            try {
                msg = new JSONObject((String) value);
                key = (msg.optInt("isPub") == 1) ? "pubMsg" : "delMsg";
            } catch (JSONException e) {
                key = "";
                e.printStackTrace();
            }
            if (msg != null) {
                value = msg;
            }
            objects = new Object[]{value};
            onRoomNotification(key, objects, "signalConnection_im", true);
        }
    }


    /**
     * Drops the own video stream, then republishes after mPublishTime seconds, only if
     * publishState is still above zero when the task runs. The delay doubles after each run until
     * it reaches 8. Starting from 1 it goes 1, 2, 4, 8 and then stays at 8. Error 31 is reported
     * only on the run that starts while the delay is 4.
     */
    private void rePublish() {
        unpublishStream(myself.getPeerId(), "video");
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (myself.getPublishState() > 0) {
                    publishStream(myself.getPeerId(), "video");
                    checkDevice(myself.getPublishState());
                    XLog.i("roomManagerObserver.onError publishFailed  ret=31", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    if (mPublishTime == 4) {
                        checkProxy();
                        runOnUiThread(() -> {
                            if (mRoomManagerObserver != null) {
                                mRoomManagerObserver.onError(31, "connectionId = " + myself.getPeerId());
                            }
                        });
                    }
                }
                if (mPublishTime < 8) {
                    mPublishTime = mPublishTime * 2;
                }
            }
        }, mPublishTime * 1000L, TimeUnit.MILLISECONDS);

    }

    private void recordSignInfo(Object[] message) {
        if (TK_ROOM_TYPE.isIMClass(mRoomType) && null != message && message.length > 0 && message[0] instanceof JSONObject) {
            RoomUser user = TxUserUtils.getTxJsonToUser(((JSONObject) message[0]).optJSONObject("properties"));
            if (mRoomManagerObserver != null && user != null) {
                mRoomManagerObserver.onUserJoinedOnlyIM(user);
            }
        }
    }

    /**
     * Closes media, clears per-connection stream, publish and playback state, and decides what
     * happens next. A reconnect is scheduled only when the room was not left on purpose and
     * mBoolNeedReconnect was set. The check comes before the flag is reset a few lines below.
     */
    private void release() {
        if (mMediaEngine != null) {
            mMediaEngine.closeAllConnection(false);
        }
        if (!isLeaveRoom && mBoolNeedReconnect) {
            ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    TKRoomManagerImpl.this.step3Connect();
                }
            }, 2000, TimeUnit.MILLISECONDS);
        }
        mScreenIntent = null;
        mAudioOnlyRoomType = 0;
        mStreamIdToConnectionId.clear();
        mCompletedStream.clear();
        XLog.i("setStatus completedStream.clear()", "TKRoomManagerImpl", 0);
        mPublishStream.clear();
        mAudioPlaySet.clear();
        mPublishCount = 0;
        mBoolNeedReconnect = false;
        signIMJoinroomMsg = null;
        signNormalJoinroomMsg = null;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAudioManager != null) {
                    mAudioManager.stop();
                    mAudioManager = null;
                }
            }
        });
        // Room type 8 keeps its participant list across a release.
        if (mRoomType != 8 && mRoomUsers != null) {
            mRoomUsers.clear();
        }

        // Timers are cancelled and players stopped before their maps are cleared. Otherwise they
        // would keep running with no reference left.
        Set<Integer> keys = mPlayerTimers.keySet();
        for (Integer key : keys) {
            Timer t = mPlayerTimers.get(key);
            t.cancel();
        }
        mPlayerTimers.clear();

        Set<Integer> mediaPlayerKeys = mMediaPlayers.keySet();
        for (Integer key : mediaPlayerKeys) {
            MediaPlayer mediaPlayer = mMediaPlayers.get(key);
            mediaPlayer.stop();
        }
        mMediaPlayers.clear();

        myself.setPublishState(0);
        myself.setAudioPublished(0);
        if (isLeaveRoom) {
            onLeaveRoom();
        }
        checkCurrentStatus();
        // Sets the field directly rather than through setStatus(6). Because of this,
        // self-registration and republishing do not run here, and no connection-lost callback is
        // raised while the IM signal is still up.
        if (TK_ROOM_TYPE.isIMClass(mRoomType) && signIM != null && signIM.connected()) {
            mStatus = 6;
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null && !isLeaveRoom) {
                        mRoomManagerObserver.onConnectionLost();
                    }

                }
            });
        }
    }

    /**
     * Removes only the first entry whose stream id matches. The loop must stop right after
     * remove(), because continuing over the key set after changing the map is not allowed. Null
     * entries compare as "", so they never match a non-empty id.
     */
    private void removeStreamByStreamId(Map<String, StreamInfo> infoMap, String streamId) {
        Set<String> keySet = infoMap.keySet();
        for (String key : keySet) {
            StreamInfo info = infoMap.get(key);
            String s = info == null ? "" : info.getStreamId();
            if (s.equals(streamId)) {
                XLog.i("removeStreamByStreamId key" + key, "TKRoomManagerImpl", 0);
                infoMap.remove(key);
                break;
            }
        }
    }

    /**
     * Builds, for every candidate line, one copy per entry of mCourseAddressIpList and puts the
     * copies in place of the original line. With an empty list each candidate line is replaced by
     * nothing, so it is dropped.
     */
    private String sdpCandidateReplaceIp(String localSdp) {
        Pattern pCandidate = Pattern.compile("a=candidate.*(udp|tcp).*typ.*\\r?\\n");
        Matcher mCandidate = pCandidate.matcher(localSdp);
        if (!mCandidate.find()) {
            return localSdp;
        }

        Matcher matcher = Pattern.compile("a=candidate.*(udp|tcp).*typ.*\\r?\\n").matcher(localSdp);
        ArrayList<String> matchList = new ArrayList<>();
        while (matcher.find()) {
            matchList.add(matcher.group());
        }
        for (int i = 0; i < matchList.size(); i++) {
            String oldCandidate = matchList.get(i);
            StringBuilder newCandidate = new StringBuilder();
            for (int j = 0; j < mCourseAddressIpList.size(); j++) {
                String ip = mCourseAddressIpList.get(j);
                // Earlier entries get the larger offset. With three entries and a token of 5000,
                // the copies carry 5020, 5010 and 5000.
                int portStep = (mCourseAddressIpList.size() - 1 - j) * 10;
                String tempCandidate = new String(oldCandidate);
                // The number shifted is the first space-delimited token after "udp " or "tcp ".
                // replace() rewrites every occurrence of that digit string in the line, not only
                // that token.
                int pos = tempCandidate.indexOf("udp") < 0 ? tempCandidate.indexOf("tcp ") : tempCandidate.indexOf("udp ");
                String tempCandidatePort = tempCandidate.substring(pos + 4);
                String oldPort = tempCandidatePort.substring(0, tempCandidatePort.indexOf(" "));
                String newPort = String.valueOf(Integer.parseInt(oldPort) + portStep);
                tempCandidate = tempCandidate.replace(oldPort, newPort);
                // An empty entry keeps the line's own addresses. Any other entry overwrites every
                // dotted IPv4 address in the line.
                if (ip.isEmpty()) {
                    newCandidate.append(tempCandidate);
                }
                if (!ip.isEmpty()) {
                    tempCandidate = tempCandidate.replaceAll("(\\d+\\.){3}\\d+", ip);
                    newCandidate.append(tempCandidate);
                }
            }
            localSdp = localSdp.replaceAll(oldCandidate, newCandidate.toString());
        }
        return localSdp;
    }


    /**
     * 向信令服务器同步自己流的音视频禁用状态
     */
    private void sendDeviceDisable() {
        // Runs only once the own stream is in mCompletedStream. The mute flags are mirrored into
        // the stream info and both mute maps before the updatestream message is sent.
        if (!mCompletedStream.containsKey(myself.getPeerId()))
            return;
        JSONObject jsonMessage = new JSONObject();
        JSONObject msgMessage = new JSONObject();
        JSONObject msgConfig = new JSONObject();
        JSONObject msgMuteStream = new JSONObject();
        try {
            Objects.requireNonNull(mCompletedStream.get(myself.getPeerId()));
            msgMessage.put("streamId", mCompletedStream.get(myself.getPeerId()).getStreamId());
            jsonMessage.put("type", "updatestream");

            msgMuteStream.put("video", myself.isDisableVideo());
            msgMuteStream.put("audio", myself.isDisableAudio());
            msgConfig.put("muteStream", msgMuteStream);
            jsonMessage.put("config", msgConfig);
            msgMessage.put("msg", jsonMessage);
            Objects.requireNonNull(mCompletedStream.get(myself.getPeerId()));
            mCompletedStream.get(myself.getPeerId()).setEnableMuteVideo(myself.isDisableVideo());
            Objects.requireNonNull(mCompletedStream.get(myself.getPeerId()));
            mCompletedStream.get(myself.getPeerId()).setEnableMuteAudio(myself.isDisableAudio());
            mAudioMuteState.put(myself.getPeerId(), myself.isDisableAudio());
            mVideoMuteState.put(myself.getPeerId(), myself.isDisableVideo());
            XLog.i("TheDownStreamState [Subscribe] [UpdateStream] extension-id: " + myself.getPeerId() + ", stream-id: " + mCompletedStream.get(myself.getPeerId()).getStreamId() + ", sendDeviceDisable=" + msgMessage.toString(), "TKRoomManagerImpl", 0);
        } catch (Exception e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }

        JSONObject info = msgMessage;
        sendSignalMessage("signaling_message", null, new Object[]{info});


    }

    /**
     * Always posts to host:port. "statistics" and "streamstat" are added only when their maps are
     * non-empty. A failed upload is only logged.
     */
    private void sendFrameBadCount() {
        String str = getHttpOrHttps() + mHost + ":" + mPort;
        JSONArray streamstatArray = new JSONArray();
        JSONArray statisticsArray = new JSONArray();
        String jsonStr = "";
        try {
            JSONObject framerateObject;
            for (String key : frameRateBadCountMap.keySet()) {
                framerateObject = new JSONObject();
                framerateObject.put("peerid", key);
                framerateObject.put("time_ms", frameRateBadCountMap.get(key));
                statisticsArray.put(framerateObject);
            }
            for (String key : mFailCountMap.keySet()) {
                framerateObject = new JSONObject();
                framerateObject.put("peerID", mFailCountMap.get(key).peerId);
                framerateObject.put("streamID", mFailCountMap.get(key).streamId);
                framerateObject.put("failCount", mFailCountMap.get(key).failCount);
                streamstatArray.put(framerateObject);
            }


            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serial", mRoomId);
            jsonObject.put("peerid", myself.getPeerId());
            jsonObject.put("type", 1);

            if (mRoomEntity != null)
                jsonObject.put("companyid", mRoomEntity.getCompanyId());
            if (frameRateBadCountMap.size() > 0)
                jsonObject.put("statistics", statisticsArray);
            if (mFailCountMap.size() > 0)
                jsonObject.put("streamstat", streamstatArray);
            jsonStr = jsonObject.toString();
        } catch (Exception e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        HashMap<String,Object> map = new HashMap<>();
        map.put("param", jsonStr);
        if (frameRateBadCountMap.size() > 0 || mFailCountMap.size() > 0) {
            XLog.i("sendFrameBadCount : " + jsonStr, "TKRoomManagerImpl", 0);
        }
        mNet.request(RoomNetService.class)
            .sendFrameBadCount(str,
                map, new NetService.Respose<String>() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        XLog.i("sendFrameBadCount upload failed " + errMsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }

                    @Override
                    public void onSuccess(int code, String msg, String netTag, String s1) {
                    }
                });
    }

    /**
     * Ids are converted before any routing. In IM rooms, the listed actions require object[0] to
     * be a JSONObject, and each send stamps it with a fresh uuid.
     */
    private void sendSignalMessage(String action, Object toId, Object... object) {
        convertToId(object);
        if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
            try {
                if ("pubMsg".equals(action) || "delMsg".equals(action) || "setProperty".equals(action) || "sendMessage".equals(action) || "evictParticipant".equals(action)) {
                    JSONObject jsonObject = (JSONObject) object[0];
                    jsonObject.put("uuid", UUID.randomUUID().toString());
                }
                for (SignalConnection value : mSignalMap.values()) {
                    // Only connected links are used. sendMessage never goes over the velmeRen
                    // link. The listed actions go over every other connected link, and all
                    // remaining actions go only over the velmeRen link.
                    if(value.connected() && !("sendMessage".equals(action) && value.getConnectionType().equals("signalConnection_velmeRen"))){
                        if ("pubMsg".equals(action) || "delMsg".equals(action) || "setProperty".equals(action)
                                || "sendMessage".equals(action) || "evictParticipant".equals(action) || "RecordSignInfo".equals(action)
                                || value.getConnectionType().equals("signalConnection_velmeRen")) {
                            value.sendMessage(action, toId, object);
                        }
                    }
                }
            } catch (Exception e) {
                XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", 0);
                e.printStackTrace();
            }
        } else {
            // Non-IM rooms send only over the "key_signalConnection_normal" entry. Without it, the
            // message is silently not sent.
            if (mSignalMap != null && mSignalMap.containsKey("key_signalConnection_normal")) {
                SignalConnection signalConnection = mSignalMap.get("key_signalConnection_normal");
                if (signalConnection != null) {
                    signalConnection.sendMessage(action, toId, object);
                }
            }

        }
    }

    /**
     * Profiles 0, 1, 2, 4, 6 and 8 each set rate, channel flag and bitrate. Any other value keeps
     * the previous settings. For example, profile 4 gives 48000 Hz, stereo and 64000 bps.
     */
    private void setAudioProfileWithRoomConfig(int audioProfile) {
        enableBuiltInAGC();
        switch (audioProfile) {
            case 8:
                sampleRate = 48000;
                stereo = 1;
                bitrate = 128000;
                break;
            case 4:
                sampleRate = 48000;
                stereo = 1;
                bitrate = 64000;
                break;
            case 6:
                sampleRate = 48000;
                stereo = 1;
                bitrate = 80000;
                break;
            case 1:
                sampleRate = 32000;
                stereo = 0;
                bitrate = 24000;
                break;
            case 0:
                sampleRate = 16000;
                stereo = 0;
                bitrate = 16000;
                break;
            case 2:
                sampleRate = 48000;
                stereo = 1;
                bitrate = 32000;
                break;
            default:
                break;
        }
        XLog.i("setAudioProfileWithRoomConfig sampleRate=" + sampleRate + "---stereo=" + stereo + "---bitrate=" + bitrate, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    private void setAutoSubAndPub() {
        // Each key is removed from mCompletedStream first, so the stream is pulled again on
        // replay. Own keys, matched by peer-id prefix, go to setMyselfPubSub. Screen keys pass
        // only the part before ':'.
        for (String key : playStateMap.keySet()) {
            PlayState playState = playStateMap.get(key);
            if (mCompletedStream != null && mCompletedStream.containsKey(key)) {
                mCompletedStream.remove(key);
            }
            if (key.startsWith(myself.getPeerId())) {
                setMyselfPubSub(key, playState);
                continue;
            }
            if (playState.getType() == PlayType.SCREEN) {
                playScreen(key.split(":")[0], playState.getRenderer());
            }
            if (playState.getType() == PlayType.VIDEO && playState.isPlayVideo()) {
                autoPlayVideo(key, playState);
            }
            if (playState.getType() == PlayType.AUDIO && playState.isPlayAudio()) {
                playAudio(key);
            }
            if (playState.getType() == PlayType.MEDIA) {
                if (playState.getRenderer() != null) {
                    playMedia(key, playState.getRenderer());
                } else {
                    playMedia(true);
                }
            }
        }
    }


    /**
     * Writes and logs only on an actual change.
     */
    private void setMediaStatus(int newStatus) {
        if (mMediaStatus == newStatus) {
            return;
        }
        XLog.i("setMediaStatus newStatus=" + newStatus, "TKRoomManagerImpl", 0);
        mMediaStatus = newStatus;
    }

    /**
     * Status 6 registers myself as a participant and republishes if it was publishing. Status 8
     * runs release(). Status 0 clears the publish, draw and share rights.
     */
    private synchronized void setStatus(final int newStatus) {
        XLog.i("setStatus newStatus = " + newStatus, "TKRoomManagerImpl", 0);
        mStatus = newStatus;
        if (mStatus == 6) {
            mRoomUsers.put(myself.getPeerId(), myself);
            if (myself.getPublishState() > 0) {
                publishStream(myself.getPeerId(), "video");
                checkDevice(myself.getPublishState());
            }
        } else if (mStatus == 8) {
            release();
        } else if (mStatus == 0) {
            if (myself != null) {
                myself.setPublishState(0);
                myself.setCanDraw(false);
                myself.setCanShare(false);
            }
            // The audio manager is stopped and cleared on the UI thread, the same thread release()
            // uses for it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAudioManager != null) {
                        mAudioManager.stop();
                        mAudioManager = null;
                    }
                }
            });
        }
    }

    /**
     * 获取各类地址拉流地址列表
     *
     */
    private void setStreamList(final String streams) {
        // The observer is checked again inside the runnable because it may be cleared before the
        // UI thread runs it. The connection-error flag is cleared even when the list is empty.
        if (!TextUtils.isEmpty(streams) && mRoomManagerObserver != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onGetRoomPullUrlList(streams);
                    }
                }
            });
        }
        isRoomConnectionError = false;
    }


}
