package com.velmeren.room;

import android.text.TextUtils;
import callback.UserPropertyRunnable;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.entity.OnUpdateAttributeStreamEntity;
import com.velmeren.signaling.entity.ParticipantJoinedEntity;
import com.velmeren.utils.AppRtcUtils;
import com.velmeren.utils.JsonUtils;
import com.velmeren.utils.TxUserUtils;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer,RoomListener,TKNotificationCenter.NotificationCenterDelegate {

    private boolean isRoomPlayBack;//是否是回放
    private int publishState;
    private TKMediaEngine mMediaEngine;
    private RoomUser myself;
    private int mRoomType;
    private boolean mJoinedLive;
    private final Map<String, RoomUser> mRoomUsers;
    private TKRoomManagerObserver mRoomManagerObserver;
    private boolean mBoolBigRoom;
    private final Map<String, StreamInfo> mCompletedStream;
    private final Map<String, StreamInfo> mStreamIdToConnectionId;
    private final HashSet<String> mAudioPlaySet;
    private boolean mTkHasWhiteboard;

    private void onRemoveStream(Object[] args) {
        JSONObject jsonObject = (JSONObject) args[0];
        final String streamId = jsonObject.optString("id");
        // Frame 2 of the stack trace is the calling method, so the log carries its current line.
        XLog.i("++++++ onRemoveStream streamid="+streamId,"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        unSubscribeFromPeer(jsonObject);
        final StreamInfo stream = getStreamByStreamId(streamId);
        removeStreamByStreamId(mStreamIdToConnectionId,streamId);
        if (stream != null) {
            RoomUser roomUser = mRoomUsers.get(stream.getExtensionId());
            if (roomUser != null) {
                roomUser.setVideoPublished(getCameraId(roomUser.getPeerId()), 0);
                roomUser.setAudioPublished(0);
            }
            // The mute flags are set even when no room user matches the stream's extension id.
            getPlayingInfo(stream.getExtensionId()).setEnableMuteVideo(true);
            getPlayingInfo(stream.getExtensionId()).setEnableMuteAudio(true);
        }

        if (hasStream(mCompletedStream, streamId) && stream != null) {
            String peerId = stream.getExtensionId();
            String publishId = stream.getExtensionId();//publishId
            String suffix = "";

            if (publishId.contains(":")) {
                String[] split = publishId.split(":");
                if (split.length > 0){
                    peerId = split[0];
                }
                if (split.length > 1){
                    // The part after the colon becomes the suffix, except that "tksmall" gives a
                    // null suffix. For example, "u1:cam2" gives peerId "u1" and suffix "cam2", and
                    // "u1:tksmall" gives "u1" and null.
                    suffix = publishId.split(":")[1].equals("tksmall")?null:publishId.split(":")[1];
                }else {
                    suffix = "";
                }
            }
            RoomUser roomUser = mRoomUsers.get(peerId);
            if(roomUser != null) {
                if (publishId.endsWith(":tksmall")) {
                    // The small stream is dropped only after switching to the big stream, and only
                    // when the big stream's key (the publish id without ":tksmall") is still in
                    // mCompletedStream.
                    if (mCompletedStream.containsKey(publishId.replace(":tksmall", ""))){
                        setRemoteVideoStreamTypeI(TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_BIG, peerId, suffix, false);//remove小流之前先切换成大流
                    }
                }
            }
            mAudioPlaySet.remove(stream.getExtensionId());

            // In a big room, a departing stream's owner whose role is neither 0 nor 1 is dropped
            // from the user list. This happens only if it is not this user and its publish state
            // is 0.
            if (mBoolBigRoom && roomUser != null) {
                int role = roomUser.getRole();
                if (role != 0 && role != 1 && !roomUser.getPeerId().equals(myself.getPeerId())) {
                    if (roomUser.getPublishState() == 0)
                        mRoomUsers.remove(stream.getExtensionId());
                }
            }

        }

        // The stream captured above may be null. In that case the runnable looks the id up again
        // when it runs, and stops if it is still absent.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    String msg = "";
                    int lineNumber =0;
                    if(stream!=null){
                        // Only ":media", ":screen" and ":file" streams produce a share-state
                        // callback. Any other stream returns without logging.
                        if (stream.getExtensionId().endsWith(":media")) {
                            mRoomManagerObserver.onShareMediaState(getPeerIdBygetExtensionId(stream.getExtensionId()), 0, stream.getAttrMap());
                            // Notification 1018 is posted only when a whiteboard is present.
                            if (mTkHasWhiteboard){
                                TKNotificationCenter.getInstance().postNotificationName(1018, getPeerIdBygetExtensionId(stream.getExtensionId()), 0, stream.getAttrMap());
                            }
                            lineNumber =Thread.currentThread().getStackTrace()[2].getLineNumber();
                            msg="TheStreamEvent [MediaStatus] user-id: " + stream.getExtensionId() + ", status =0 ";
                        } else if (stream.getExtensionId().endsWith(":screen")) {
                            mRoomManagerObserver.onShareScreenState(getPeerIdBygetExtensionId(stream.getExtensionId()), 0, stream.getAttrMap());
                            lineNumber =Thread.currentThread().getStackTrace()[2].getLineNumber();
                            msg="TheStreamEvent [ScreenStatus] user-id: " + stream.getExtensionId() + ", status =0 ";
                        } else if (stream.getExtensionId().endsWith(":file")) {
                            mRoomManagerObserver.onShareFileState(getPeerIdBygetExtensionId(stream.getExtensionId()), 0, stream.getAttrMap());
                            lineNumber =Thread.currentThread().getStackTrace()[2].getLineNumber();
                            msg="TheStreamEvent [FileStatus] user-id: " + stream.getExtensionId() + ", status =0 ";
                        } else {
                            return;
                        }
                    }else {
                        StreamInfo streamInfo=getStreamByStreamId(streamId);
                        if(streamInfo ==null){
                            return ;
                        }
                        if (streamInfo.getExtensionId().endsWith(":media")) {
                            mRoomManagerObserver.onShareMediaState(getPeerIdBygetExtensionId(streamInfo.getExtensionId()), 0, streamInfo.getAttrMap());
                            if (mTkHasWhiteboard){
                                TKNotificationCenter.getInstance().postNotificationName(1018, getPeerIdBygetExtensionId(streamInfo.getExtensionId()), 0, streamInfo.getAttrMap());
                            }
                            lineNumber =Thread.currentThread().getStackTrace()[2].getLineNumber();
                            msg="TheStreamEvent [MediaStatus] user-id: " + streamInfo.getExtensionId() + ", status =0 ";
                        } else if (streamInfo.getExtensionId().endsWith(":screen")) {
                            mRoomManagerObserver.onShareScreenState(getPeerIdBygetExtensionId(streamInfo.getExtensionId()), 0, streamInfo.getAttrMap());
                            lineNumber =Thread.currentThread().getStackTrace()[2].getLineNumber();
                            msg="TheStreamEvent [ScreenStatus] user-id: " + streamInfo.getExtensionId() + ", status =0 ";
                        } else if (streamInfo.getExtensionId().endsWith(":file")) {
                            mRoomManagerObserver.onShareFileState(getPeerIdBygetExtensionId(streamInfo.getExtensionId()), 0, streamInfo.getAttrMap());
                            lineNumber =Thread.currentThread().getStackTrace()[2].getLineNumber();
                            msg="TheStreamEvent [FileStatus] user-id: " + streamInfo.getExtensionId() + ", status =0 ";
                        } else {
                            return;
                        }
                    }
                    XLog.i(msg,"TKRoomManagerImpl",lineNumber);
                }
            }
        });
    }

    private void onSetProperty(Object[] args) {
        JSONObject jsonObject = (JSONObject) args[0];

        String peerId = jsonObject.optString("id");
        String fromId = jsonObject.optString("fromID");
        if(jsonObject.has("properties")){
            JSONObject properties = jsonObject.optJSONObject("properties");
            // Property changes are logged only for this user's own peer id.
            if(peerId.equals(myself.getPeerId())&&properties!=null){
                XLog.i("onSetProperty peerId = "+peerId+" fromId = "+fromId +" properties = "+properties.toString(),"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
            RoomUser user = mRoomUsers.get(peerId);
            // In IM class rooms an update can arrive for a user not yet known. That user is
            // rebuilt from properties.data and registered under its own peer id.
            if (user == null && TK_ROOM_TYPE.isIMClass(mRoomType)) {
                JSONObject data = (JSONObject) args[0];
                if (data instanceof JSONObject && data.optJSONObject("properties") != null){
                    user = TxUserUtils.getTxJsonToUser(data.optJSONObject("properties").optJSONObject("data"));
                }
                if (user != null){
                    mRoomUsers.put(user.getPeerId(), user);
                }
            }
            if (!isRoomPlayBack && properties!=null&&myself.getPeerId().equals(peerId)) {
                user = myself;
                // Video is published only when the own publish state is 2 or 3 and "hasvideo" is
                // true.
                if (properties.has("hasvideo") && myself.getPublishState() > 1 && myself.getPublishState() < 4) {
                    if (properties.optBoolean("hasvideo")){
                        myself.setHasVideo(true);
                        publishStream(myself.getPeerId(),"video");
                    }
                }

                // The && binds tighter than ||, so publish state 3 takes this branch even without
                // a "hasaudio" key. Audio is still enabled only when the key reads true.
                if ((properties.has("hasaudio") && myself.getPublishState() == 1 || myself.getPublishState() == 3)) {
                    if (properties.optBoolean("hasaudio")){
                        myself.setHasAudio(true);
                        enableLocalAudio(true);
                    }
                }
                if (properties.has("publishstate")) {
                    publishState = properties.optInt("publishstate");
                    // getChangeState may return a different state than the one received. In that
                    // case the corrected state is broadcast to "__all" and the socket is left
                    // alone. Otherwise the socket is connected, and the call notes whether the
                    // change came from this user.
                    int shouldPublishState=getChangeState(publishState);
                    if(shouldPublishState!=publishState){
                        changeUserPublish(myself.getPeerId(),shouldPublishState,"__all");
                    }else {
                        connectionSocket(publishState, TextUtils.equals(myself.getPeerId(),fromId) );
                    }
                }

                // Role 2 in room type 4 or an IM class room enters live mode. mJoinedLive makes
                // sure history is requested only once until role 98 resets it.
                if(properties.has("role")&&properties.optInt("role")== 2){
                   if (mRoomType == 4|| TK_ROOM_TYPE.isIMClass(mRoomType)) {
                       if (!mJoinedLive){
                           mJoinedLive = true;
                           requestGetHistory();
                       }
                   }
                }
                // Role 98 in room type 4 or an IM class room leaves live mode. Every completed
                // stream is unsubscribed, each owner's video and audio status is reported as 0,
                // local media is stopped, and the stream map is cleared.
                if(properties.has("role") && properties.optInt("role")== 98){
                    if (mRoomType == 4|| TK_ROOM_TYPE.isIMClass(mRoomType)) {
                        if (mJoinedLive){
                            for (String key : mCompletedStream.keySet()) {
                                if (mCompletedStream.get(key) == null){
                                    continue;
                                }
                                unsubscribe(mCompletedStream.get(key));
                                String extensionId = mCompletedStream.get(key).getExtensionId();
                                if(mCompletedStream.get(extensionId) != null && (mRoomType == 4|| TK_ROOM_TYPE.isIMClass(mRoomType)) ){

                                    // This strips the stream suffix to get the owning peer id. For
                                    // example, "u1:media" and "u1:cam2" both become "u1".
                                    if (extensionId.endsWith(":media")) {
                                        extensionId = extensionId.replace(":media", "");
                                    }
                                    if (extensionId.endsWith(":screen")) {
                                        extensionId = extensionId.replace(":screen", "");
                                    }
                                    if (extensionId.endsWith(":file")) {
                                        extensionId = extensionId.replace(":file", "");
                                    }
                                    if (extensionId.contains(":")) {
                                        extensionId = extensionId.substring(0,extensionId.indexOf(":"));
                                    }
                                    final String finalPeerid = extensionId;
                                    RoomUser roomuser = mRoomUsers.get(extensionId);
                                    if(roomuser!=null)
                                    {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The publish state is read when the UI runnable
                                                // runs, not when it is posted. State 2 or higher
                                                // reports video off, and state 1 or higher reports
                                                // audio off.
                                                if (roomuser.getPublishState() >= 2) {
                                                    XLog.i("TheStreamEvent [VideoStatus] user-id: " + finalPeerid + "," + "status =0","TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
                                                    if (mRoomManagerObserver != null) {
                                                        mRoomManagerObserver.onUserVideoStatus(finalPeerid, 0);
                                                    }
                                                }
                                                if (roomuser.getPublishState() >= 1) {
                                                    XLog.i("TheStreamEvent [AudioStatus] user-id: " + finalPeerid + "," + "onUserAudioStatus = 0","TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
                                                    if (mRoomManagerObserver != null) {
                                                        mRoomManagerObserver.onUserAudioStatus(finalPeerid, 0);
                                                    }
                                                }
                                            }
                                        });

                                    }
                                }
                            }

                            if(mMediaEngine!=null){
                                if(peerId.equals(myself.getPeerId())){
                                    mMediaEngine.detachRendererFromPeer(myself.getPeerId());
                                    if(myself.getPeerId().endsWith(":tksmall")){
                                        mMediaEngine.stopLocalSmallMedia();
                                    }else {
                                        mMediaEngine.stopLocalMedia();
                                    }
                                }
                            }
                            XLog.i("onSetProperty completedStream.clear()", "TKRoomManagerImpl", 0);
                            // The map is cleared after the key loop ends. Clearing it inside the
                            // loop would change the key set while it is being iterated.
                            mCompletedStream.clear();
                            mJoinedLive = false;
                        }
                    }
                }
            }
            // With no known user nothing is applied and no listener is notified.
            if (user == null) {
                XLog.i("onSetProperty user == null, peerid: " + peerId + " properties: " + (properties!=null?properties.toString():""),"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
                return;
            }

            if (properties.has("role")) {
                user.setRole(properties.optInt("role"));
            }
            if (properties.has("raisehand")) {
                user.setRaiseHand(properties.optBoolean("raisehand"));
                user.setRaiseHandTs(jsonObject.optLong("ts"));
                XLog.i("raisehand "+ jsonObject,"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (!isRoomPlayBack && user.getPeerId().equals(myself.getPeerId())) {
                    // Own raise-hand changes send their timestamp back as "raisehand_ts" with the
                    // target "__none".
                    changeUserProperty(user.getPeerId(), "__none", "raisehand_ts", jsonObject.optLong("ts"));
                }
            }

            if (properties.has("hasaudio")) {
                user.setHasAudio(properties.optBoolean("hasaudio"));
            }
            if (properties.has("hasvideo")) {
                user.setHasVideo(properties.optBoolean("hasvideo"));
            }
            if (properties.has("tk_vicecamera")) {
                user.setTkViceCamera(properties.optString("tk_vicecamera"));
            }
            if (properties.has("tk_maincamera")) {
                String oldTkMainCamera = user.getTkMainCamera();
                String newtTkMainCamera = properties.optString("tk_maincamera");
                if (!TextUtils.isEmpty(newtTkMainCamera)){
                    // Before the main camera switches, the old camera stream's mute-audio flag is
                    // replayed. Muted means unPlayAudio, otherwise playAudio. An empty new value
                    // changes nothing.
                    if (mCompletedStream.get(user.getPeerId()+":"+oldTkMainCamera)!=null){
                        if (mCompletedStream.get(user.getPeerId() + ":" + oldTkMainCamera).isEnableMuteAudio()) {//旧的状态
                            unPlayAudio(user.getPeerId());
                        }else {
                            playAudio(user.getPeerId());
                        }
                    }
                    user.setTkMainCamera(properties.optString("tk_maincamera"));
                }
            }
            if (properties.has("candraw")) {
                user.setCanDraw(properties.optBoolean("candraw"));
            }
            if (properties.has("canshare")) {
                user.setCanShare(properties.optBoolean("canshare"));
            }
            if(properties.has("tk_disableaudio")){
                user.setDisableAudio(properties.optBoolean("tk_disableaudio",false));
            }
            if(properties.has("tk_disablevideo")){
                boolean disableVideo = properties.optBoolean("tk_disablevideo",false);
                user.setDisableVideo(disableVideo);
                // handDisableVideo runs for a change on any user, not only this one.
                handDisableVideo();
                if(mRoomManagerObserver!=null){
                    mRoomManagerObserver.onVideoDeviceDisableStateChanged(user.getPeerId(),disableVideo);
                }
            }
            if(properties.has("tk_enabledualstream")){
                int enableDualStream = properties.optInt("tk_enabledualstream");
                // Only the value 1 enables dual stream. Any other number, or a missing number,
                // disables it.
                user.setEnableDualStream(enableDualStream==1);
            }

            for (Iterator<String> iterator = properties.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                // For this user outside playback, the "data" key is not copied into the stored
                // properties.
                if (!isRoomPlayBack && myself.getPeerId().equals(peerId) && "data".equals(key)) {
                    continue;
                }
                // A publishstate that this user set on itself is not stored here. Its effect is
                // handled by the publishstate branch above.
                if (TextUtils.equals(myself.getPeerId(),peerId) && TextUtils.equals(myself.getPeerId(),fromId) && TextUtils.equals("publishstate", key)) {
                    continue;
                }
                user.getProperties().put(key, properties.opt(key));
            }
            // If parsing fails the map stays null, and listeners below still receive that null.
            Map<String, Object> stringObjectMap = null;
            try {
                stringObjectMap = AppRtcUtils.jsonToMap(properties);
            } catch (JSONException e) {
                XLog.e("JavaException "+ e.getLocalizedMessage(),"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
            final Map<String, Object> finalStringObjectMap = stringObjectMap;
            final RoomUser finalUser = user;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Notification 1008 is posted on the UI thread only when a whiteboard is
                    // present.
                    if (mTkHasWhiteboard){
                        TKNotificationCenter.getInstance().postNotificationName(1008,finalUser,finalStringObjectMap,fromId,jsonObject);
                    }
                }
            });

            // Prefix match, so any key beginning with "publishstate" is handled. This runs after
            // the stored properties are updated.
            for (Iterator<String> iterator = properties.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                if (key.startsWith("publishstate")) {
                    handlePublishStateChange(user, key);
                }
            }
            runOnUiThread(new UserPropertyRunnable(TKRoomManagerImpl.this,user,stringObjectMap,fromId));
        }
    }

    private void onUpdateAttributeStream(Object[] args) {
        JSONObject jsonObject = (JSONObject) args[0];
        OnUpdateAttributeStreamEntity onUpdateAttributeStreamEntity = JsonUtils.jsonToInstance(jsonObject.toString(), OnUpdateAttributeStreamEntity.class);
        String streamId = onUpdateAttributeStreamEntity.getId();

        JSONObject attrs = null;
        try {
            attrs = new JSONObject(onUpdateAttributeStreamEntity.getAttrs());
        } catch (JSONException e) {
            XLog.e("JavaException "+ e.getLocalizedMessage(),"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber(), e);
            return;
        }

        final StreamInfo stream = getStreamByStreamId(streamId);
        if(stream != null){
        for (Iterator iterator = attrs.keys(); iterator.hasNext(); ) {
            String name = (String) iterator.next();
            try {
                // New attributes overwrite same-named ones, and attributes not named in the update
                // are kept.
                stream.getAttrMap().put(name, attrs.get(name));
            } catch (JSONException e) {
                XLog.e("JavaException "+ e.getLocalizedMessage(),"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber(), e);
            }
        }

        Object outMapObj = stream.getAttrMap().get("position");
        Number number = (Number) outMapObj;
        // Position is -1 unless this update carries "position" and the merged map holds a non-null
        // value. A non-numeric value throws ClassCastException at the cast above.
        final int position = number != null && attrs.has("position") ? number.intValue() : -1;

        // Only streams whose type is "media" notify listeners about attribute changes.
        if("media".equals(stream.getAttrMap().get("type"))){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A missing "pause" counts as false. It is read from the shared map when the
                    // runnable runs.
                    boolean pause= (boolean)(stream.getAttrMap().get("pause") == null ? false : stream.getAttrMap().get("pause"));
                    if(mRoomManagerObserver != null){
                        mRoomManagerObserver.onUpdateAttributeStream(getPeerIdBygetExtensionId(stream.getExtensionId()),position, pause,stream.getAttrMap());
                    }
                    if (mTkHasWhiteboard){
                        TKNotificationCenter.getInstance().postNotificationName(1019,getPeerIdBygetExtensionId(stream.getExtensionId()),position, pause,stream.getAttrMap());
                    }
                }
            });
        }
        }
    }

    /**
     * 用户进入房间
     * @param args args
     */
    private void onUserJoin(Object[] args) {
        JSONObject data = (JSONObject) args[0];
        final ParticipantJoinedEntity participantJoinedEntity = JsonUtils.jsonToInstance(data.toString(), ParticipantJoinedEntity.class);
        try {
            participantJoinedEntity.getRoomUser().setProperties(AppRtcUtils.jsonToMap1(new JSONObject(data.optJSONObject("properties").toString())));
        } catch (JSONException e) {
            XLog.e("JavaException "+ e.getLocalizedMessage(),"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber(), e);
        }
        String peerId = participantJoinedEntity.getId();
        XLog.i("participantJoined peerId = " + peerId,"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());

        RoomUser roomUser =  participantJoinedEntity.getRoomUser();
        // A join without a parsed user still registers an empty RoomUser.
        if(roomUser == null){
            roomUser = new RoomUser();
        }
        // The top-level id always wins over any id inside the parsed user.
        roomUser.setPeerId(peerId);
        // A user who rejoins with the same id replaces the earlier entry.
        mRoomUsers.put(roomUser.getPeerId(), roomUser);
        final RoomUser finalUser = roomUser;
        XLog.i("onUserJoin roomusers.put "+roomUser.getNickName(),"TKRoomManagerImpl",0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onUserJoined(finalUser, false);
                }
                if (mTkHasWhiteboard){
                    // Notification 1006 is sent only when a whiteboard is present, and it passes
                    // the raw join JSON along.
                    TKNotificationCenter.getInstance().postNotificationName(1006,finalUser,Boolean.FALSE,data);
                }
            }
        });
    }

}
