package com.velmeren.room;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import com.zalnotra.room.ViewHelper;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.media.entity.TKIceCandidate;
import com.velmeren.room.entity.PlayingInfo;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TKWBStatsReport;
import com.velmeren.room.entity.TkVideoStatsReport;
import com.velmeren.signaling.RoomListener;
import com.velmeren.utils.DeviceUtils;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;
import org.prinerex.SessionDescription;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener,
        TKNotificationCenter.NotificationCenterDelegate {

    static String SDKVERSION = TKRoomManager.SDKVERSION;
    private int bitrate;
    /**
     * 0 means no group change is pending. exitGroup sets 2 while leaving.
     */
    private volatile int mGroupState;
    private int sampleRate;
    private int stereo;
    private Context mApplicationContext;
    private TKMediaEngine mMediaEngine;
    private TKRoomManagerObserver mRoomManagerObserver;
    private volatile String mRoomId;
    private volatile String mRoomIp;
    private String mRecordFilePath;
    private final Map<String, RoomUser> mRoomUsers;
    private final Map<String, String> mPublishStreamConnectionToStreamId;
    private final Map<String, StreamInfo> mCompletedStream;
    private final Map<String, StreamInfo> mStreamIdToConnectionId;
    private String mSelfIp;
    private final Handler mTimeOutHandler;
    private final ConcurrentHashMap<String, InterfaceTimeoutRunnable> mInterfaceTimeoutRunnableMap;
    private int mRoomType;
    private RoomUser myself;
    private RoomEntity mRoomEntity;
    private boolean isRoomPlayBack;
    private String mTkUiVersion;
    /**
     * Posted on mTimeOutHandler and kept in mInterfaceTimeoutRunnableMap by interface name, so a
     * pending timeout can be found by that name.
     */
    public static class InterfaceTimeoutRunnable implements Runnable {
        public interface Callback {
            void onFinish();
        }
        private Callback callback;
        public InterfaceTimeoutRunnable(Callback callback) {
            this.callback = callback;
        }
        @Override
        public void run() {
            XLog.i( "InterfaceTimeoutRunnable onFinish", "InterfaceTimeoutRunnable", 0 );
            callback.onFinish();
        }
    }

    /**
     * Builds the join-room payload and also changes myself: marks it as foreground and derives
     * drawing and sharing rights from role.
     */
    private JSONObject createUserProperties() {
        Map<String, Object> mapRet = new HashMap<>();
        myself.setInBackGround(false);
        myself.setUiVersion(mTkUiVersion);

        // Roles below 2 can always draw and share. Other roles keep whatever sharing right they
        // already had.
        myself.setCanDraw(myself.getRole() < 2);
        myself.setCanShare(myself.isCanShare() || myself.getRole() < 2);
        myself.setTkIp(mSelfIp);
        // Reuses the user's existing properties map so extra properties survive. The listed keys
        // overwrite any earlier values.
        ConcurrentHashMap<String, Object> userProperties = (myself.getProperties() != null) ? myself.getProperties() : new ConcurrentHashMap<String, Object>();
        userProperties.put("hasaudio", myself.isHasAudio());//必传字段
        userProperties.put("hasvideo", myself.isHasVideo());//必传字段
        userProperties.put("role", myself.getRole());//必传字段
        userProperties.put("nickname", myself.getNickName());//必传字段
        userProperties.put("publishstate", myself.getPublishState());// 必传字段
        userProperties.put("tk_disablevideo", myself.isDisableVideo());
        userProperties.put("tk_disableaudio", myself.isDisableAudio());
        userProperties.put("tk_ip", mSelfIp);
        userProperties.put("serial", mRoomId);
        userProperties.put("id", myself.getPeerId());
        userProperties.put("tk_agent", "Client");
        userProperties.put("tk_kernelversion", Build.VERSION.SDK_INT);

        HashMap<String, String> deviceInfo = new HashMap<>();
        String brand = Build.BRAND;
        deviceInfo.put("devicebrand", brand);//设备品牌
        deviceInfo.put("devicemodel", Build.MODEL);//设备型号
        deviceInfo.put("osname", "Android");//操作系统名称
        String customOS = DeviceUtils.getCustomOS(brand);
        String customOSVersion = DeviceUtils.getCustomOSVersion(brand);
        // Falls back to brand and Android release when no custom OS is known, for example "samsung
        // 13".
        deviceInfo.put("osversion", (TextUtils.isEmpty(customOS)?brand:customOS) + " " + (TextUtils.isEmpty(customOSVersion) ? Build.VERSION.RELEASE :customOSVersion));//操作系统版本
        userProperties.put("tk_deviceinfo", deviceInfo);//设备信息
        mapRet.put("properties", userProperties);//必传字段
        myself.setProperties(userProperties);
        HashMap<String, Object> basicinfo = new HashMap<>();
        basicinfo.put("tk_fingerprint", DeviceUtils.getDeviceId(mApplicationContext));
        basicinfo.put("tk_sdk_uniform_version", TKRoomManager.tk_sdk_uniform_version);//SDK统一版本标识
        mapRet.put("basicinfo", basicinfo);//基础信息


        HashMap<String, Object> roomInfo = new HashMap<>();
        roomInfo.put("roomid", mRoomId);
        roomInfo.put("roomtype", mRoomType);
        if(mRoomEntity != null) {
            roomInfo.put("companyid", mRoomEntity.getCompanyId());
        }
        if (!TextUtils.isEmpty(mRecordFilePath)) {
            roomInfo.put("recordfilepath", mRecordFilePath);
        }
        mapRet.put("roominfo", roomInfo);//房间信息

        HashMap<String, String> appinfo = new HashMap<>();
        appinfo.put("appname", DeviceUtils.getAppName(mApplicationContext));
        appinfo.put("appversion", DeviceUtils.getAppVersionName(mApplicationContext));
        appinfo.put("uisdkversion", mTkUiVersion);
        appinfo.put("sdkversion", SDKVERSION);
        mapRet.put("appinfo", appinfo);

        HashMap<String, String> mediadevices = new HashMap<>();

        AudioManager audioManager = (AudioManager) mApplicationContext.getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo[] audioInputDevices = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
        AudioDeviceInfo[] audioOutputDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);

        if (audioInputDevices != null && audioInputDevices.length > 0) {
            // The first device the platform lists is reported as the default. With no devices the
            // key is left out.
            AudioDeviceInfo defaultInputDevice = audioInputDevices[0];
            if (defaultInputDevice != null) {
                String audioinput = DeviceUtils.getDeviceTypeString(defaultInputDevice.getType());
                mediadevices.put("audioinput", audioinput);               //音频采集设备
            }
        }

        if (audioOutputDevices != null && audioOutputDevices.length > 0) {
            AudioDeviceInfo defaultOutputDevice = audioOutputDevices[0];
            if (defaultOutputDevice != null) {
                String audiooutput = DeviceUtils.getDeviceTypeString(defaultOutputDevice.getType());
                mediadevices.put("audiooutput", audiooutput);          //音频播放设备
            }
        }
        // An empty string is sent when there is no engine or camera name.
        mediadevices.put("videoinput", (mMediaEngine != null && !TextUtils.isEmpty(mMediaEngine.getDefaultCameraName())) ? mMediaEngine.getDefaultCameraName() : "");

        mapRet.put("mediadevices", mediadevices);

        // A fresh join always reports reentry as false.
        mapRet.put("reentry", false);//用户是否重连入房间
        mapRet.put("toID", myself.getPeerId());
        if (mRoomEntity != null && myself != null) {
            mRoomEntity.setServerName(myself.getServerName());
        }
        JSONObject params = new JSONObject(mapRet);
        XLog.i("emit_joinroom=" + params, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        XLog.i("myself.peerId = " + myself.getPeerId(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        return params;
    }
    Map<String, TKWBStatsReport> statsMap;

    private void emitStreamStatus() {
        // Only our own stats are reported. Without an entry for our peer id nothing is sent.
        if (!statsMap.containsKey(myself.getPeerId())) {
            return;
        }
        TKWBStatsReport info = statsMap.get(myself.getPeerId());
        if (info == null) {
            return;
        }
        TkVideoStatsReport videoStats = info.videoStatsReport;
        long videoDelay = videoStats.currentDelay;
        long width = videoStats.farmeWidth;
        long height = videoStats.farmeHeight;
        long audioDelay = info.audioStatsReport.currentDelay;
        JSONObject audio = new JSONObject();
        JSONObject video = new JSONObject();
        JSONObject cpuOccupancy = new JSONObject();
        try {
            video.put("videoWidth", width);
            video.put("videoHeight", height);
            video.put("currentDelay", videoDelay);
            audio.put("currentDelay", audioDelay);
            // cpuOccupancy is always sent as 0. The object under that name also carries the video
            // and audio figures.
            cpuOccupancy.put("cpuOccupancy", 0);
            cpuOccupancy.put("video", video);
            cpuOccupancy.put("audio", audio);

            JSONObject jsonArgs = new JSONObject();
            // Sends an empty streamId when we have no completed stream.
            jsonArgs.put("streamId", mCompletedStream.get(myself.getPeerId()) != null ? mCompletedStream.get(myself.getPeerId()).getStreamId() : "");
            jsonArgs.put("peerId", myself.getPeerId());
            jsonArgs.put("stats", cpuOccupancy);
            sendSignalMessage("setStreamStats", null, jsonArgs);
        } catch (JSONException e) {
            String message = ViewHelper.appendStackTrace(e, new StringBuilder("JavaException "));
            ViewHelper.logException(Thread.currentThread().getStackTrace()[2], message, "TKRoomManagerImpl", e);
        }

    }

    private void ackUnSubscribe(Object[] args, final String streamId) {
        int errorCode = (int) args[0];
        XLog.i("TheDownStreamState [Unsubscribe] <success>  stream-id: " + streamId + " errorCode = "
                        + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        XLog.i("unsubscribe_Ack errorCode = " + errorCode,
                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        if (errorCode != 0) {
            XLog.i("unsubscribe error msg: " + (String) args[1],
                    "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber()
            );
        }
        // Removes the entry for this stream whatever errorCode was. args[1] is read as the error
        // text only when errorCode is non-zero.
        if (mCompletedStream.size() > 0) {
            for (String publishStreamId : mCompletedStream.keySet()) {
                if (mRoomManagerObserver != null && mCompletedStream.get(publishStreamId) != null && streamId.equals(mCompletedStream.get(publishStreamId).getStreamId())) {
                    removeStreamByStreamId(mCompletedStream, streamId);
                }
            }
        }

    }

    private void ackUnpublishSmallVideo(Object[] args) {
        // args[0] is the error code. args[1] is read as a message only when it is non-zero.
        int errorCode = (int) args[0];
        XLog.i("unpublishSmall_Ack errorCode" + errorCode,
                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errorCode != 0) {
            XLog.i((String) args[1],
                    "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber()
            );
        }
    }

    private volatile String cacheChangeUserPropertyPublishStateToId;

    private TKRoomManagerObserver.GroupExitListener mGroupExitListener;
    private void convertToId(Object[] args) {
        // Only room type 8 outside playback rewrites recipients. Other toID values are left as
        // they are.
        if (args == null || args.length == 0 || isRoomPlayBack || mRoomType != 8) {
            return;
        }
        Object arg = args[0];
        if (arg == null) {
            return;
        }
        if (arg instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)arg;
            try {
                String toId = jsonObject.optString("toID");
                String sendToId = null;
                if ("__allExceptAuditor".equals(toId)) {
                    sendToId = "__all";
                } else if ("__allExceptAuditorAndSender".equals(toId)) {
                    sendToId = "__allExceptSender";
                } else {
                    return;
                }
                // Changes args[0] in place, so whoever sends these args afterwards uses the new
                // recipient.
                jsonObject.put("toID", sendToId);
            } catch (JSONException e) {
                String message = ViewHelper.appendStackTrace(e, new StringBuilder("JavaException "));
                ViewHelper.logException(Thread.currentThread().getStackTrace()[2], message, "TKRoomManagerImpl", e);
            }

        }
    }

    private int exitGroup(String groupId, TKRoomManagerObserver.GroupExitListener mGroupExitListener) {
        XLog.i("exitGroup", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Only one group change may be in progress. A non-zero state makes this return -1 without
        // sending anything.
        if (mGroupState != 0) {
            XLog.i(" exitGroup error state", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return -1;
        }
        cacheChangeUserPropertyPublishStateToId = "";
        this.mGroupExitListener = mGroupExitListener;
        // Setting 2 marks the exit as started, so a second call is refused until the state goes
        // back to 0.
        mGroupState = 2;

        // If the server never answers, the listener is still called after 60 seconds, so the
        // caller is not left waiting.
        InterfaceTimeoutRunnable runnable = new InterfaceTimeoutRunnable(new InterfaceTimeoutRunnable.Callback() {
            @Override
            public void onFinish() {
                XLog.i("exitGroup timeOut", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (TKRoomManagerImpl.this.mGroupExitListener != null) {
                    TKRoomManagerImpl.this.mGroupExitListener.onGroupExit();
                }
            }
        });
        mInterfaceTimeoutRunnableMap.put("exitGroup", runnable);
        mTimeOutHandler.postDelayed(runnable, 60 * 1000);



        // Drops every subscription except our own published stream. In playback nothing is ours,
        // so all are dropped.
        for (String id : mCompletedStream.keySet()) {
            if (isRoomPlayBack || !id.equals(myself.getPeerId())) {
                unsubscribe(mCompletedStream.get(id));
            }
        }
        for (RoomUser roomUser : mRoomUsers.values()) {
            roomUser.clearPublished();
        }

        JSONObject object = new JSONObject();
        try {
            object.put("groupId", groupId);
        } catch (JSONException e) {
            String message = ViewHelper.appendStackTrace(e, new StringBuilder("JavaException "));
            XLog.e(message, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // Leaving is sent as "joinGroup" with the target groupId.
        sendSignalMessage("joinGroup",  null, object);
        return 0;
    }


    private void handleAnswer(final String streamId, String sdpString) {
        final SessionDescription.Type type = SessionDescription.Type.ANSWER;
        String extensionId = null;
        // Same lookup order as handleCandidate: our own published streams first, then subscribed
        // streams. Without an extension id the answer is dropped.
        if (mPublishStreamConnectionToStreamId.containsValue(streamId)) {
            extensionId = getConnectionIdByStreamId(mPublishStreamConnectionToStreamId, streamId);
        } else {
            StreamInfo info = getStreamByStreamId(streamId);
            if (info != null) {
                extensionId = info.getExtensionId();
            }
        }

        if (TextUtils.isEmpty(extensionId)) {
            return;
        }
        TextUtils.isEmpty(extensionId);

        final String tempSdpString = sdpCandidateReplaceIp(sdpString);
        // Adds an fmtp line after the opus rtpmap line, only if that exact text is present. With
        // bitrate 64000, sampleRate 48000 and stereo 1 the added line is "a=fmtp:111
        // minptime=10;useinbandfec=1;maxaveragebitrate=64000;maxplaybackrate=48000;stereo=1".
        sdpString = tempSdpString.replace("a=rtpmap:111 opus/48000/2", "a=rtpmap:111 opus/48000/2\na=fmtp:111 minptime=10;useinbandfec=1;maxaveragebitrate=" + bitrate + ";maxplaybackrate=" + sampleRate + ";stereo=" + stereo);

        // The extension id equals our peer id only for our own upstream; everything else is a
        // subscription.
        if (TextUtils.equals(extensionId, myself.getPeerId())) {
            String detail = "TheUpStreamState [Publish] [ReceiveAnswer] extension-id: " + extensionId + " stream-id: " + streamId;
            XLog.i(detail, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        } else {
            String detail = "TheDownStreamState [Subscribe] [ReceiveAnswer] extension-id: " + extensionId + " stream-id: " + streamId;
            XLog.i(detail, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        if (!TextUtils.isEmpty(extensionId) && mMediaEngine != null) {
            final SessionDescription answer = new SessionDescription(type, sdpString);
            final String finalExtensionId = extensionId;
            mMediaEngine.processAnswer(answer, finalExtensionId,streamId);
        }

    }

    private void handleCandidate(String streamId, String msg) {
        String extensionId = null;
        JSONObject messageJson = null;
        try {
            messageJson = new JSONObject(msg);
        } catch (JSONException e) {
            String message = ViewHelper.appendStackTrace(e, new StringBuilder("JavaException "));
            ViewHelper.logException(Thread.currentThread().getStackTrace()[2], message, "TKRoomManagerImpl", e);
        }

        String candidate = messageJson.optString("candidate");
        // IPv6 candidates are skipped
        String regex = ".+ ([\\da-fA-F]{0,4}:){5,7}[\\da-fA-F]{0,4} .+";
        if (Pattern.matches(regex, candidate)) {
            return;
        }
        if (candidate.contains("TCP")) {
            return;
        }
        if(mRoomIp != null && !TextUtils.isEmpty(mRoomIp)) {
            // Every dotted IPv4 address in the candidate is rewritten to the room address, so the
            // engine connects through it and not the address the server reported.
            candidate = candidate.replaceAll("(\\d+\\.){3}\\d+", mRoomIp);
        }
        final TKIceCandidate iceCandidate = new TKIceCandidate(candidate, messageJson.optString("sdpMid"),
                Integer.parseInt(messageJson.optString("sdpMLineIndex")));
        XLog.i("onSignalingMessage candidate streamId = " + streamId,
                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        StreamInfo currentStreamInfo = getStreamByStreamId(streamId);
        // A stream we publish is keyed by connection id in mPublishStreamConnectionToStreamId. Any
        // other stream takes its extension id from its StreamInfo. Without either, the candidate
        // is dropped.
        if (mPublishStreamConnectionToStreamId.containsValue(streamId)) {
            extensionId = getConnectionIdByStreamId(mPublishStreamConnectionToStreamId, streamId);
        } else if (currentStreamInfo != null) {
            extensionId = currentStreamInfo.getExtensionId();
        }

        if (TextUtils.isEmpty(extensionId)) {
            return;
        }
        mMediaEngine.addRemoteIceCandidate(iceCandidate, extensionId);
    }

    private void handlePublishStateChange(final RoomUser user, String cameraId) {
        String finalCameraId = getCameraId(cameraId);
        int newAudio = user.audioStatus();
        int newVideo = user.videoStatus(finalCameraId);
        int oldAudio = user.getAudioPublished();
        int oldVideo = user.getVideoPublished(finalCameraId);
        String exId = user.getPeerId();
        XLog.i("handlePublishStateChange user-id: " + exId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (!TextUtils.isEmpty(finalCameraId)) {
            // Per-camera state is keyed as "peerId:cameraId", and the same key is used for
            // connections, playing info and the stream maps below.
            exId = exId + ":" + finalCameraId;
            if (finalCameraId.equals(user.getTkMainCamera())) {
                // Only the main camera's "publishstate:<cameraId>" property updates the user's
                // overall publish state.
                if (user.getProperties().get("publishstate:" + finalCameraId) != null) {
                    user.setPublishState((int) user.getProperties().get("publishstate:" + finalCameraId));
                }
            }
        } else {
            if (user.getProperties().get("publishstate") != null) {
                user.setPublishState((int) user.getProperties().get("publishstate"));
            }
        }

        // Unpublished users lose their connection, but our own is kept unless this is playback.
        if (user.getPublishState(finalCameraId) == 0 && mMediaEngine != null &&
                (!exId.equals(myself.getPeerId()) || isRoomPlayBack)) {
            mMediaEngine.closeConnection(exId);
        }
        final PlayingInfo playingInfo = getPlayingInfo(exId);
        if (playingInfo != null) {
            // Muting only switches on here. Turning it back off is left to other paths.
            if (newAudio == 0) {
                playingInfo.setEnableMuteAudio(true);
            }
            if (newVideo == 0) {
                playingInfo.setEnableMuteVideo(true);
            }
        }
        XLog.i("TheStreamEvent [VideoStatus] user-id: " + user.getPeerId() + ",device-id: " + finalCameraId + ",videoPublished= " + oldVideo + " newvideo =" + newVideo + " mCompletedStream.containsKey(exId): " + mCompletedStream.containsKey(exId) + " user.getPublishState(): " + user.getPublishState()
                , "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Java precedence reads this as ((known connection and new == 1) or new == 0) and a
        // change. A drop to 0 is always reported, but a rise to 1 is reported only once
        // mStreamIdToConnectionId holds exId. Until then the old value stays, so a later call can
        // still report it.
        if ((mStreamIdToConnectionId.containsKey(exId) && newVideo == 1 || newVideo == 0) && oldVideo != newVideo) {
            user.setVideoPublished(finalCameraId, newVideo);
            final String cameraIdFinal = finalCameraId;
            // Observers are always called on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        if (!TextUtils.isEmpty(cameraIdFinal)) {
                            mRoomManagerObserver.onUserVideoStatus(user.getPeerId(), newVideo, cameraIdFinal);
                        } else {
                            mRoomManagerObserver.onUserVideoStatus(user.getPeerId(), newVideo);
                        }
                    }
                }
            });
        }

        XLog.i("TheStreamEvent [AudioStatus] user-id: " + user.getPeerId() + ",audioPublished = " + oldAudio + "newaudio =" + newAudio + " mStreamIdToConnectionId.containsKey(exId): " + mStreamIdToConnectionId.containsKey(exId) + " user.getPublishState(): " + user.getPublishState()
                , "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if ((mStreamIdToConnectionId.containsKey(exId) && newAudio == 1 || newAudio == 0) && oldAudio != newAudio) {
            user.setAudioPublished(newAudio);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onUserAudioStatus(user.getPeerId(), newAudio);
                    }
                }
            });


        }
    }

}
