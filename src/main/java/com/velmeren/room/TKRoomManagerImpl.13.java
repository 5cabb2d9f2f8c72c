package com.velmeren.room;
import android.support.v4.media.a_2;
import android.text.TextUtils;
import com.zalnotra.room.ViewHelper;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.SERVER_RECORD_STATE;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate{


    private RoomUser myself;
    private RoomEntity mRoomEntity;

    private SignalConnection signalNormal;

    private TKRoomManagerObserver mRoomManagerObserver;
    private TKMediaEngine mMediaEngine;
    private String mHost;
    private int mPort;
    private String mRoomUri;
    private final Object mHostLock;
    private int mConnectTime;
    private volatile int mStatus;
    private final Map<String, StreamInfo> mCompletedStream;
    private final Map<String, StreamInfo> mStreamIdToConnectionId;
    private String mDefaultServerName;
    private String mCountryCode;
    private String mSwitchServerName;
    private boolean mBoolNeedReconnect;
    private final HashSet<String> mAudioPlaySet;
    private boolean mTkAutoCloseCamera;
    private boolean isRoomPlayBack;
    private volatile String cacheChangeUserPropertyPublishStateToId;
    boolean isSwitchService;
    boolean isSwitchCountry;

    public interface RequestCallback<T> {
        void onComplete(int code, T result);
    }

    /**
     * Returns 2 unless mStatus is 6 and the server recording state is STOP, so a second start
     * while one is running is refused. On success returns 0 once the message is queued, not once
     * recording has begun.
     */
    public int startServerRecord(final Map<String, Object> paramData, final long expiresAbs, final long expires) {
        XLog.i("startServerRecord paramData=" + map2String(paramData) + " expiresabs" + expiresAbs + " expires=" + expires, "TKRoomManagerImpl", 0);
        if (mStatus != 6) {
            return 2;
        }

        final SERVER_RECORD_STATE serverRecordState = getServerRecordState();

        if (serverRecordState != SERVER_RECORD_STATE.STOP) {
            return 2;
        }
        Map<String, Object> broadcastUser = new HashMap<String, Object>();
        broadcastUser.put("name", "StartCloudRecording");
        broadcastUser.put("id", "StartCloudRecording");
        broadcastUser.put("toID", "__all");
        Map<String, Object> paramdata = new HashMap<String, Object>();
        // The caller's map is copied into a fresh map, so changes the caller makes to paramData
        // afterwards do not reach this message.
        paramdata.putAll(paramData);
        broadcastUser.put("data", paramdata);
        // The expiry fields are sent only when positive; zero or negative leaves them out of the
        // message.
        if (expiresAbs > 0) {
            broadcastUser.put("expiresabs", expiresAbs);
        }
        if (expires > 0) {
            broadcastUser.put("expires", expires);
        }
        JSONObject jsonObject = new JSONObject(broadcastUser);
        XLog.i(ViewHelper.appendJson(jsonObject, new StringBuilder("startServerRecord")), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Sent as "pubMsg" under the id "StartCloudRecording"; stopServerRecord deletes a message
        // with this same id, so the two ids must stay equal.
        sendSignalMessage("pubMsg", null, jsonObject);
        return 0;
    }

    public void startShareMedia(final String url, boolean hasVideo, String toID, Map<String, Object> attrs) {
        XLog.i("TheUpStreamState [Publish] MediaStream", "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        JSONObject jsonObject = new JSONObject();
        JSONObject attr = new JSONObject();
        try {
            jsonObject.put("state", "url");
            jsonObject.put("audio", true);
            jsonObject.put("video", hasVideo);
            jsonObject.put("extensionId", myself.getPeerId() + ":media");
            Iterator iterator = attrs.keySet().iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                attr.put((String) key, attrs.get(key));
            }
            attr.put("type", "media");
            attr.put("toID", toID);
            jsonObject.put("attributes", attr);
        } catch (JSONException e) {
            XLog.e(ViewHelper.appendException(e, new StringBuilder("JavaException ")), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        XLog.i(ViewHelper.appendJson(jsonObject, new StringBuilder("startShareMedia = ")), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("publish", "media", jsonObject, url);
    }

    /**
     * With a null callback nothing is sent. Every refusal calls back with 2 and an empty string;
     * on success the message is sent and the callback is not called here.
     */
    public void stopRecordStream(String peerId, StreamRecordCallBack callBack) {
        XLog.i("stopRecordStream peerid= " + peerId, "TKRoomManagerImpl", 0);
        if (callBack == null) {
            return;
        }
        if (mStatus != 6) {
            callBack.callback(2, "");
            return;
        }
        if (peerId == null || "".equals(peerId) || myself == null) {
            callBack.callback(2, "");
            return;
        }
        // In a live room one's own completed stream is refused; only in playback may one's own
        // stream be stopped this way.
        if (!isRoomPlayBack && peerId.equals(myself.getPeerId())  && mCompletedStream.containsKey(peerId)) {
            callBack.callback(2, "");
            return;
        }
        if (!mCompletedStream.containsKey(peerId)) {
            callBack.callback(2, "");
            return;
        }
        StreamInfo streamInfo = mCompletedStream.get(peerId);
        if (streamInfo != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("streamId", streamInfo.getStreamId());
                XLog.i("stopRecordStream = " + jsonObject.toString(), "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                sendSignalMessage("stopRecordStream", null, jsonObject);
            } catch (JSONException e) {
                XLog.e(ViewHelper.appendException(e, new StringBuilder("JavaException ")), "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        }
    }

    public int stopServerRecord() {
        XLog.i("stopServerRecord ", "TKRoomManagerImpl", 0);
        if (mStatus != 6) {
            return 2;
        }
        Map<String, Object> broadcastUser = new HashMap<String, Object>();
        broadcastUser.put("name", "StartCloudRecording");
        broadcastUser.put("id", "StartCloudRecording");
        broadcastUser.put("toID", "__all");
        broadcastUser.put("data", new HashMap<String, Object>());
        JSONObject jsonObject = new JSONObject(broadcastUser);
        XLog.i(ViewHelper.appendJson(jsonObject, new StringBuilder("stopServerRecord=")), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Stopping is a "delMsg" for the id that startServerRecord published. Unlike start, the
        // recording state is not checked here.
        sendSignalMessage("delMsg", null, jsonObject);
        return 0;
    }

    public void switchService(final String serverName) {
        XLog.i(a_2.k("TheActiveState [SwitchServer] param = ", serverName), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (signalNormal == null || !signalNormal.connected() || mRoomEntity == null) {
            return;
        }
        // No switch is made when isIp(mHost) holds, since the server name cannot be put in front
        // of an IP-style host.
        if (isIp(mHost)) {
            return;
        }
        mRoomUri = null;
        myself.setServerName(serverName);
        mDefaultServerName = serverName;
        mSwitchServerName = serverName;
        RoomConfig.CourseAddress address = getCurrentAddress(serverName);
        // mHost is written under mHostLock; any reader of mHost should take the same lock.
        synchronized (mHostLock) {
            if (address != null) {
                mHost = address.getWebAddr();
            } else {
                // Keeps everything from the first dot of the current host and puts serverName in
                // front, then passes it through hostRemoveNumber. mHost must contain a dot, or
                // substring(-1) throws.
                mHost = hostRemoveNumber(serverName + mHost.substring(mHost.indexOf(".")));
            }
        }
        // mConnectTime is bumped and mBoolNeedReconnect set before the old connections are
        // dropped, so the reconnect that follows is treated as a switch.
        mConnectTime++;
        mBoolNeedReconnect = true;
        isSwitchService = true;
        // Media connections and local capture are closed before the signalling links are cut and
        // the new config is fetched.
        if (mMediaEngine != null) {
            mMediaEngine.closeAllConnection(false);
            mMediaEngine.stopLocalMedia();
        }
        signalNormal.disAllConnect();
        step2GetConfig(mHost, mPort, 0, true, new RequestCallback() {
            @Override
            public void onComplete(final int ret, Object object) {
                XLog.i(a_2.f("step2GetConfig ret=", ret), "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                // The new config only counts when it succeeds and mStatus is 2; otherwise the
                // switch flag is cleared and the error goes to the observer on the UI thread.
                if (ret != 0 || mStatus != 2) {
                    isSwitchService = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRoomManagerObserver != null) {
                                mRoomManagerObserver.onError(ret, "getconfig");
                            }
                        }
                    });
                    XLog.i("roomManagerObserver.onError getconfig  ret=" + ret, "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                } else {
                    signalNormal.disAllConnect();
                }
            }
        });
    }

    public void switchServiceToCountry(final String country) {
        if (TextUtils.isEmpty(country)) {
            return;
        }
        XLog.i(a_2.k("TheActiveState [switchServiceToCountry] param = ", country), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // The country code is saved even when not connected, so it is kept for a later connect.
        mCountryCode = country;
        if (signalNormal == null || !signalNormal.connected() || mRoomEntity == null) {
            return;
        }
        isSwitchCountry = true;
        mRoomUri = null;
        mConnectTime++;
        mBoolNeedReconnect = true;
        if (mMediaEngine != null) {
            mMediaEngine.closeAllConnection(false);
            mMediaEngine.stopLocalMedia();
        }
        // Unlike switchService, the host stays as it is and the signalling links are not cut
        // before the config request.
        step2GetConfig(mHost, mPort, 0, true, new RequestCallback() {
            @Override
            public void onComplete(final int ret, Object object) {
                XLog.i(a_2.f("step2GetConfig ret=", ret), "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (ret != 0 || mStatus != 2) {
                    isSwitchCountry = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRoomManagerObserver != null) {
                                mRoomManagerObserver.onError(ret, "getconfig");
                            }
                        }
                    });
                    XLog.i("roomManagerObserver.onError getconfig  ret=" + ret, "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                } else {
                    signalNormal.disAllConnect();
                }

            }
        });

    }

    public int unPlayAudio(String peerid) {
        XLog.i(a_2.k("TheAudioRenderState [UnplayAudio] user-id: ", peerid), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != 6) {
            XLog.i(a_2.l("TheAudioRenderState [UnplayAudio]<failed> user-id: ", peerid, " mStatus != STATUS_ALLREADY "), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }
        if (TextUtils.isEmpty(peerid)) {
            XLog.i(a_2.l("TheAudioRenderState [UnplayAudio]<failed> user-id: ", peerid, " peerId is null"), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }
        // The peer is removed from mAudioPlaySet before any lookup, so it stays removed even when
        // the method returns 7.
        mAudioPlaySet.remove(peerid);
        // Remote peers, or any peer during playback or without a media engine, are unsubscribed;
        // only one's own audio in a live room is muted locally.
        if (mMediaEngine == null || isRoomPlayBack || !peerid.equals(myself.getPeerId())) {
            RoomUser user = getUser(peerid);
            String tkMainCamera = "";
            if (user != null) {
                tkMainCamera = user.getTkMainCamera();
            }
            // Example: peer "p1" with main camera "c2" gives "p1:c2", and a small stream gives
            // "p1:c2:tksmall". Without a main camera it is just "p1".
            String streamId = peerid;
            if (!TextUtils.isEmpty(tkMainCamera)) {
                streamId = peerid + ":" + tkMainCamera;
            }
            if (user != null && user.isSmall(peerid)) {
                streamId = streamId + ":tksmall";
                user.clearAudioPublished();
            }
            StreamInfo streamInfo = mStreamIdToConnectionId.get(streamId);
            if (streamInfo == null) {
                XLog.i(a_2.l("TheAudioRenderState [UnplayAudio]<failed> user-id: ", streamId, "  no connection"), "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                return 7;
            }
            //取消订阅
            streamInfo.setFirstAudio(false);

            // Mutes audio but keeps the stream's current video mute state, so video playback is
            // left as it was.
            muteStream(streamInfo, streamInfo.isEnableMuteVideo(), true);
            unSubscribeFromPeer(streamId);
            getPlayingInfo(streamId).setEnableMuteAudio(true);
            getPlayStateMap(streamId, PlayType.AUDIO).setPlayAudio(false);
        } else {
            enableLocalAudio(false);
            mMediaEngine.setFirstAudio(false);
            getPlayStateMap(peerid, PlayType.AUDIO).setPublishAudio(false);
        }
        return 0;
    }

    public int unPlayFile(String extensionId) {
        XLog.i(a_2.k("TheFileRenderState [UnPlayFile] extension-id: ", extensionId), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != 6) {
            XLog.i(a_2.l("TheFileRenderState [UnPlayFile]<failed> extension-id: ", extensionId, "  mStatus != STATUS_ALLREADY"), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }
        if (TextUtils.isEmpty(extensionId)) {
            XLog.i(a_2.k("TheFileRenderState [UnPlayFile]<failed> extension-id: ", extensionId), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }
        extensionId = a_2.B(extensionId, ":file");
        StreamInfo streamInfo = mStreamIdToConnectionId.get(extensionId);
        if (streamInfo != null) {
            unSubscribeFromPeer(streamInfo.toJson());
            muteStream(streamInfo, true, true);
        }
        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer(extensionId);
        }
        getPlayingInfo(extensionId).setEnableMuteVideo(true);
        getPlayingInfo(extensionId).setEnableMuteAudio(true);
        deletePlayStateMap(extensionId);
        return 0;
    }

    public int unPlayMedia(String extensionId) {
        XLog.i(a_2.k("TheMediaRenderState [UnPlayMedia] extension-id: ", extensionId), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != 6) {
            XLog.i(a_2.l("TheMediaRenderState [UnPlayMedia]<failed> extension-id: ", extensionId, "  mStatus != STATUS_ALLREADY"), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }
        if (extensionId == null || extensionId.isEmpty()) {
            XLog.i(a_2.k("TheMediaRenderState [UnPlayMedia]<failed> extension-id: ", extensionId), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }
        // Media streams are looked up in mCompletedStream, while file and screen streams are
        // looked up in mStreamIdToConnectionId.
        String streamId = extensionId.concat(":media");
        StreamInfo streamInfo = mCompletedStream.get(streamId);
        if (streamInfo != null) {
            unSubscribeFromPeer(streamInfo.toJson());
            muteStream(streamInfo, true, true);
        }
        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer(streamId);
        }
        getPlayingInfo(streamId).setEnableMuteVideo(true);
        getPlayingInfo(streamId).setEnableMuteAudio(true);
        deletePlayStateMap(streamId);
        return 0;
    }

    public int unPlayScreen(String peerid) {
        XLog.i(a_2.k("TheScreenRenderState [UnplayScreen] extension-id: ", peerid), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != 6) {
            XLog.i(a_2.l("TheScreenRenderState [UnplayScreen]<failed> extension-id: ", peerid, "  mStatus != STATUS_ALLREADY"), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }
        if (TextUtils.isEmpty(peerid)) {
            XLog.i(a_2.k("TheScreenRenderState [UnplayScreen]<failed> extension-id: ", peerid), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }
        peerid = a_2.B(peerid, ":screen");
        StreamInfo streamInfo = mStreamIdToConnectionId.get(peerid);
        if (streamInfo != null) {
            unSubscribeFromPeer(streamInfo.toJson());
            muteStream(streamInfo, true, true);
        }
        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer(peerid);
        }
        getPlayingInfo(peerid).setEnableMuteVideo(true);
        getPlayingInfo(peerid).setEnableMuteAudio(true);
        deletePlayStateMap(peerid);
        return 0;
    }

    public int unPlayVideo(String peerid) {
        XLog.i(a_2.k("TheVideoRenderState [UnPlayVideo] user-id: ", peerid), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != 6) {
            XLog.i("TheVideoRenderState [UnPlayVideo]<failed> mStatus:" + mStatus + " user-id: " + peerid, "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }
        if (TextUtils.isEmpty(peerid)) {
            XLog.i(a_2.k("TheVideoRenderState [UnPlayVideo]<failed> user-id: ", peerid), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }
        if (TextUtils.isEmpty(peerid)) {
            peerid = myself.getPeerId();
        }
        // The user's per-stream state is cleared before the connection lookup, so it is cleared
        // even when no stream is found.
        RoomUser user = getUser(peerid);
        if (user != null) {
            user.removeState(peerid);
            user.clearVideoPublished();
        }
        StreamInfo streamInfo = mStreamIdToConnectionId.get(peerid);
        if (streamInfo != null && !"".equals(peerid)  && (isRoomPlayBack || !peerid.equals(myself.getPeerId()))) {
            //取消订阅
            muteStream(streamInfo, true, streamInfo.isEnableMuteAudio());
        }
        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer(peerid);
            // The local camera is stopped only for one's own peer with no stream entry, outside
            // playback and with mTkAutoCloseCamera set; the ":tksmall" suffix picks the small
            // capture.
            if (streamInfo == null && mTkAutoCloseCamera && peerid.equals(myself.getPeerId()) && !isRoomPlayBack) {
                if (peerid.endsWith(":tksmall")) {
                    mMediaEngine.stopLocalSmallMedia();
                } else {
                    mMediaEngine.stopLocalMedia();
                }
            }
        }
        // One's own video is never unsubscribed, only detached from its renderer.
        if (!peerid.equals(myself.getPeerId())) {
            unSubscribeFromPeer(peerid);
        }
        getPlayingInfo(peerid).setEnableMuteVideo(true);
        getPlayStateMap(peerid, PlayType.VIDEO).setPlayVideo(false);
        return 0;
    }

    public String updateBandwidthRestriction(String sdp, int bandwidth) {
        XLog.i(a_2.f("updated bandwidth=", bandwidth), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Only the first "b=AS:" line is replaced, up to and including its newline. Example:
        // "m=video 9\nb=AS:300\nc=IN\n" with bandwidth 500 gives "m=video 9\nb=AS:500\nc=IN\n".
        int index = sdp.indexOf("b=AS:");
        if (index != -1) {
            int lineend = sdp.indexOf("\n", index);
            return sdp.substring(0, index) + "b=AS:" + bandwidth + "\n" + sdp.substring(lineend + 1);
        } else {
            // With no "b=AS:" line, a new one goes right after the first "m=video" line. Example:
            // "m=video 9\nc=IN\n" with 800 gives "m=video 9\nb=AS:800\nc=IN\n". With neither line
            // present the SDP is returned unchanged.
            index = sdp.indexOf("m=video");
            if (index != -1) {
                int lineend = sdp.indexOf("\n", index);
                return sdp.substring(0, lineend + 1) + "b=AS:" + bandwidth + "\n" + sdp.substring(lineend + 1);
            } else {
                return sdp;
            }
        }
    }

    public int evictUser(String peerId, int reason) {
        if (mStatus != 6) {
            return 2;
        }
        Map<String, Object> pro = new HashMap<>();
        pro.put("id", peerId);
        pro.put("fromId", myself.getPeerId());
        pro.put("reason", reason);
        JSONObject json = new JSONObject(pro);
        XLog.i(ViewHelper.appendJson(json, new StringBuilder("evictUser")), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("evictParticipant", null, json);
        return 0;
    }

    //批量设置属性
    public int batchChangeUserProperty(String[] peerIdArray, String toid, HashMap<String, Object> pro, HashMap<String, Object> notify) {
        if (mStatus != 6) {
            return 2;
        }
        if (pro == null || pro.size() == 0) {
            return 3;
        }

        // peerIdArray must not be null. If it holds one's own id and pro has "publishstate", the
        // local publish state changes before the message is sent, and toid is kept for later use.
        List<String> ids = Arrays.asList(peerIdArray);
        if (ids.contains(myself.getPeerId()) && pro.containsKey("publishstate")) {
            // The "publishstate" value must be an Integer; any other type throws
            // ClassCastException here.
            int publishState = (int) pro.get("publishstate");
            onChangeMyPublishStateOnly(publishState);
            cacheChangeUserPropertyPublishStateToId = toid;
        }

        Map<String, Object> targetId = new HashMap<>();
        JSONArray array = new JSONArray();
        for (String peerId : peerIdArray) {
            array.put(peerId);
        }
        targetId.put("ids", array);
        JSONObject peersId = new JSONObject(targetId);

        Map<String, Object> broadcastUser = new HashMap<String, Object>();
        // The target ids go inside an object as {"ids":[...]} under "id", not as a plain string as
        // for a single user.
        broadcastUser.put("id", peersId);
        broadcastUser.put("toID", toid);
        // Only "toRoles" is taken from notify; its other keys are not sent.
        if (notify != null && notify.get("toRoles") != null) {
            broadcastUser.put("toRoles", notify.get("toRoles"));
        }
        broadcastUser.put("properties", pro);

        JSONObject json = new JSONObject(broadcastUser);
        sendSignalMessage("setProperty", null, json);
        XLog.i(ViewHelper.appendJson(json, a_2.u("SetTheProperty [Send] user-id: ", toid, "  batchChangeUserProperty=")), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }

}
