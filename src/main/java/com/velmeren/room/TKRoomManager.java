/*
 * Exposes the room SDK as a lazily built singleton facade over the TKRoomManagerImpl instance
 * obtained when the facade is constructed. Nearly every method passes its arguments straight to
 * that impl and returns its result unchanged. startVideoTest adds a renderer type check and
 * chooses the camera before starting the preview. destroy shuts down the impl first and then drops
 * the cached facade, so the next getInstance builds a new one.
 */
package com.velmeren.room;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.view.View;

import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.TKVideoMirrorMode;
import com.velmeren.room.entity.TkRoomParams;
import com.velmeren.room.entity.VideoProfile;
import com.velmeren.room.listener.OnGetUserListListener;
import com.velmeren.room.TKRoomManagerImpl.TKVideoRotation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.prinerex.RendererCommon;

/**
 * The room SDK's public entry. The classroom calls the SDK only through this class; each call is
 * handed on to the one TKRoomManagerImpl, which runs the room.
 */
public class TKRoomManager {

    /**
     * Public, static and non-final, so any caller can overwrite these values at run time.
     */
    public static String VERSION = "3.0.0";
    public static String SDKVERSION = "3.0.0";
    public static int version = 3;
    public static int tk_sdk_uniform_version = 1;

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a facade that is only
     * partly constructed.
     */
    private static volatile TKRoomManager instance;

    /**
     * Fixed at construction; a facade keeps using this impl even if the impl singleton changes
     * later.
     */
    private final TKRoomManagerImpl impl;

    private TKRoomManager() {
        impl = TKRoomManagerImpl.getInstance();
    }

    /**
     * The first call creates the facade under the class lock; later calls return the cached
     * instance without locking until destroy clears it.
     */
    public static TKRoomManager getInstance() {
        if (instance == null) {
            synchronized (TKRoomManager.class) {
                if (instance == null) {
                    instance = new TKRoomManager();
                }
            }
        }
        return instance;
    }

    /**
     * Two init forms, one taking typed TkRoomParams and one taking a raw map; both go to the
     * matching impl overload.
     */
    public void init(Context context, String appId, TkRoomParams tkParams) {
        impl.init(context, appId, tkParams);
    }

    public void init(Context context, String appId, HashMap<String, Object> params) {
        impl.init(context, appId, params);
    }

    /**
     * Returns the impl's result code unchanged; the other joinRoom and joinPlayBackRoom overloads
     * do the same.
     */
    public int joinRoom(RoomParams roomParams, Map<String, Object> userProperties) {
        return impl.joinRoom(roomParams, userProperties);
    }

    public int joinRoom(String host, int port, String nickname, Map<String, Object> params, Map<String, Object> extraParams) {
        return impl.joinRoom(host, port, nickname, params, extraParams);
    }

    /**
     * Joins a recorded room; TKPlayBackManager drives its seek and resume afterwards.
     */
    public int joinPlayBackRoom(String host, int port, String nickname, Map<String, Object> params, Map<String, Object> extraParams) {
        return impl.joinPlayBackRoom(host, port, nickname, params, extraParams);
    }

    public void getRoomUserNum(int[] roles, String keyValue) {
        impl.getRoomUserNum(roles, keyValue);
    }

    public JSONObject getRoomProperties() {
        return impl.getRoomProperties();
    }

    /**
     * The http(s)://host:port of the room server the room was joined on.
     */
    public String getServerAddr() {
        return impl.getServerAddr();
    }

    /**
     * Shows the local camera in the given renderer (a View), as for the group photo.
     */
    public int startVideoTest(boolean isFront, Object renderer) {
        // A renderer that is not an Android View returns 3 without selecting a camera or starting
        // a preview.
        if (!(renderer instanceof View)) {
            return 3;
        }
        // The camera side is chosen before the preview starts, so the preview opens on the
        // requested camera.
        impl.selectCameraPosition(isFront);
        // The preview is given the view's own Context and always uses SCALE_ASPECT_FILL scaling.
        return impl.playCameraPreview(((View) renderer).getContext(), renderer, RendererCommon.ScalingType.SCALE_ASPECT_FILL);
    }

    public int stopVideoTest() {
        // Ends the preview begun by startVideoTest and returns the impl's code.
        return impl.unPlayCameraPreview();
    }

    /**
     * Four changeUserProperty overloads follow: a single key to a target user, or keyed by
     * extension and camera id with a single key or a whole map, each with or without extra params.
     */
    public int changeUserProperty(String id, String toID, String key, Object value) {
        return impl.changeUserProperty(id, toID, key, value);
    }

    public int changeUserProperty(String extensionID, String cameraId,String key, Object value, HashMap<String,Object> params) {
        return impl.changeUserProperty(extensionID, cameraId, key, value, params);
    }

