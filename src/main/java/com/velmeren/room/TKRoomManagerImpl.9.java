package com.velmeren.room;
import android.text.TextUtils;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.entity.VideoProfile;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl
		implements TKMediaEngine.Observer, RoomListener,
		TKNotificationCenter.NotificationCenterDelegate {

	private int mOldPublishWidth;
	private int mOldPublishHeight;
	private int mOldPublishFps;
	private volatile String mRoomId;
	private int mRoomType;
	private String mHost;
	private int mPort;
	private volatile int mStatus;
	private final Map<String, RoomUser> mRoomUsers;
	private final Map<String, String> mPublishStream;
	/**
	 * Maps a published connection id to the stream id the server knows it by.
	 */
	private final Map<String, String> mPublishStreamConnectionToStreamId;
	/**
	 * Completed streams, keyed by extension id.
	 */
	private final Map<String, StreamInfo> mCompletedStream;
	private TKMediaEngine mMediaEngine;
	/**
	 * Holds the toId of the last batch or role-based change that included this user's own publish
	 * state.
	 */
	private volatile String cacheChangeUserPropertyPublishStateToId;

	private boolean isRoomPlayBack;
	
	private final Map<String,Boolean> mAudioMuteState;
	private final Map<String,Boolean> mVideoMuteState;

	private RoomUser myself;
	private TKRoomManagerObserver mRoomManagerObserver;

	private RoomEntity mRoomEntity;
	private final Net mNet;

	private int subscribeFromPeer(JSONObject data) {
		// Work on streams is allowed only in status 6. Every other status returns 2, as in the
		// methods below.
		if (mStatus != 6) {
			XLog.e("TheDownStreamState [Subscribe] failed mStatus != STATUS_ALLREADY, mStatus:" + mStatus,"TKRoomManagerImpl", 0);
			return 2;
		}
		String finalPeerid = data.optString("extensionId");
		final String streamId = data.optString("id");
		XLog.i("subscribeFromPeer extension-id:" + finalPeerid + ", stream-id:" + streamId,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		// An existing connection counts as already subscribed only when a completed stream is also
		// stored under the same extension id. Otherwise a new peer connection is created below.
		if (mMediaEngine.getConnection(finalPeerid) != null
				&& mCompletedStream.get(finalPeerid) != null) {
			// In these room types the existing subscription is kept and only the status callbacks
			// are replayed. An unknown user falls through and resubscribes.
			if ((mRoomType == 4 || TK_ROOM_TYPE.isIMClass(mRoomType)) && myself.getRole() != -1) {
				final RoomUser roomuser = mRoomUsers.get(finalPeerid);
				if(roomuser != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A publish state of 2 or more reports video, and 1 or more reports
							// audio, so state 3 reports both.
							if (roomuser.getPublishState() >= 2) {
								XLog.i("TheStreamEvent [VideoStatus] user-id: " + finalPeerid + ",status =1", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
								if(mRoomManagerObserver != null) {
									mRoomManagerObserver.onUserVideoStatus(finalPeerid, 1);
								}
							}
							if (roomuser.getPublishState() >= 1) {
								XLog.i("TheStreamEvent [AudioStatus] user-id: " + finalPeerid + ",onUserAudioStatus = 1", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
								if(mRoomManagerObserver != null) {
									mRoomManagerObserver.onUserAudioStatus(finalPeerid, 1);
								}
							}
						}
					});
					return 0;
				}
			}
		}
		boolean video = data.optBoolean("video");
		boolean audio = data.optBoolean("audio");
		mMediaEngine.createPeerConnection(finalPeerid, false, audio, video);
		JSONObject msg = new JSONObject();
		try {
			msg.put("streamId", streamId);
			msg.put("browser", "chrome-stable");
			msg.put("video", video);
			msg.put("audio", audio);
		} catch (JSONException e) {
			XLog.e("JavaException " + e.toString(),"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		}
		XLog.i("TheDownStreamState [Subscribe] [AuthStreamId] <requested> extension-id:" + finalPeerid + ", stream-id:" + streamId,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		sendSignalMessage("subscribe", streamId, msg, null);
		return 0;
	}

	private int unSubscribeFromPeer(JSONObject data) {
		if (mStatus != 6) return 2;
		String stream_id =data.optString("id");
		
		StreamInfo stream = getStreamByStreamId(stream_id);
		if (stream == null) return 2;
		String peerId = stream.getExtensionId();
		
		// The own stream needs no connection to be closed and no unsubscribe, so the call reports
		// success.
		if (peerId.equals(myself.getPeerId()))return 0;
		if (mMediaEngine != null) {
			mMediaEngine.closeConnection(peerId);
		}

		// strip the stream-kind suffixes to get the plain user id
		String resultUserId;
		// Each known suffix is removed before the colon cut, so "u1:screen" gives "u1", and
		// "u1:x:media" becomes "u1:x" and then "u1".
		if (peerId.endsWith(":media")) {
			peerId = peerId.replace(":media", "");
		}
		if (peerId.endsWith(":screen")) {
			peerId = peerId.replace(":screen", "");
		}
		if(peerId.endsWith(":file")) {
			peerId = peerId.replace(":file", "");
		}
		if(peerId.contains(":")) {
			int index = peerId.indexOf(":");
			resultUserId = peerId.substring(0, index);
		}else {
			resultUserId = peerId;
		}

		// The sender value is only written to the log below and is not sent.
		String sender =  resultUserId + "_webcam";
		
		HashMap<String, String> map = new HashMap<>();
		map.put("sender", sender);
		XLog.i("unsubscribe streamId = " + stream_id + new JSONObject(map),"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		sendSignalMessage("unsubscribe", stream_id, stream_id);
		return 0;
	}

	private int unpublishStream(String connectionId, String type) {
		if (mStatus != 6)
			return 2;
		if (!mPublishStreamConnectionToStreamId.containsKey(connectionId)) {
			// 6 means this connection was never published by this manager.
			return 6;
		}
		String streamType = type;
		// An empty type is sent as "video".
		if (TextUtils.isEmpty(type)) {
			streamType = "video";
		}
		XLog.i("unpublish connectionId = " + connectionId + " type = " + type,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		// A ":tksmall" connection sends the type with the same suffix, for example
		// "video:tksmall". It also tells every other user that tk_enabledualstream is now 0.
		if (connectionId.endsWith(":tksmall")) {
			streamType = streamType + ":tksmall";
			changeUserProperty(myself.getPeerId(),"__allExceptSender", "tk_enabledualstream", 0);
		}
		// The unpublish must be sent before the map entries are removed, because the stream id is
		// read from mPublishStreamConnectionToStreamId here.
		sendSignalMessage("unpublish", streamType, mPublishStreamConnectionToStreamId.get(connectionId));
		mPublishStream.remove(connectionId);
		mPublishStreamConnectionToStreamId.remove(connectionId);

		if (mMediaEngine != null) {
			mMediaEngine.closeConnection(connectionId);
		}

		return 0;
	}

	private int unsubscribe(StreamInfo _stream) {
		if (mStatus != 6)
			return 2;

		if (_stream == null || TextUtils.isEmpty(_stream.getExtensionId())
				|| TextUtils.isEmpty(_stream.getStreamId())) {
			// 3 means the stream or one of its ids is missing or empty.
			return 3;
		}

		String extensionId = _stream.getExtensionId();
		if (extensionId.equals(myself.getPeerId()))return 0;

		String streamId = _stream.getStreamId();
		if (mMediaEngine != null) {
			mMediaEngine.closeConnection(extensionId);
		}

		XLog.i("unsubscribe streamId = " + streamId,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		sendSignalMessage("unsubscribe", streamId, streamId);
		return 0;
	}

	private void updatestream(VideoProfile stream,StreamInfo info) {
		if(info == null)
			return;

		if (!mCompletedStream.containsKey(info.getExtensionId()))
			return;
		// The last sent size and frame rate are kept once for the whole manager, not per stream,
		// and an unchanged profile sends nothing.
		if (this.mOldPublishWidth == stream.getWidth()
				&& this.mOldPublishHeight == stream.getHeight()
				&& this.mOldPublishFps == stream.getMaxfps()) {
			return;
		}
		XLog.i("TheDownStreamState [Subscribe] [UpdateStream] extension-id: "
				+ info.getExtensionId() + ", stream-id: "
				+ info.getStreamId() + ", updatestream width" + stream.getWidth()
				+ " height " + stream.getHeight() + " fps "
				+ stream.getMaxfps(),"TKRoomManagerImpl", 0);
		// The cache is updated before the message is built, so it holds the new values even if
		// building the JSON fails.
		this.mOldPublishWidth = stream.getWidth();
		this.mOldPublishHeight = stream.getHeight();
		this.mOldPublishFps = stream.getMaxfps();

		JSONObject object = new JSONObject();
		JSONObject msgObject = new JSONObject();
		JSONObject msgVideoProfileObject = new JSONObject();
		JSONObject msgConfigObject = new JSONObject();
		try {
			msgObject.put("streamId", info.getStreamId());
			object.put("type", "updatestream");
			msgVideoProfileObject.put("width", stream.getWidth());
			msgVideoProfileObject.put("height", stream.getHeight());
			msgVideoProfileObject.put("frameRate", stream.getMaxfps());
			msgConfigObject.put("videoProfile", msgVideoProfileObject);
			object.put("config", msgConfigObject);
			msgObject.put("msg", object);
		} catch (JSONException e) {
			String json = "JavaException " + e.toString();
			XLog.e(json,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			e.printStackTrace();
		}

		sendSignalMessage("signaling_message", null, msgObject);
	}

	public int batchChangeUserProperty(String[] targetIds, String toId,
									   HashMap<String, Object> properties) {
			if (mStatus != 6) {
				return 2;
			}

			// An empty or null property map returns 3 and sends nothing.
			if (properties == null || properties.size() == 0) {
				return 3;
			}

			if (Arrays.asList(targetIds).contains(myself.getPeerId())
					&& properties.containsKey("publishstate")) {
				// The cast needs an Integer value, or it throws ClassCastException. Unlike
				// changeUserProperty, this path applies the state without getChangeState and also
				// during playback.
				int publishState = (int) properties.get("publishstate");
				onChangeMyPublishStateOnly(publishState);
				// The target id is remembered only when the own publish state is part of the
				// change.
				cacheChangeUserPropertyPublishStateToId = toId;
			}

			HashMap<String, Object> userDic = new HashMap<>();
			JSONArray idsArray = new JSONArray();
			for (String s : targetIds) {
				idsArray.put(s);
			}
			userDic.put("ids", idsArray);
			JSONObject userJson = new JSONObject(userDic);

			HashMap<String, Object> roomDic = new HashMap<>();
			roomDic.put("id", userJson);
			roomDic.put("toID", toId);
			roomDic.put("properties", properties);
			JSONObject roomJson = new JSONObject(roomDic);

			sendSignalMessage("setProperty", null, roomJson);

			XLog.i("SetTheProperty [Send] user-id: " + toId + "  batchChangeUserProperty="
					+ roomJson,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			return 0;
	}

	public int changeUserProperty(String id, String toID, String key, Object value) {
		if (mStatus != 6) {
			return 2;
		}
		if (TextUtils.isEmpty(key) || value == null) {
			return 3;
		}
		if (!isRoomPlayBack) {
			if (id.equals(myself.getPeerId()) && "publishstate".equals(key)) {
				// Only the local state is mapped through getChangeState. The raw value is still
				// sent to the server unchanged.
				onChangeMyPublishStateOnly(getChangeState((int) value));
			}
		}
		HashMap<String, Object> dic = new HashMap<>();
		dic.put(key, value);
		HashMap<String, Object> userDic = new HashMap<>();
		userDic.put("id", id);
		userDic.put("toID", toID);
		userDic.put("properties", dic);
		JSONObject userJson = new JSONObject(userDic);
		sendSignalMessage("setProperty", null, userJson);

		XLog.i("SetTheProperty [Send] user-id: " + toID + "  ChangeUserProperty=" + userJson,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		return 0;
	}

	public int changeUserPropertyByRole(int[] roles,String toID,HashMap<String, Object> properties) {
		if (mStatus != 6) {
			return 2;
		}
		if (properties == null || properties.size() == 0) {
			return 3;
		}
		boolean containsMyRole = false;
		// The local publish state is changed only when the own role is one of the targeted roles.
		for (int role : roles) {
			if (role == myself.getRole()) {
				containsMyRole = true;
				break;
			}
		}
		if (containsMyRole
				&& properties.containsKey("publishstate")) {
			int publishState = (int) properties.get("publishstate");
			onChangeMyPublishStateOnly(publishState);
			cacheChangeUserPropertyPublishStateToId = toID;
		}
		HashMap<String, Object> userDic = new HashMap<>();
		JSONArray rolesArray = new JSONArray();
		for (int s : roles) {
			rolesArray.put(s);
		}
		userDic.put("roles", rolesArray);
		JSONObject userJson = new JSONObject(userDic);

		HashMap<String, Object> roomDic = new HashMap<>();
		roomDic.put("id", userJson);
		roomDic.put("toID", toID);
		roomDic.put("properties", properties);
		JSONObject roomJson = new JSONObject(roomDic);

		sendSignalMessage("setProperty", null, roomJson);

		XLog.i("SetTheProperty [Send] user-id: " + toID + "  changeUserPropertyByRole="
				+ roomJson,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		return 0;
	}

	public int delMsg(String name, String id, String toID, Object data) {
		if (mStatus != 6) return 2;
		HashMap<String, Object> roomDic = new HashMap<>();
		roomDic.put("name", name);
		roomDic.put("id", id);
		roomDic.put("toID", toID);
		roomDic.put("data", data);
		JSONObject roomJson = new JSONObject(roomDic);
		XLog.i("delMsg=" + roomJson,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		sendSignalMessage("delMsg", null, roomJson);
		return 0;
	}

	public void enableOtherAudio(boolean isMute) {
		XLog.i("enableOtherAudio  isMute = " + isMute,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		for (String key : mCompletedStream.keySet()) {
			JSONObject signaldata = new JSONObject();
			JSONObject jsonmsg = new JSONObject();
			JSONObject jsonConfig = new JSONObject();
			JSONObject msgConfig = new JSONObject();
			// The own camera and screen streams are skipped, except in playback, where every
			// stream is updated.
			if (isRoomPlayBack || !key.equals(myself.getPeerId()))
			{
				if (isRoomPlayBack || !key.equals((myself.getPeerId() + ":screen")))
				{
					if (mCompletedStream.get(key) == null) {
						XLog.i("enableOtherAudio completedStream.get(key) = null ","TKRoomManagerImpl", 0);
						// A missing stream ends the whole loop, so the keys after it get no
						// update.
						return;
					}
					try {
						boolean localVideo = true;
						// With no recorded video mute state the stream is sent with video true.
						if(mVideoMuteState.get(key) == null){
							localVideo = true;
						}else{
							localVideo = mVideoMuteState.get(key);
						}
						signaldata.put("streamId", mCompletedStream.get(key).getStreamId());
						jsonmsg.put("type", "updatestream");
						msgConfig.put("video", localVideo);
						msgConfig.put("audio", isMute);
						jsonConfig.put("muteStream", msgConfig);
						jsonmsg.put("config", jsonConfig);
						signaldata.put("msg", jsonmsg);
						mCompletedStream.get(key).setEnableMuteAudio(isMute);
						mAudioMuteState.put(key, isMute);
						XLog.i("TheDownStreamState [Subscribe] [UpdateStream] extension-id: "
								+ key + ", stream-id: "
								+ mCompletedStream.get(key).getStreamId() + ", enableOtherAudio==muteStream video="+ localVideo
								+ "audio = " + isMute,"TKRoomManagerImpl", 0);
					} catch (JSONException e) {
						XLog.e("JavaException " + e.toString(),"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
					}
					sendSignalMessage("signaling_message", null, signaldata);
				}
			}
		}
	}

	public int evictUser(String id) {
		if (mStatus != 6) return 2;
		HashMap<String, Object> roomDic = new HashMap<>();
		roomDic.put("id", id);
		roomDic.put("fromId", myself.getPeerId());
		JSONObject roomJson = new JSONObject(roomDic);
		XLog.i("evictUser  emit_evictParticipant" + roomJson,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		sendSignalMessage("evictParticipant", null, roomJson);
		return 0;
	}

	public String getCameraIdKey(String id) {

		// An empty or null id gives the plain key "videoPublished", and otherwise the result is
		// "videoPublished:" followed by the id.
		return TextUtils.isEmpty(id) ? "videoPublished" : "videoPublished:" + id;
	}

	// maps the requested publish state onto what the disabled devices still allow
	public int getChangeState(int state) {
		// Example: with video disabled and audio allowed, 2 becomes 4 and 3 becomes 1. With both
		// disabled, any state other than 0 becomes 4.
		int changeTo = state;
		if (myself.isDisableVideo() && !myself.isDisableAudio()) {
			if (state == 2) {
				changeTo = 4;
			} else if (state == 3) {
				changeTo = 1;
			}
		}
		if (!myself.isDisableVideo() && myself.isDisableAudio()) {
			if (state == 1) {
				changeTo = 4;
			} else if (state == 3) {
				changeTo = 2;
			}
		}
		if (myself.isDisableVideo() && myself.isDisableAudio()) {
			if (state != 0) {
				changeTo = 4;
			}
		}
		XLog.i("[getChangeState] myself " + state + " change  " + changeTo ,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		return changeTo;
	}

	public void getMsgList(HashMap<String, Object> groups) {
		try {
			JSONObject jsonObject = new JSONObject();
			if (groups != null && groups.get("groups") != null) {
				jsonObject.put("groups", groups.get("groups"));
			}
			sendSignalMessage("getMsgList", null, jsonObject);
		} catch (JSONException e) {
			String json = "JavaException " + e.toString();
			XLog.e(json,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			e.printStackTrace();
		}
	}

	@Deprecated
	public final JSONObject getRoomProperties() {
		if (mRoomEntity == null) return null;
		JSONObject result = null;
		try {
			// The result is a new object parsed from the entity string, so changing it does not
			// touch mRoomEntity. It is null if there is no entity or parsing fails.
			result = new JSONObject(mRoomEntity.toJsonStr());
		} catch (JSONException e) {
			String text = "JavaException " + e.toString();
			XLog.e(text,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			e.printStackTrace();
		}
		return result;
	}

	public void getRoomUserNumService(int[] roles, String search) {
		String baseUrl = getHttpOrHttps() + mHost + ":" + mPort;
		JSONObject json = new JSONObject();
		String ret="";
		try {
			if (mRoomEntity != null)json.put("companyid", mRoomEntity.getCompanyId());
			json.put("serial", mRoomId);
			json.put("search", TextUtils.isEmpty(search) ? "" : search);
			JSONArray rolesArray = new JSONArray();
			for (int i = 0; i < roles.length; ++i) {
				rolesArray.put(roles[i]);
			}
			json.put("role", rolesArray);

			// The fields are joined as name=value pairs in the order json.keys() returns them, for
			// example "serial=R1&search=&role=[1,2]". companyid is left out when there is no room
			// entity.
			Iterator<String> iterator = json.keys();
			boolean first = true;
			while (iterator.hasNext()) {
				String name = iterator.next();
				if (first) {
					first = false;
				} else {
					ret += "&";
				}
				ret += name + "=" + json.get(name);
			}
		} catch (JSONException e) {
			XLog.e("JavaException " + e.toString(),"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			onGetRoomUserCountBack(-1, 0);
			e.printStackTrace();
		}
		String finalRet = ret;
		mNet.create(RoomNetService.class).getRoomUserNum(baseUrl, finalRet, new NetService.Respose<String>() {
			@Override
			public void onSuccess(int status, String msg, String tag, String result) {
				int num = 0;
				try {
					JSONObject jsonObject = new JSONObject(result);
					int ret = jsonObject.optInt("result");
					// A nonzero result or an unreadable body is still reported as success with a
					// count of 0.
					if (ret == 0)
					{
						num = jsonObject.optInt("num");
					}
					else
					{
						XLog.i("getRoomUserNum errormsg response " + result,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
					}
				} catch (JSONException e) {
					String text = "JavaException " + e.toString();
					XLog.e(text,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
					e.printStackTrace();
				}
				onGetRoomUserCountBack(0, num);
			}

			@Override
			public void onError(int status, String errorMsg) {
				// A failed request reports -1 with a count of 0.
				onGetRoomUserCountBack(-1, 0);
				XLog.i("getRoomUserNum errormsg = " + errorMsg,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
		});
	}

}
