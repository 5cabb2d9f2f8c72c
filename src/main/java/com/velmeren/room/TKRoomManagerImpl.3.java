package com.velmeren.room;
import android.os.Handler;

import com.velmeren.base.json.GsonExclusionStrategy;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.entity.RemoteMessageEntity;
import com.velmeren.utils.AppRtcUtils;
import com.velmeren.utils.JsonUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

@SuppressWarnings({"JavaDoc", "unused"})
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener,
        TKNotificationCenter.NotificationCenterDelegate {

    // volatile, because the flag is written both from ack threads and from the UI thread.
    private volatile boolean mMsgCacheFlag;
    private List<String> mMsgCache;

    private final Map<String, RoomUser> mRoomUsers;
    // Keyed by stream extensionId, as filled in ackJoinGroup.
    private final Map<String, StreamInfo> mStreamIdToConnectionId;
    private int mAudioOnlyRoomType;
    private boolean isRoomPlayBack;
    private RoomUser myself;

    private TKRoomManagerObserver.GroupJoinListener mGroupJoinListener;
    private TKRoomManagerObserver.GroupExitListener mGroupExitListener;
    private TKRoomManagerObserver mRoomManagerObserver;
    // 0 means idle, 1 means a join is pending and 2 means an exit is pending. It is read and reset
    // on the UI thread.
    private volatile int mGroupState;

    private final Handler mTimeOutHandler;
    // Keys are "joinGroup" and "exitGroup", as removed in ackJoinGroup.
    private final ConcurrentHashMap<String,InterfaceTimeoutRunnable> mInterfaceTimeoutRunnableMap;

    // Posted on mTimeOutHandler and kept in mInterfaceTimeoutRunnableMap under its interface name,
    // so the matching ack can cancel it. The callback must be non-null, since run calls it
    // directly.
    public static class InterfaceTimeoutRunnable implements Runnable{

        private InterfaceTimeoutRunnable.Callback callback;

        public interface Callback {
            void onFinish();
        }

        public InterfaceTimeoutRunnable(Callback _callback){
            callback  = _callback;
        }

        @Override
        public void run() {
            XLog.i("InterfaceTimeoutRunnable onFinish","InterfaceTimeoutRunnable",0);
            callback.onFinish();
        }
    }

    /**
     * 获取消息列表的应答
     *
     * @param args [errcode, 成功时为消息列表, 失败时为错误描述]
     */
    private void ackGetMsgList(final Object... args) {
        // args[0] 0 means success, and args[1] is then a JSONObject keyed by message id. Otherwise
        // args[1] is an error text.
        if ((int) args[0] == 0) {
            final JSONObject msglist = (JSONObject) args[1];

            //先把队列中未排序的消息加入进来，加完了会置空
            List<String> tempCache = mMsgCache;
            if (tempCache == null) {
                tempCache = new ArrayList<>();
            }
            // The pending raw messages are detached and the field is cleared, so they are replayed
            // once, merged with the fetched list.
            mMsgCacheFlag = true;
            mMsgCache = null;
            final List<Map<String, Object>> listTemp = new ArrayList<>();

            // Cached entries that are not valid JSON are logged and dropped, not replayed.
            for (int i = 0; i < tempCache.size(); i++) {
                try {
                    //缓存消息原始数据转map
                    listTemp.add(AppRtcUtils.jsonToMap(new JSONObject(tempCache.get(i))));
                } catch (JSONException e) {
                    XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl"
                            , Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }

            Iterator<String> iterator = msglist.keys();
            while (iterator.hasNext()) {
                String id = iterator.next();

                try {
                    tempCache.add(msglist.toString());
                    //消息全部缓存，用于排序
                    listTemp.add(AppRtcUtils.jsonToMap(msglist.optJSONObject(id)));
                } catch (JSONException e) {
                    XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl"
                            , Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }

            //根据pubmsg消息体中的seq值对消息进行正序排序
            Collections.sort(listTemp, new Comparator<Map<String, Object>>() {

                @Override
                public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                    return Long.valueOf(
                            optLong(o1, "seq"))
                            .compareTo(Long.valueOf(optLong(o2, "seq")));
                }
            });

            /**回调所有pubmsg消息*/
            for (int i = 0; i < listTemp.size(); i++) {
                final Map<String, Object> msgPub = listTemp.get(i);
                // Each sorted map is turned back into JSON text, so the entity and the JSONObject
                // handed on come from the same data.
                String json = JsonUtils.mapToJson(msgPub);
                RemoteMessageEntity entity = JsonUtils.jsonToInstance(
                        json,
                        RemoteMessageEntity.class,
                        new GsonExclusionStrategy(),
                        new RemoteMessageEntity.Deserializer(),
                        RemoteMessageEntity.class);
                try {
                    onRemoteMessage(true, true, entity, new JSONObject(json));
                } catch (JSONException e) {
                    XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl"
                            , Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }
        } else {
            // A failed fetch is only logged; no observer callback is made.
            XLog.i((String) args[1], "TKRoomManagerImpl"
                    , Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }


    /**
     * 获取用户的流状态
     *
     * @param args [errcode, 成功时为流状态, 失败时为错误描述]
     */
    private void ackGetStreamStats(final Object... args) {
        XLog.i("ackGetStreamStats",
                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        final int errorCode = (int) args[0];
        Runnable runnable = null;
        // On failure the observer gets the error code with null stats.
        if (errorCode != 0) {
            XLog.i("ackGetStreamStats=" + (String) args[1],
                    "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onGetStreamStatus(errorCode, null);
                    }
                }
            };
        } else {
            JSONObject streamStats = null;
            try {
                JSONObject jsonObject = (JSONObject) args[1];
                XLog.i("ackGetStreamStats streamStarts" + jsonObject.toString(),
                        "TKRoomManagerImpl", 0);
                // The result is keyed by peerId, then by stream id. Each stats object is kept and
                // gains deviceId and mediatype fields.
                Iterator<String> peerIdItera = jsonObject.keys();
                streamStats = new JSONObject();
                while (peerIdItera.hasNext()) {
                    String peerId = peerIdItera.next();
                    RoomUser roomUser = mRoomUsers.get(peerId);
                    JSONObject statsItem = new JSONObject();
                    JSONObject _js = jsonObject.getJSONObject(peerId);

                    Iterator<String> streamStartItera = _js.keys();
                    while (streamStartItera.hasNext()) {
                        String streamStart = streamStartItera.next();
                        JSONObject _jsonObject = _js.getJSONObject(streamStart);

                        String extensionId = _jsonObject.getString("extensionId");
                        String mediatype = "video";
                        // The extensionId is split on ':' and the last segment is the type. For
                        // "p1:cam:tksmall", the length is 3 and deviceId is "cam". For "p1:cam",
                        // the length is 2, typeId is "cam" and deviceId is "cam". Any other length
                        // leaves deviceId empty.
                        String[] _extensionId = extensionId.split(":");
                        String deviceId = "";
                        String typeId = _extensionId[_extensionId.length - 1];
                        // Screen, media and file streams keep an empty deviceId.
                        if ("screen".equals(typeId)) {
                            mediatype = "screen";
                        } else if ("media".equals(typeId)) {
                            mediatype = "media";
                        } else if ("file".equals(typeId)) {
                            mediatype = "file";
                        } else {
                            // Only the stream matching the user's chosen size is kept. Small keeps
                            // ids ending in "tksmall", big drops them, and other stream types keep
                            // both.
                            if (roomUser.getStreamType() == TK_VIDEO_STREAM_TYPE
                                    .TK_VIDEO_STREAM_SMALL && !"tksmall".equals(typeId)) {
                                //如果当前视频流类型为小流，我们不需要大流，大流的id不包含"tksmall"
                                continue;
                            } else if (roomUser.getStreamType() == TK_VIDEO_STREAM_TYPE
                                    .TK_VIDEO_STREAM_BIG && "tksmall".equals(typeId)) {
                                //如果当前视频流类型为大流，我们不需要小流，小流的id包含"tksmall"
                                continue;
                            } else if ("tksmall".equals(typeId)) {
                                if (_extensionId.length == 3) {
                                    deviceId = _extensionId[1];
                                }
                            } else {
                                if (_extensionId.length == 2) {
                                    deviceId = _extensionId[1];
                                }
                            }
                        }
                        _jsonObject.put("deviceId", deviceId);
                        _jsonObject.put("mediatype", mediatype);
                        statsItem.put(streamStart, _jsonObject);
                        XLog.i("ackGetStreamStats extensionId" + extensionId,
                                "TKRoomManagerImpl", 0);
                    }
                    streamStats.put(peerId, statsItem);
                }
                XLog.i("ackGetStreamStats " + streamStats.toString(),
                        "TKRoomManagerImpl", 0);
            } catch (Exception e) {
                XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl"
                        , Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
            final JSONObject finalNewStatsJson = streamStats;
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onGetStreamStatus(0, finalNewStatsJson);
                    }
                }
            };
        }
        // The observer is always called on the UI thread, once per ack.
        runOnUiThread(runnable);
    }

    /**
     * 进组
     *
     * @param args [errcode, 成功时为进组数据, 失败时为错误描述]
     */
    private void ackJoinGroup(final Object... args) {
        int errcode = (Integer) args[0];
        // myself must be set before this ack arrives, because it is read on every path.
        XLog.i(" ackJoinGroup errorCode = " + errcode + " nickname "
                        + myself.getNickName() + " peerid " + myself.getPeerId(),
                "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errcode != 0) {
            String errorDes = (String) args[1];
            XLog.i("ackJoinGroup errorDes" + errorDes,
                    "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (mRoomManagerObserver != null) {
                // errcode 1 maps to 63 and errcode 2 maps to 64. Any other nonzero code maps to
                // 2507.
                int tkError = 2507;
                if (errcode == 1) {
                    tkError = 63;
                } else if (errcode == 2) {
                    tkError = 64;
                }
                mRoomManagerObserver.onError(tkError, errorDes);
            }
            return;
        }
        final JSONObject json = (JSONObject) args[1];
        XLog.i("ackJoinGroup Successfully connected to the group! " + json.toString(),
                "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        //进组时清空消息缓存
        mMsgCacheFlag = false;
        mMsgCache = null;

        /* 执行操作：解析json，组状态处理*/
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONArray userlist = json.optJSONArray("userlist");

                //遍历本次获得的用户
                ArrayList<RoomUser> addJoinedMember = new ArrayList<RoomUser>();
                // Each user is stored and announced with onUserJoined(user, true). The same users
                // are collected for the group callbacks. A missing userlist yields an empty list.
                for (int i = 0; userlist != null && i < userlist.length(); i++) {
                    JSONObject roomuser = userlist.optJSONObject(i);
                    RoomUser user = new RoomUser(roomuser);
                    //加入房间用户列表
                    mRoomUsers.put(user.getPeerId(), user);
                    //添加到本次获得的用户列表
                    addJoinedMember.add(user);

                    //通知观察者某个用户已加入房间
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onUserJoined(user, true);
                    }
                    XLog.i("ackJoinGroup roomusers.put " + user.getNickName(),
                            "TKRoomManagerImpl", 0);
                }

                //处理所有的流
                JSONObject roominfo = json.optJSONObject("roominfo");
                JSONArray streams = roominfo.optJSONArray("streams");

                for (int i = 0; i < streams.length(); i++) {
                    JSONObject stream = streams.optJSONObject(i);
                    StreamInfo streamInfo = JsonUtils.jsonToInstance(stream.toString(), StreamInfo.class);
                    String peerId = streamInfo.getExtensionId();
                    // Own streams are skipped unless this is playback or the stream type is
                    // "media".
                    if (!isRoomPlayBack &&
                            myself.getPeerId().equals(peerId)
                            && !"media".equals(streamInfo.getType())) {
                        //用户自己的流不处理
                    } else {
                        // The stream is recorded by its extensionId before it is either subscribed
                        // or reported as a publish change.
                        mStreamIdToConnectionId.put(streamInfo.getExtensionId(), streamInfo);
                        //处理用户流
                        if (getEnableAutoSubscribeAv()) {
                            //打开自动订阅
                            subscribeFromPeer(stream);
                        } else {
                            //关闭自动订阅
                            TKRoomManagerImpl.this.onUserPublishChange(streamInfo.getExtensionId(),
                                    streamInfo);
                        }
                    }
                }

                JSONObject msglist = json.optJSONObject("msglist");

                //先把队列中未排序的消息加入进来，加完了会置空
                List<String> tempCache = mMsgCache;
                if (tempCache == null) {
                    tempCache = new ArrayList<>();
                }
                mMsgCacheFlag = true;
                mMsgCache = null;

                final List<Map<String, Object>> listTemp = new ArrayList<>();
                // size is read before msglist entries are appended to tempCache, so only
                // previously cached messages are parsed here.
                int size = tempCache.size();

                for (int i = 0; i < size; i++) {
                    try {
                        //缓存消息原始数据转map
                        listTemp.add(AppRtcUtils.jsonToMap(new JSONObject(tempCache.get(i))));
                    } catch (JSONException e) {
                        XLog.e("JavaException " + e.toString()
                                , "TKRoomManagerImpl",
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                }
                Iterator<String> iterator = msglist.keys();
                while (iterator.hasNext()) {
                    String id = iterator.next();
                    JSONObject msgPub = msglist.optJSONObject(id);
                    try {
                        tempCache.add(msgPub.toString());
                        listTemp.add(AppRtcUtils.jsonToMap(msgPub));
                    } catch (JSONException e) {
                        XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }

                }

                //根据pubmsg消息体中的seq值对消息进行正序排序
                Collections.sort(listTemp, new Comparator<Map<String, Object>>() {

                    @Override
                    public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                        // Any failure while reading seq makes the pair compare as equal, so one
                        // bad message cannot abort the sort.
                        try {
                            return Long.valueOf(
                                    optLong(o1, "seq"))
                                    .compareTo(Long.valueOf(optLong(o2, "seq")));
                        } catch (Exception e) {
                            return 0;
                        }
                    }
                });
                if (mRoomManagerObserver != null) {
                    //如果没有发布只音频标识，则进行发布
                    if (!msglist.has("OnlyAudioRoom") &&
                            mAudioOnlyRoomType == 1) {
                        pubMsg("OnlyAudioRoom", "OnlyAudioRoom", "__all", new HashMap<>(),
                                true, null, null);
                    } else if (mAudioOnlyRoomType == 2) {
                        delMsg("OnlyAudioRoom", "OnlyAudioRoom", "__all",
                                new HashMap<>());
                    }
                }
                // mGroupState 1 means a join is pending and 2 an exit is pending; both finish
                // here. The state is reset to 0 first, and the timeout is removed from the handler
                // and the map before any listener runs, so its onFinish cannot fire after success.
                if(mGroupState == 1) {
                    mGroupState = 0;

                    InterfaceTimeoutRunnable runnable = mInterfaceTimeoutRunnableMap.get("joinGroup");
                    if(runnable != null){
                        mTimeOutHandler.removeCallbacks(runnable);
                        mInterfaceTimeoutRunnableMap.remove("joinGroup");
                    }

                    XLog.i("ackJoinGroup onGroupJoin ",
                            "TKRoomManagerImpl", 0);
                    if (mGroupJoinListener != null) {
                        mGroupJoinListener.onGroupJoin(addJoinedMember);
                    }
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onGroupJoined(addJoinedMember);
                    }
                }else if(mGroupState == 2) {
                    mGroupState = 0;

                    InterfaceTimeoutRunnable runnable = mInterfaceTimeoutRunnableMap.get("exitGroup");
                    if(runnable != null){
                        mTimeOutHandler.removeCallbacks(runnable);
                        mInterfaceTimeoutRunnableMap.remove("exitGroup");
                    }

                    XLog.i("ackJoinGroup onGroupExit ",
                            "TKRoomManagerImpl", 0);
                    if (mGroupExitListener != null) {
                        mGroupExitListener.onGroupExit();
                    }
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onGroupExited();
                    }
                }

                /**回调所有排序后的消息*/
                for (int i = 0; i < listTemp.size(); i++) {
                    Map<String, Object> msgPub = listTemp.get(i);
                    String json = JsonUtils.mapToJson(msgPub);
                    RemoteMessageEntity entity = JsonUtils.jsonToInstance(
                            json,
                            RemoteMessageEntity.class,
                            new GsonExclusionStrategy(),
                            new RemoteMessageEntity.Deserializer(),
                            RemoteMessageEntity.class);
                    try {
                        onRemoteMessage(true, true, entity, new JSONObject(json));
                    } catch (JSONException e) {
                        XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                }

                // Code 1507 is sent last, after every message has been delivered.
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onInfo(1507, "enter group finish");
                }
            }
        });
    }
}