    public int changeUserProperty(String extensionID,String cameraId, HashMap<String,Object> properties) {
        return impl.changeUserProperty(extensionID, cameraId, properties);
    }

    public int changeUserProperty(String extensionID, String cameraId,HashMap<String,Object> properties, HashMap<String,Object> params) {
        return impl.changeUserProperty(extensionID, cameraId, properties, params);
    }

    public int delMsg(String name, String id, String toID, Object data) {
        return impl.delMsg(name, id, toID, data);
    }

    public void destroy() {
        // The impl is shut down while this facade still references it; only afterwards is the
        // cached facade dropped.
        impl.destroy();
        // The next room gets a new manager, the one TKRoomManagerImpl.getInstance() hands its direct callers too.
        instance = null;
    }

    public int disableAudioDevice(boolean isDisable) {
        // Passes the disable flag on and returns the impl's code; disableVideoDevice does the same
        // for video.
        return impl.disableAudioDevice(isDisable);
    }

    public int disableVideoDevice(boolean isDisable) {
        return impl.disableVideoDevice(isDisable);
    }

    public void enableOtherAudio(boolean isMute) {
        impl.enableOtherAudio(isMute);
    }

    public void enableSendMyVoice(boolean canSend) {
        impl.enableSendMyVoice(canSend);
    }

    public int evictUser(String id) {
        return impl.evictUser(id);
    }

    /**
     * This overload also passes a numeric reason with the peer id.
     */
    public int evictUser(String peerId, int reason) {
        return impl.evictUser(peerId, reason);
    }

    /**
     * The listener is handed to the impl, which reports the result of leaving the group through
     * it.
     */
    public int exitGroup(TKRoomManagerObserver.GroupExitListener listener) {
        return impl.exitGroup(listener);
    }

    public List<Address> getAddressList() {
        return impl.getAddressList();
    }

    public CheckRoomEntity getCheckRoomEntity() {
        return impl.getCheckRoomEntity();
    }

    public List<RoomConfig.CourseAddress> getCourserList() {
        return impl.getCourserList();
    }

    public String getFormVersion() {
        return impl.getFormVersion();
    }

    public RoomUser getMySelf() {
        return impl.getMySelf();
    }

    public RoomEntity getRoomEntity() {
        return impl.getRoomEntity();
    }

    /**
     * This overload delivers the user list to the given listener; the one after it takes no
     * listener.
     */
    public void getRoomUsers(int[] role, int start, int max, String search, HashMap<String, Object> order, OnGetUserListListener listListener) {
        impl.getRoomUsers(role, start, max, search, order, listListener);
    }

    public void getRoomUsers(int[] roleType, int startPage, int pageSize, String nickNameScan, HashMap<String, Object> hashMap) {
        impl.getRoomUsers(roleType, startPage, pageSize, nickNameScan, hashMap);
    }

    public void getStreamStatus(String[] ids) {
        impl.getStreamStatus(ids);
    }

    public RoomUser getUser(String peerId) {
        return impl.getUser(peerId);
    }

    public Map<String, RoomUser> getUsers() {
        return impl.getUsers();
    }

    public boolean isUsedCamera() {
        return impl.isUsedCamera();
    }

    public int leaveRoom() {
        // This overload takes no flag; the impl decides what happens to the service.
        return impl.leaveRoom();
    }

    public int leaveRoom(boolean stopService) {
        // The stopService flag is passed through to the impl unchanged.
        return impl.leaveRoom(stopService);
    }

    public void pauseLocalCamera() {
        impl.pauseLocalCamera();
    }

    public int playAudio(String peerId) {
        return impl.playAudio(peerId);
    }

    /**
     * The view is typed Object here and passed through as is; the play methods below return the
     * impl's result code.
     */
    public int playFile(String extensionId, Object view) {
        return impl.playFile(extensionId, view);
    }

    public int playScreen(String peerId, Object view) {
        return impl.playScreen(peerId, view);
    }

    public int playMedia(String extensionId, Object view) {
        return impl.playMedia(extensionId, view);
    }

    /**
     * This boolean overload plays or pauses the shared media and returns nothing, unlike playMedia
     * with an id and a view.
     */
    public void playMedia(boolean play) {
        impl.playMedia(play);
    }

    public int playVideo(String peerId, Object view, RendererCommon.ScalingType mode) {
        return impl.playVideo(peerId, view, mode);
    }

    /**
     * This overload selects the stream by extension id and camera id instead of a peer id alone.
     */
    public int playVideo(String extensionID, Object renderer, RendererCommon.ScalingType mode,String cameraId) {
        return impl.playVideo(extensionID, renderer, mode, cameraId);
    }

