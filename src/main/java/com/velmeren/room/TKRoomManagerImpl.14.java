package com.velmeren.room;

import android.text.TextUtils;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.utils.JsonUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.prinerex.RendererCommon;
import org.prinerex.VideoSink;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements
    TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {
    private Map<String, SignalConnection> mSignalMap;
    private SignalConnection signalNormal;
    private SignalConnection signIM;
    /**
     * Keyed by extension id, which may carry ":cameraId" and ":tksmall" suffixes.
     */
    private final Map<String, StreamInfo> mStreamIdToConnectionId;
    private TK_VIDEO_STREAM_TYPE mRemoteDefaultVideoStreamType;
    private int mRoomType;
    private boolean mTkUserSecureSocket;
    private boolean mTkAutoCloseCamera;
    private String mConfigRoomUri;
    private String mHost;
    private int mPort;
    private RoomUser myself;
    private String mSelfPeerId;
    private TKRoomManagerObserver mRoomManagerObserver;
    private String mClassDocServerAddr;
    private String mClassDocServerAddrBackup;
    private final List<String> mDocServerAddrBackupList;
    private boolean mTkInited;
    private boolean mPrinterInited;
    private TKMediaEngine mMediaEngine;
    private int mAudioOnlyRoomType;
    private String mLocalAppId;
    private boolean mTkHasWhiteboard;
    private final Object mHostLock;
    private volatile String cacheChangeUserPropertyPublishStateToId;
    private volatile int mStatus;
    private volatile int mMediaStatus;
    private volatile String mRoomIp;
    private String mDefaultServerName;
    private int mTkRoomType;
    private String mTkHost;
    private int mTkPort;

    //播放录制
    private boolean isRoomPlayBack;
    private boolean callConnectionSocket;

    public interface RequestCallback<T> {
        void onComplete(int code, T result);
    }

    /**
     * Returns 2 unless mStatus is 6, and 3 for an empty id or for a publish state above 1 in an
     * audio-only room (mAudioOnlyRoomType 1). For the local user the local publish state is
     * applied at once, and setProperty is sent only if that state was not already equal.
     */
    private int changeUserPublish(final String extensionID, int publishState, String cameraId) {
        if (mStatus != 6) {
            return 2;
        }
        if (TextUtils.isEmpty(extensionID))
            return 3;
        if (mAudioOnlyRoomType == 1 && publishState > 1) {
            return 3;
        }
        boolean handledBySelfCheck = false;
        if (!isRoomPlayBack && extensionID.equals(myself.getPeerId())) {
            // Read before onChangeMyPublishStateOnly runs, because that call updates the state
            // being compared.
            handledBySelfCheck = myself.getPublishState() == publishState;
            onChangeMyPublishStateOnly(publishState);
        }
        if (!handledBySelfCheck) {
            changeUserProperty(extensionID,cameraId,"publishstate", publishState);
        }
        return 0;
    }

    /**
     * Status 4 with media status 2 moves on to joining. Status 8 with media status 0 returns the
     * status to 0.
     */
    private void checkCurrentStatus() {
        if (mStatus == 4 && mMediaStatus == 2) {
            step4Join();
        } else if (mStatus == 8 && mMediaStatus == 0) {
            setStatus(0);
        }
    }

    /**
     * Publish state 1 or 3 enables audio, 2 or 3 enables video. For example 3 enables both and 0
     * disables both. Video also stays off in an audio-only room (mAudioOnlyRoomType 1).
     */
    private void checkDevice(int publishState)
    {
        enableLocalAudio((publishState == 1 || publishState == 3) && myself.isHasAudio());
        enableLocalVideo((publishState == 2 || publishState == 3) && myself.isHasVideo() && mAudioOnlyRoomType != 1);
    }

    private void clear() {
        XLog.i("TKRoomManagerlpml clear", "TKRoomManagerImpl", 0);
        mSelfPeerId = "";
        mTkInited = false;
        mPrinterInited = false;
        if (mMediaEngine != null) {
            // Media status is set to 3 before the engine is stopped and closed.
            setMediaStatus(3);
            mMediaEngine.stopLocalAudioTrack();
            mMediaEngine.stopLocalMedia();
            mMediaEngine.close(false);
        }
    }

    public void playMedia(boolean play) {
        XLog.i("playMedia isPlay = " + play, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Returns silently if there is no stream of type "media".
        StreamInfo streamInfo = getStreamByType(mStreamIdToConnectionId,"media");
        if (streamInfo == null)
            return;
        streamInfo.setEnableMuteVideo(false);
        streamInfo.setEnableMuteAudio(false);

        // Without auto-subscribe the media stream must be subscribed explicitly before it can
        // play.
        if (!getEnableAutoSubscribeAv())
            subscribeFromPeer(streamInfo);
        JSONObject pauseProp = new JSONObject();
        try {
            pauseProp.put("type", "pause");
            // The signal carries "pause" as the inverse of play.
            pauseProp.put("pause", !play);
        } catch (JSONException e) {
            XLog.e("JavaException " + e.getMessage(), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        muteStream(streamInfo, false, false);
        getPlayingInfo(streamInfo.getExtensionId()).setEnableMuteVideo(false);
        getPlayingInfo(streamInfo.getExtensionId()).setEnableMuteAudio(false);
        sendSignalMessage(
                "controlmedia",
                null,
                streamInfo.getStreamId(),
                pauseProp,
                null);
        getPlayStateMap(streamInfo.getExtensionId(),PlayType.MEDIA);

    }

    /**
     * Drops every connection of both the IM and the normal signal.
     */
    private void disConnect(){
        if(signIM!=null){
            signIM.disAllConnect();
        }
        if(signalNormal!=null){
            signalNormal.disAllConnect();
        }
    }
    /**
     * 播放视频
     */
    public int playVideo(String extensionID, Object renderer, RendererCommon.ScalingType mode,String cameraId) {
        // Fails with 3 for a null id or a renderer that is not a VideoSink.
        if (extensionID == null || !(renderer instanceof VideoSink)) {
            XLog.i("TheVideoRenderState [PlayVideo] <failed> user-id: "+extensionID+",device-id: "+cameraId+" mode= "+mode, "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }
        checkRendererIsReleased(extensionID, renderer);
        XLog.i("TheVideoRenderState [PlayVideo] user-id: "+extensionID+",device-id: "+cameraId+" ,view-id: "+renderer.toString()+" mode= "+mode, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());

        if (TextUtils.isEmpty(extensionID))
            extensionID = myself.getPeerId();
        // The user is looked up by the plain id, before the camera id is appended below.
        RoomUser user = getUser(extensionID);

        if (!TextUtils.isEmpty(cameraId))
        {
            // Stream and renderer keys are "peerId:cameraId", e.g. "u1" with camera "c2" gives
            // "u1:c2".
            extensionID = extensionID + ":" + cameraId;
        }
        // Only the local user's own, plain peer id starts local capture. A camera-suffixed id or a
        // playback room takes the remote path.
        if (TextUtils.isEmpty(extensionID) || (myself.getPeerId().equals(extensionID) && !isRoomPlayBack))
        {
            extensionID = myself.getPeerId();
            if (null != mMediaEngine && (myself.isHasVideo() || myself.isHasAudio()) )
                mMediaEngine.startLocalMedia();

            getAudioVideoPermission();
        }
        else if (!getEnableAutoSubscribeAv())
        {
            // Without auto-subscribe, a remote stream must already be known, or the call fails
            // with 7.
            StreamInfo streamInfo = mStreamIdToConnectionId.get(extensionID);
            if (streamInfo == null)
            {
                XLog.i("TheVideoRenderState [PlayVideo]<failed> extension-id: "+extensionID+" no connection", "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                return 7;
            }
            streamInfo.setEnableMuteVideo(false);
            subscribeFromPeer(streamInfo);
        }

        // 如果设置了默认显示小流
        if (mRemoteDefaultVideoStreamType == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL && mStreamIdToConnectionId.containsKey(extensionID + ":tksmall")) {
            extensionID = extensionID + ":tksmall";
        }

        StreamInfo streamInfo = mStreamIdToConnectionId.get(extensionID);
        if(streamInfo!=null){
            if (!"".equals(extensionID) && (isRoomPlayBack || !extensionID.equals(myself.getPeerId())))
            {
                muteStream(streamInfo, false, streamInfo.isEnableMuteAudio());
            }
            //封装回调数据
            if(user!=null){
                // State is stored under the key without ":tksmall", with a separate flag marking
                // that the small stream is shown.
                user.putState(extensionID.replace(":tksmall", ""),extensionID.endsWith(":tksmall") , streamInfo.isEnableMuteVideo(), streamInfo.isEnableMuteAudio());
            }
        }
        if (mMediaEngine != null)
            mMediaEngine.attachRendererToPeer(renderer, extensionID, mode, 0);
        getPlayingInfo(extensionID).setEnableMuteVideo(false);
        getPlayStateMap(extensionID,PlayType.VIDEO).setPlayVideo(true);
        getPlayStateMap(extensionID,PlayType.VIDEO).setRenderer(renderer);
        getPlayStateMap(extensionID,PlayType.VIDEO).setCameraId(cameraId);
        getPlayStateMap(extensionID,PlayType.VIDEO).setMode(mode);
        return 0;
    }
    /**
     * 结束视频播放
     */
    public int unPlayVideo(String extensionID,String cameraId) {
        XLog.i("TheVideoRenderState [UnPlayVideo] user-id: "+extensionID+",device-id: "+cameraId, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Returns 2 unless joined (mStatus 6) and 3 for an empty id.
        if(mStatus != 6){
            XLog.i("TheVideoRenderState [UnPlayVideo]<failed> mStatus:"+mStatus+"  user-id: "+extensionID+",device-id: "+cameraId, "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 2;
        }
        if(TextUtils.isEmpty(extensionID)){
            XLog.i("TheVideoRenderState [UnPlayVideo]<failed> user-id: "+extensionID+",device-id: "+cameraId, "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 3;
        }

        if (TextUtils.isEmpty(extensionID))
            extensionID = myself.getPeerId();
        RoomUser user = getUser(extensionID);

        if (!TextUtils.isEmpty(cameraId)) {
            extensionID = extensionID + ":" + cameraId;
        }

        if (user != null) {
            user.removeState(extensionID);
            user.clearVideoPublished();
        }

        StreamInfo streamInfo = mStreamIdToConnectionId.get(extensionID);
        if (streamInfo != null)
        {
            if (!"".equals(extensionID) && (isRoomPlayBack || !extensionID.equals(myself.getPeerId())))
            {
                muteStream(streamInfo, true, streamInfo.isEnableMuteAudio());
            }
        }
        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer(extensionID);
            // The local camera is stopped only when auto-close is on, the id is the local user's
            // own, and no stream entry exists. A ":tksmall" key stops only the small local stream.
            if (streamInfo == null && mTkAutoCloseCamera && extensionID.equals(myself.getPeerId()) && !isRoomPlayBack) {
                if (extensionID.endsWith(":tksmall")) {
                    mMediaEngine.stopLocalSmallMedia();

                } else {
                    mMediaEngine.stopLocalMedia();
                }
            }
        }
        // Only remote peers are unsubscribed. The local preview has no subscription.
        if (!extensionID.equals(myself.getPeerId())) {
            unSubscribeFromPeer(extensionID);
        }
        getPlayingInfo(extensionID).setEnableMuteVideo(true);
        getPlayStateMap(extensionID,PlayType.VIDEO).setPlayVideo(false);
        getPlayStateMap(extensionID,PlayType.VIDEO).setRenderer(null);
        return 0;
    }

    public int changeUserProperty(final String extensionID, String cameraId,String key, Object value, HashMap<String,Object> params) {
        if (mStatus != 6)
            return 2;

        if (TextUtils.isEmpty(key) || value == null)
            return 3;
        // extensionID must not be null, since equals is called on it.
        if (!isRoomPlayBack && extensionID.equals(myself.getPeerId()) && "publishstate".equals(key)) {
            // For the local user the change is applied locally before the signal is sent. The
            // value must be an Integer, or the cast throws.
            onChangeMyPublishStateOnly(getChangeState((Integer) value));
            this.cacheChangeUserPropertyPublishStateToId = cameraId;

        }

        Map<String, Object> properties = new HashMap<>();
        properties.put(key, value);

        Map<String,Object> toRolesMap = new HashMap<>();
        if (null!=params && params.get("toRoles")!=null) {
            toRolesMap.put("toRoles",params.get("toRoles"));

        }
        // Payload shape: {"id", "toID", "properties", and optionally "toRoles"}.
        toRolesMap.put("id",extensionID);
        toRolesMap.put("toID",cameraId);
        toRolesMap.put("properties",properties);

        JSONObject setPropertyPayload = new JSONObject(toRolesMap);

        sendSignalMessage(
                "setProperty",
                null,
                setPropertyPayload);
        XLog.i("SetTheProperty [Send] user-id: "+cameraId+"  ChangeUserProperty="+ setPropertyPayload.toString(), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }

    /**
     * Sends a setProperty signal with the given properties of the user.
     * Also allowed before joining when the IM signal connection is up.
     */
    public int changeUserProperty(final String extensionID,String cameraId, HashMap<String,Object> properties) {
        // Unlike the other overloads, this one is also accepted before joining while the IM signal
        // connection is up.
        if (mStatus != 6 && (signIM == null || !signIM.connected()))
            return 2;

        if (properties == null || properties.size() == 0)
            return 3;
        if (!isRoomPlayBack && extensionID.equals(myself.getPeerId()) && properties.containsKey("publishstate")) {
            // The publish state must be stored as an Integer, or the unboxing cast throws.
            int publishState = (int) properties.get("publishstate");
            onChangeMyPublishStateOnly(getChangeState(publishState));
            this.cacheChangeUserPropertyPublishStateToId = cameraId;
        }

        Map<String,Object> toRolesMap = new HashMap<>();
        toRolesMap.put("id",extensionID);
        toRolesMap.put("toID",cameraId);
        toRolesMap.put("properties",properties);

        JSONObject setPropertyPayload = new JSONObject(toRolesMap);

        sendSignalMessage(
                "setProperty",
                null,
                setPropertyPayload);
        XLog.i("SetTheProperty [Send] user-id: "+cameraId+"  ChangeUserProperty="+ setPropertyPayload.toString(), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }



    public int changeUserProperty(final String extensionID, String cameraId,HashMap<String,Object> properties, HashMap<String,Object> params) {
        if (mStatus != 6)
            return 2;

        if (properties == null || properties.size() == 0)
            return 3;
        if (!isRoomPlayBack && extensionID.equals(myself.getPeerId()) && properties.containsKey("publishstate")) {
            int publishState = (int) properties.get("publishstate");
            onChangeMyPublishStateOnly(getChangeState(publishState));
            this.cacheChangeUserPropertyPublishStateToId = cameraId;
        }

        Map<String,Object> toRolesMap = new HashMap<>();
        if (null!=params && params.get("toRoles")!=null) {
            toRolesMap.put("toRoles",params.get("toRoles"));

        }
        toRolesMap.put("id",extensionID);
        toRolesMap.put("toID",cameraId);
        toRolesMap.put("properties",properties);

        JSONObject setPropertyPayload = new JSONObject(toRolesMap);

        sendSignalMessage(
                "setProperty",
                null,
                setPropertyPayload);
        XLog.i("SetTheProperty [Send] user-id: "+cameraId+"  ChangeUserProperty="+ setPropertyPayload.toString(), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }



    /**
     * Sends setProperty to every user whose role is listed. The id field becomes {"roles":[...]}.
     * targetRole must not be null.
     */
    public int changeUserPropertyByRole(int[] targetRole, String cameraId, HashMap<String,Object> properties, HashMap<String,Object> params) {
        if (mStatus != 6)
            return 2;

        if (properties == null || properties.size() == 0)
            return 3;
        // role
        boolean targetsMyRole = false;
        for (int r : targetRole) {
            if (r == myself.getRole()) {
                targetsMyRole = true;
                break;
            }
        }
        // publish
        if (targetsMyRole && properties.containsKey("publishstate")) {
            int publishState = (int) properties.get("publishstate");
            onChangeMyPublishStateOnly(publishState);
            this.cacheChangeUserPropertyPublishStateToId = cameraId;

        }

        JSONArray roleJsonArray = new JSONArray();
        for (int r : targetRole) {
            roleJsonArray.put(r);
        }
        Map<String,Object> roleMap = new HashMap<>();
        roleMap.put("roles",roleJsonArray);
        JSONObject idObject = new JSONObject(roleMap);

        Map<String,Object> toRolesMap = new HashMap<>();
        toRolesMap.put("id",idObject);
        toRolesMap.put("toID",cameraId);
        if (null!=params && params.get("toRoles")!=null) {
            toRolesMap.put("toRoles",params.get("toRoles"));

        }
        toRolesMap.put("properties",properties);

        JSONObject setPropertyPayload = new JSONObject(toRolesMap);

        sendSignalMessage(
                "setProperty",
                null,
                setPropertyPayload);
        XLog.i("SetTheProperty [Send] user-id: "+cameraId+"  changeUserPropertyByRole="+ setPropertyPayload.toString(), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }

    private void dealWithConfig(RoomConfig.CourseAddress courseAddress, RequestCallback callback) {

        final String addr = courseAddress.getSignalAddr();
        mDefaultServerName = courseAddress.getName();
        myself.setServerName(mDefaultServerName);


        int port = courseAddress.getSignalPort();
        // Plain sockets use the port one above the secure signal port, e.g. 8080 becomes 8081.
        if (!mTkUserSecureSocket) {
            port++;
        }

        setSocketPath(port);

        mConfigRoomUri = getHttpOrHttps() + addr + ":" + getSocketPort(port);

        mRoomIp = courseAddress.getChange();


        if (!TextUtils.isEmpty(courseAddress.getWebAddr())) {
            // mHost is written under mHostLock so readers on other threads see a whole value.
            synchronized (mHostLock) {
                mHost = hostRemoveNumber(courseAddress.getWebAddr());
            }

        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Whiteboard addresses are delivered on the UI thread, and only when the room has
                // a whiteboard.
                if (mTkHasWhiteboard) {
                    // The observer and the notification get a copy of the backup list, not the
                    // live one.
                    ArrayList<String> list = new ArrayList<>();
                    if (mDocServerAddrBackupList.size() != 0) {
                        list.addAll(mDocServerAddrBackupList.subList(0, mDocServerAddrBackupList.size()));
                    }
                    if (null != mRoomManagerObserver)
                        mRoomManagerObserver.onWhiteBoardUrl(list, mClassDocServerAddr, mClassDocServerAddrBackup, mHost, mPort);
                    TKNotificationCenter.getInstance().postNotificationName(1017, list, mClassDocServerAddr, mClassDocServerAddrBackup, mHost, mPort);
                }
            }
        });

        callback.onComplete(mConfigRoomUri != null ? 0 : 1519, null);

    }

    private void ackStartRecordStream(Object[] args, StreamRecordCallBack callBack) {
        // args[0] is the error code. args[1] is read as the result string only on success, and
        // null becomes "".
        int errorCode = (Integer) args[0];
        String result;
        if (errorCode == 0) {
            result = (String) args[1];
        } else {
            result = "";
        }
        callBack.callback(errorCode, result != null ? result : "");
    }

    //ack
    private void ackUnpublishVideo(Object[] args) {

        int errorCode = (Integer) args[0];
        // The local video publish flag is cleared whatever the error code.
        getPlayStateMap(myself.getPeerId(), PlayType.VIDEO).setPublishVideo(false);

        XLog.i("unpublish_Ack errorCode = " + errorCode, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());

        // On failure args[1] holds the error text.
        if (errorCode != 0) {
            XLog.i((String) args[1], "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

    }

    //ack
    private void ackGetStreamList(Object[] args) {
        JSONArray streamList = null;

        if ((Integer) args[0] == 0) {

            JSONObject message = (JSONObject) args[1];
            streamList = message.optJSONArray("streams");
        } else {
            String errorMessage = (String) args[1];
            XLog.i(errorMessage, "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // Only role 2 takes in the stream list, and an error reply leaves streamList null.
        if (myself.getRole() != 2 || streamList == null)
            return;
        for (int i = 0; i < streamList.length(); i++) {
            JSONObject jsonObject = streamList.optJSONObject(i);
            StreamInfo streamInfo = JsonUtils.jsonToInstance(jsonObject.toString(), StreamInfo.class);
            // Mute flags start as the inverse of auto-subscribe. Auto mode subscribes at once,
            // otherwise only a publish change is reported.
            streamInfo.setEnableMuteAudio(!getEnableAutoSubscribeAv());
            streamInfo.setEnableMuteVideo(!getEnableAutoSubscribeAv());
            // Keyed by extension id, so a repeated id replaces the earlier entry.
            mStreamIdToConnectionId.put(streamInfo.getExtensionId(), streamInfo);
            if (getEnableAutoSubscribeAv())
            {
                subscribeFromPeer(jsonObject);
            }
            else
            {
                onUserPublishChange(streamInfo.getExtensionId(), streamInfo);
            }
        }

    }

    /**
     * A positive publish state for role 98 in an IM-class room first reconnects the normal signal
     * connection if it is down. In that case the publish change is not applied here. A state of 0
     * or less applies the change first, then drops the normal connection for roles 98 and 2.
     */
    private void connectionSocket(int publishState,boolean isFullPublish) {
        if (publishState > 0){
            SignalConnection signalConnection = mSignalMap.get("key_signalConnection_normal");
            if (TK_ROOM_TYPE.isIMClass(mRoomType) && myself.getRole() == 98 && signalConnection != null && !signalConnection.connected()) {
                // Marks that this connect was started by a publish request rather than by joining.
                callConnectionSocket = true;
                setStatus(1);
                step2AfterCheckroom();
            } else {
                onChangeMyPublishState(publishState,isFullPublish);
            }
        } else {
            onChangeMyPublishState(publishState,isFullPublish);
            if (TK_ROOM_TYPE.isIMClass(mRoomType) && (myself.getRole() == 98 || myself.getRole() == 2)) {
                SignalConnection signalConnection = mSignalMap.get("key_signalConnection_normal");
                if (signalConnection != null) {
                    signalConnection.disAllConnect();
                }
            }
        }
    }

    public int joinRoomEx(String roomId, String username, String params, String token, long expire, RoomParams mRoomParams){
        // The URL form is taken before the fields below overwrite values in the passed RoomParams,
        // so the log shows the caller's values.
        String strParams = mRoomParams.toUrl();

        XLog.i("joinRoomEx roomid=" + roomId + " nickname= " + username + " third_uid= " + params + " userParams= " + strParams, "TKRoomManagerImpl",
                0);

        // The caller's RoomParams object is modified in place and then used to join.
        mRoomParams.setKey(mLocalAppId);
        mRoomParams.setThirdRoomId(roomId);
        mRoomParams.setUserId(params);
        mRoomParams.setTkToken(token);
        mRoomParams.setTkPrivilegeExpiredTs(expire);
        mRoomParams.setInstFlag(1);
        mRoomParams.setRoomType(mTkRoomType);
        mRoomParams.setHost(mTkHost);
        mRoomParams.setPort(mTkPort);
        mRoomParams.setNickname(username);

         return joinRoom(mRoomParams, null);
    }

}
