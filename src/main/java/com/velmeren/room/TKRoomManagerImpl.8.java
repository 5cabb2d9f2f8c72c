package com.velmeren.room;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.room.ViewHelper;
import com.velmeren.base.json.GsonExclusionStrategy;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.entity.ParticipantEvictedEntity;
import com.velmeren.signaling.entity.RemoteMessageEntity;
import com.velmeren.utils.AppRtcUtils;
import com.velmeren.utils.DeviceUtils;
import com.velmeren.utils.JsonUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

/**
 * Core of a room session. It takes media engine, signaling and notification-center events and
 * reports them to one TKRoomManagerObserver. Observer calls go through runOnUiThread and are
 * skipped while no observer is set.
 */
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

	private static volatile TKRoomManagerImpl instance = null;

	/**
	 * Read once when the class loads, and sent as "minversion" with small streams.
	 */
	static int version = TKRoomManager.version;
	private int bitrate;
	private boolean disableAutoLeaveRoom;
	private RoomParams mRoomParams;
	private int sampleRate;
	private int stereo;
	private Context mApplicationContext;
	private TKMediaEngine mMediaEngine;
	private TKRoomManagerObserver mRoomManagerObserver;
	private RoomUser myself;
	private volatile String mRoomId;
	private int mRoomType;
	private int mRoomVideoFps;
	private int mScreenHeight;
	private int mVideoCodecType;
	private volatile boolean mMsgCacheFlag;
	private List<String> mMsgCache;
	private final Map<String, RoomUser> mRoomUsers;
	private volatile int mStatus;
	private final Map<String, String> mPublishStream;
	private final Map<String, StreamInfo> mCompletedStream;
	private int mAudioOnlyRoomType;
	private Map<String, Object> mAttributes;
	private boolean mTkHasWhiteboard;
	private int mTkVideoCodec;
	private volatile String cacheChangeUserPropertyPublishStateToId;
	private JSONObject signIMJoinroomMsg; //收IM 请求时加入房间返回的信令
	private JSONObject signNormalJoinroomMsg;
	boolean isRoomDisconnected = false;

	private void onUserKickOut(Object[] args) {
		// Playback rooms ignore kicks entirely.
		if (mRoomId.endsWith(":playback")) //回放时忽略此消息
			return;
		final JSONObject finalJson = (JSONObject) args[0];
		ParticipantEvictedEntity entity = finalJson == null ? null : (ParticipantEvictedEntity) JsonUtils.jsonToInstance(finalJson.toString(), ParticipantEvictedEntity.class);
		// The whiteboard is told only when the message parses. The observer below is always
		// called, even with a null message.
		if(entity != null){
			String fromId = entity.getFromId();

			// attach the kicking user's properties unless the server did it
			try {
				if(!"__TKServer".equals(fromId) && getUser(fromId) != null) {
					Map<String, Object> properties = getUser(fromId).getProperties();
					JSONObject json = new JSONObject();
					for (String key : properties.keySet()) {
						json.put(key, properties.get(key));
					}
					finalJson.put("properties", json);
				}
			} catch (JSONException e) {
				String message = "JavaException " + e.toString();
				ViewHelper.logException(Thread.currentThread().getStackTrace()[2], message, "TKRoomManagerImpl", e);
			}

			XLog.i("onUserKickOut onParticipantEvicted  = " + finalJson, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mTkHasWhiteboard) {
						TKNotificationCenter.getInstance().postNotificationName(1012, finalJson);
					}
				}
			});
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mRoomManagerObserver != null) {
					mRoomManagerObserver.onKickedout(finalJson);
				}
			}
		});
		// Unless disabled, the room is left even when the kick message could not be parsed.
		if(!disableAutoLeaveRoom) {
			XLog.i("TheActiveState [Leave] KickOut = " + (finalJson != null ? finalJson.toString() : ""), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			leaveRoom();
		}
	}

	private void processJoinRoomAckMsg(boolean isIM, JSONObject obj) {
		if(obj == null){
			return ;
		}
		setUserList(obj.optJSONArray("userlist").toString(), false);
		JSONObject msgList = obj.optJSONObject(isIM ? "messageList" : "msglist");
		// Type 1 publishes the flag only when the server list lacks it. Type 2 deletes it whether
		// present or not.
		if (!msgList.has("OnlyAudioRoom") && mAudioOnlyRoomType == 1){
			pubMsg("OnlyAudioRoom", "OnlyAudioRoom", "__all", new HashMap<String,Object>(), true, null, null);
		}else if (mAudioOnlyRoomType == 2){
			delMsg("OnlyAudioRoom", "OnlyAudioRoom", "__all", new HashMap<String,Object>());
		}
		List<Map<String, Object>> messageList = new ArrayList<>();
		List<String> cache = mMsgCache;
		if (cache == null)
			cache = new ArrayList<>();
		// From here on nothing is cached. Messages cached before the ack are merged ahead of the
		// listed ones, then all are sorted.
		mMsgCacheFlag = true;
		mMsgCache = null;
		for (int idx = 0; idx < cache.size(); idx++) {
			try {
				messageList.add(AppRtcUtils.jsonToMap(new JSONObject(cache.get(idx))));
			} catch (JSONException e) {
				XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
		}
		Iterator<String> it = msgList.keys();
		while (it.hasNext()) {
			String key = it.next();
			JSONObject jObj = msgList.optJSONObject(key);
			try {
				messageList.add(AppRtcUtils.jsonToMap(jObj));
			} catch (JSONException e) {
				XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
		}
		XLog.i("ackjoinroom messagelist size : " + messageList.size(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		// Cached and listed messages are replayed in seq order. A pair whose seq cannot be read
		// compares as equal.
		Collections.sort(messageList, new Comparator<Object>() {
			@Override
			public int compare(Object lhs, Object rhs) {
				try {
					return Long.valueOf(optLong((Map)lhs,"seq")).compareTo(optLong((Map)rhs,"seq"));
				}catch (Exception e) {
					XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
				}
				return 0;
			}
		});

		// The whiteboard gets the user list and the sorted messages before any message is
		// dispatched locally, and streams are set only after that.
		if (mTkHasWhiteboard) {
			TKNotificationCenter.getInstance().postNotificationName(1005, obj.optJSONArray("userlist"), messageList, obj);
		}

		// messageList
		for (int i = 0; i < messageList.size(); i++) {
			String json = JsonUtils.mapToJson(messageList.get(i));
			RemoteMessageEntity msg = (RemoteMessageEntity) JsonUtils.jsonToInstance(json, RemoteMessageEntity.class, new GsonExclusionStrategy(), new RemoteMessageEntity.Deserializer(), RemoteMessageEntity.class);
			try {
				onRemoteMessage(true, true, msg, new JSONObject(json));
			} catch (JSONException e) {
				XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
		}

		if (isIM) {
			setStreamList(obj.toString());
		} else {
			setStreamList(obj);
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mRoomManagerObserver != null) {
					mRoomManagerObserver.onInfo(1506, "enter room finish");
				}
			}
		});
		// Both stored join replies are dropped once handled, whichever one was processed.
		signIMJoinroomMsg = null;
		signNormalJoinroomMsg = null;
		XLog.i("processJoinRoomAckMsg end, isIM : " + isIM, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
	}

	private int publishStream(String streamId, String streamType) {
		if (mStatus != 6) {
			return 2;
		}
		if (mPublishStream.containsKey(streamId)) {
			return 6;
		}
		// The id is stored before the request is built, so a repeat call with the same id returns
		// 6. The map keeps the stream type as passed, which may be empty.
		mPublishStream.put(streamId, streamType);

		streamType = TextUtils.isEmpty(streamType) ? "video" : streamType;

		JSONObject param = new JSONObject();
		JSONObject attrs = new JSONObject();
		try {
			int vcodec;
			// A value of -1 lets the height pick the codec. A screen height of 1080 gives 2, and a
			// room height of 480 gives mVideoCodecType.
			if (mTkVideoCodec == -1) {
				int videoHeight = "screen".equals(streamType) ?
						mScreenHeight :
						getRoomVideoH();
				vcodec = videoHeight >= 720 ?
						2 :
						mVideoCodecType;
			} else {
				vcodec = mTkVideoCodec;
			}
			param.put("vcodec", vcodec);

			if(streamId.endsWith(":tksmall")){
				param.put("norecord", true);
			}else{
				param.put("norecord", false);
			}
			param.put("state","ms");
			param.put("data", false);
			param.put("audio", true);
			param.put("video", myself.isHasVideo());

			if ("screen".equals(streamType))
				param.put("screen", true);
			param.put("minVideoBW", 0);
			param.put("extensionId", streamId);
			if(streamId.endsWith(":tksmall")){
				param.put("minversion", version);
			}
			attrs.put("type", streamType);
			// These are copied after "type", so a "type" key in mAttributes replaces the stream
			// type.
			for (String key : mAttributes.keySet()) {
				attrs.put(key, mAttributes.get(key));
			}
			int videowidth;
			int videoheight;
			int videofps;
			if ("screen".equals(streamType)) {
				int[] videoSize = DeviceUtils.getShareScreenSize(mApplicationContext);
				videowidth = videoSize[0];
				videoheight = videoSize[1];
				videofps = getMaxFpsByResolution(videowidth, videoheight);
				attrs.put("videowidth", videowidth);
				attrs.put("videoheight", videoheight);
			} else {
				videofps = mRoomVideoFps;
			}
			attrs.put("videofps", videofps);

			attrs.put("audiosamplerate", sampleRate);
			attrs.put("audiobitrate", bitrate);
			attrs.put("audiostereo", stereo);
			//给某一个用户发属性
			if (!TextUtils.isEmpty(cacheChangeUserPropertyPublishStateToId)) {
				attrs.put("toID", cacheChangeUserPropertyPublishStateToId);
			}
			param.put("attributes", attrs);
		} catch (JSONException e) {
			XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		}

		XLog.i("publishStream =" + param, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		// The signal type gets the same ":tksmall" suffix, and the other users get
		// tk_enabledualstream = 1.
		if(streamId.endsWith(":tksmall")){
			streamType = streamType + ":tksmall";
			changeUserProperty(myself.getPeerId(), "__allExceptSender", "tk_enabledualstream", Integer.valueOf(1));
		}
		sendSignalMessage("publish", streamType, param, null);
		return 0;
	}

	private void reSubscribe(Object[] args) {
		JSONObject jso = (JSONObject) args[0];
		final String streamId = jso.optString("streamId");
		final StreamInfo streamInfo = getStreamByStreamId(streamId);
		if (streamInfo == null) {
			return;
		}
		ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		unsubscribe(streamInfo);

		// The delay comes from getSubTime() before the task doubles it. Starting from 1, the
		// retries wait 1000, 2000, 4000 and then 8000 ms on every later try. A value of 4 triggers
		// checkProxy here and error 41 below.
		if(streamInfo.getSubTime() == 4) {
			checkProxy();
		}
		// retry after a delay that doubles up to 8 seconds
		scheduledExecutorService.schedule(new Runnable() {
			@Override
			public void run() {
				// subscribe returns 2 without sending when the status is no longer 6, so a retry
				// that fires after leaving the room sends nothing.
				subscribe(streamInfo);
				if (streamInfo.getSubTime() < 8) {
					streamInfo.setSubTime(streamInfo.getSubTime() << 1);
				}
			}
		}, streamInfo.getSubTime() * 1000L, TimeUnit.MILLISECONDS);

		XLog.i("roomManagerObserver.onError subscribe  ret=41   streamId= " + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		if(streamInfo.getSubTime() == 4) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mRoomManagerObserver != null) {
						mRoomManagerObserver.onError(41,"subscribe failed reconnecting connectid = " + streamInfo.getExtensionId());
					}
				}
			});
		}
	}

	/**
	 * Returns null when the object has no "msglist". Unlike the join ack, the result is not
	 * sorted. Pending cached messages are drained into it.
	 */
	private List<Map<String,Object>> setMessageList(JSONObject obj) {
		JSONObject msglist = obj.optJSONObject("msglist");
		if (msglist == null)
			return null;
		List<Map<String, Object>> messageList = new ArrayList<>();
		List<String> cache = mMsgCache;
		if (cache == null)
			cache = new ArrayList<>();
		mMsgCacheFlag = true;
		mMsgCache = null;
		for (int idx = 0; idx < cache.size(); idx++) {
			try {
				messageList.add(AppRtcUtils.jsonToMap(new JSONObject(cache.get(idx))));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Iterator<String> it = msglist.keys();
		while (it.hasNext()) {
			String key = it.next();
			JSONObject jObj = msglist.optJSONObject(key);
			try {
				cache.add(jObj.toString());
				messageList.add(AppRtcUtils.jsonToMap(jObj));
			} catch (JSONException e) {
				XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
		}
		return messageList;
	}

	private int setRemoteVideoStreamTypeI(TK_VIDEO_STREAM_TYPE type,String id, String extensionId,  boolean isSetHas) {
		XLog.i("setRemoteVideoStreamType_i streamType = " + type + "peerId= " + id + " ,deviceId" + extensionId + "isSaveState" + isSetHas, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		if (TextUtils.isEmpty(id)) {
			return 3;
		}
		RoomUser user = getUser(id);
		// the stream shown now and the stream to switch to, as "id" or "id:extensionId" with ":tksmall" for the small one
		String currentExtensionId = TextUtils.isEmpty(extensionId) ? id : id + ":" + extensionId;
		String targetExtensionId;
		if (type == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL) {
			targetExtensionId = currentExtensionId + ":tksmall";
		} else {
			targetExtensionId = currentExtensionId.replace(":tksmall", "");
			currentExtensionId = currentExtensionId.concat(":tksmall");
		}

		// Returns 2 when the user already shows the requested size. Nothing is switched or saved.
		if((user.isSmall(TextUtils.isEmpty(extensionId) ? id : id + ":" + extensionId) && (type == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL)) ||(!user.isSmall(TextUtils.isEmpty(extensionId) ? id : id + ":" + extensionId)&& (type == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_BIG))){
			return 2;
		}

		if (isSetHas) { //是否保存状态
			// The chosen size is saved before the streams are checked, so it is kept even when 43
			// is returned.
			user.putState(TextUtils.isEmpty(extensionId) ? id : id + ":" + extensionId, targetExtensionId.endsWith(":tksmall"), false, false);
		}

		if (mCompletedStream.containsKey(currentExtensionId) && mCompletedStream.containsKey(targetExtensionId) && user.hasState(TextUtils.isEmpty(extensionId) ? id : id + ":" + extensionId)) {

			user.setStreamType(type);
			StreamInfo targetInfo = mCompletedStream.get(targetExtensionId);
			StreamInfo currentInfo = mCompletedStream.get(currentExtensionId);
			// The target stream inherits the video and audio mute flags of the stream being left.
			muteStream(targetInfo, currentInfo.isEnableMuteVideo(),currentInfo.isEnableMuteAudio());

			// the stream switched away from is muted when its video was muted
			if (currentInfo.isEnableMuteVideo()) {
				muteStream(currentInfo, true,true);
			}

			if(mMediaEngine != null){
				mMediaEngine.switchRender(currentExtensionId, targetExtensionId);
			}
			//根据切换的大小流重新设置state
			if (isSetHas) {
				user.putState(!TextUtils.isEmpty(extensionId) ? id + ":" + extensionId : id, targetExtensionId.endsWith(":tksmall"),targetInfo.isEnableMuteVideo(), targetInfo.isEnableMuteAudio());
			}
			return 0;
		}

		// Returned when either stream is not yet completed or the user has no saved state for this
		// key.
		return 43;
	}

    private void step4Join() {
        // Runs once per join attempt. The status stays at 5 or above until something lowers it.
        if (mStatus >= 5) {
            return;
        }
        setStatus(5);
        JSONObject properties = createUserProperties();
        if (mRoomType == 9) {
			try {
				// After a disconnect in room type 9, properties are sent empty and reentry is
				// forced to true. Otherwise reentry follows the room params and is false without
				// them.
				if (isRoomDisconnected) {
					properties.putOpt("properties", new JSONObject());
					properties.put("reentry", true);
				}else {
					properties.put("reentry",mRoomParams == null ? false : mRoomParams.isReentry());
				}
			} catch (JSONException e) {
				String message = "JavaException " + e.toString();
				ViewHelper.logException(Thread.currentThread().getStackTrace()[2], message, "TKRoomManagerImpl", e);
			}
		}
		sendSignalMessage("joinRoom", properties, properties);
		// Cleared only after the request is sent, so the next join is a normal one.
		isRoomDisconnected = false;
        XLog.i("TheActiveState [Join] [Login] <requested> param " + properties.toString(), "TKRoomManagerImpl", 0);
    }

	private int subscribe(StreamInfo info) {
		if (mStatus != 6) {
			return 2;
		}
		if (info != null && !TextUtils.isEmpty(info.getExtensionId()) && !TextUtils.isEmpty(info.getStreamId())) {
			String extensionId = info.getExtensionId();
			String streamId = info.getStreamId();
			XLog.i("subscribe extension-id:" + extensionId + ", stream-id:" + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			// Connections and completed streams are keyed without the ":media" suffix.
			if (extensionId.endsWith(":media")) {
				extensionId = extensionId.replace(":media", "");
			}
			// already connected: only report the user's audio/video status again
			if (mMediaEngine.getConnection(extensionId) != null && mCompletedStream.get(extensionId) != null) {
				// The shortcut applies only to room type 4 and IM rooms with a known user. In
				// every other case the subscribe request is sent again.
				if (mRoomType == 4 || TK_ROOM_TYPE.isIMClass(mRoomType)) {
					final RoomUser roomUser = mRoomUsers.get(extensionId);
					if (roomUser != null) {
						final String peerId = extensionId;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A publish state of 2 or more reports video, and 1 or more
								// reports audio. State 2 therefore reports both.
								if (roomUser.getPublishState() >= 2) {
									XLog.i("TheStreamEvent [VideoStatus] user-id: " + peerId + ",status =1", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
									if (mRoomManagerObserver != null) {
										mRoomManagerObserver.onUserVideoStatus(peerId, 1);
									}
								}
								if (roomUser.getPublishState() >= 1) {
									XLog.i("TheStreamEvent [AudioStatus] user-id: " + peerId + ",onUserAudioStatus = 1", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
									if (mRoomManagerObserver != null) {
										mRoomManagerObserver.onUserAudioStatus(peerId, 1);
									}
								}
							}
						});
						return 0;
					}
				}
			}
			JSONObject param = new JSONObject();
			try {
				param.put("streamId", streamId);
				param.put("browser", "chrome-stable");
				param.put("video", info.isVideo());
				param.put("audio", info.isAudio());
			} catch (JSONException e) {
				XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
			XLog.i("TheDownStreamState [Subscribe] [AuthStreamId] <requested> extension-id:" + extensionId + ", stream-id:" + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			sendSignalMessage("subscribe", streamId, param, null);
			return 0;
		}
		// Returned for a null info or a missing extension or stream id.
		return 3;
	}
}