    /**
     * The pubMsg overloads differ only in their trailing parameters: expiry times, or an append-to
     * id with a user property and optional extra params.
     */
    public int pubMsg(String name, String id, String toID, Object data, boolean save, long expiresabs) {
        return impl.pubMsg(name, id, toID, data, save, expiresabs);
    }

    public int pubMsg(String name, String id, String toID, Object data, boolean save, long expiresabs, long expires) {
        return impl.pubMsg(name, id, toID, data, save, expiresabs, expires);
    }

    public int pubMsg(String name, String id, String toID, Object data, boolean save, String appendToId, String userProperty) {
        return impl.pubMsg(name, id, toID, data, save, appendToId, userProperty);
    }

    public int pubMsg(String name, String id, String toID, Object data, boolean save, String appendToId, String userProperty, HashMap<String, Object> otherParams) {
        return impl.pubMsg(name, id, toID, data, save, appendToId, userProperty, otherParams);
    }

    /**
     * Takes the same arguments as playVideo and passes them to the impl's rePlayVideo.
     */
    public int rePlayVideo(String peerId, Object view, RendererCommon.ScalingType mode) {
        return impl.rePlayVideo(peerId, view, mode);
    }

    public void registerMediaFrameObserver(TKMediaFrameObserver observer) {
        // The observer receives raw captured and rendered frames through the TKMediaFrameObserver
        // callbacks.
        impl.registerMediaFrameObserver(observer);
    }

    public void registerRoomObserver(TKRoomManagerObserver observer) {
        impl.registerRoomObserver(observer);
    }

    public void resumeLocalCamera() {
        impl.resumeLocalCamera();
    }

    public void seekMedia(long position) {
        impl.seekMedia(position);
    }

    public int selectCameraPosition(boolean isFront) {
        return impl.selectCameraPosition(isFront);
    }

    public int sendMessage(String message, String userId, Map<String, Object> msgExtensionMap) {
        return impl.sendMessage(message, userId, msgExtensionMap);
    }

    public void setCameraOrientation(TKVideoRotation rotation) {
        // TKVideoRotation is the rotation enum nested in TKRoomManagerImpl.
        impl.setCameraOrientation(rotation);
    }

    public void setInBackGround(boolean inBackGround) {
        impl.setInBackGround(inBackGround);
    }

    public void setLocalVideoMirrorMode(TKVideoMirrorMode mirrorMode) {
        impl.setLocalVideoMirrorMode(mirrorMode);
    }

    public void setMuteAllStream(boolean muteAllStream) {
        impl.setMuteAllStream(muteAllStream);
    }

    public int setRemoteAudioVolume(double volume, String peerId, int mp3) {
        // The trailing int is passed through as is, together with the volume and the peer id.
        return impl.setRemoteAudioVolume(volume, peerId, mp3);
    }

    public int setVideoProfile(int w, int h) {
        return impl.setVideoProfile(w, h);
    }

    public int setVideoProfile(VideoProfile videoProfile) {
        // Unlike the width and height overload, this one takes a VideoProfile object.
        return impl.setVideoProfile(videoProfile);
    }

    public int startAudioRecording(String filePath, boolean hasAudioCallback, boolean hasPlayCallback) {
        return impl.startAudioRecording(filePath, hasAudioCallback, hasPlayCallback);
    }

    public void startShareMedia(String url, boolean hasVideo, String toID, Map<String, Object> attrs) {
        impl.startShareMedia(url, hasVideo, toID, attrs);
    }

    public int startShareScreen(Intent intent) {
        // The Intent is handed to the impl unchanged to start screen sharing.
        return impl.startShareScreen(intent);
    }

    public int stopAudioRecording() {
        return impl.stopAudioRecording();
    }

    public boolean stopShareMedia() {
        // Returns the impl's boolean result instead of an int code.
        return impl.stopShareMedia();
    }

    public int stopShareScreen() {
        return impl.stopShareScreen();
    }

    public void switchService(String serverName) {
        impl.switchService(serverName);
    }

    public void switchServiceToCountry(String country) {
        // Passes a country value instead of a server name; switchService takes the name.
        impl.switchServiceToCountry(country);
    }

    public int unPlayAudio(String peerid) {
        return impl.unPlayAudio(peerid);
    }

    public int unPlayFile(String extensionId) {
        return impl.unPlayFile(extensionId);
    }

    public int unPlayMedia(String extensionId) {
        return impl.unPlayMedia(extensionId);
    }

    public int unPlayScreen(String peerid) {
        return impl.unPlayScreen(peerid);
    }

    public int unPlayVideo(String peerid) {
        // Stops playback started by playVideo for that peer; the next overload does the same for a
        // specific camera id.
        return impl.unPlayVideo(peerid);
    }

    public int unPlayVideo(String extensionID,String cameraId) {
        return impl.unPlayVideo(extensionID, cameraId);
    }
}
