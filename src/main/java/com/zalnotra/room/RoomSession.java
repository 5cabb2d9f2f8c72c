package com.zalnotra.room;

import com.velmeren.media.entity.RtcStats;
import com.velmeren.media.entity.TK_AUDIO_STATE;
import com.velmeren.media.entity.TK_VIDEO_STATE;
import com.velmeren.room.TKPlayBackManagerObserver;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.TKRoomManagerObserver;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.TK_RECORD_STATE;
import com.velmeren.room.entity.TkAudioStatsReport;
import com.velmeren.room.entity.TkVideoStatsReport;
import com.zalnotra.entity.ChatData;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.zalnotra.utils.ChatManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The room as the screens see it. Registered as the room SDK's observer for the whole stay in a
 * room: it keeps the lists the screens read (users, users on stage, chat), the class state and the
 * room clock, and hands each event on to the room screen that is open (TKBaseActivity) under the
 * screens' names (onRoomJoin, onRoomLeave, ...). Until a screen is open (device testing), it only
 * keeps the state, and it reports the result of the join to RoomClient.
 */
public class RoomSession implements TKRoomManagerObserver, TKPlayBackManagerObserver {

    public static RoomSession instance;

    public static boolean isClassBegin = false;
    public static boolean isInRoom = false;
    public static boolean isRoomLeaved = false;
    public static boolean isPlayBack = false;
    public static boolean fullScreen = false;
    public static boolean isPublishMp3 = false;
    public static boolean isPublishMp4 = false;
    public static boolean isShareScreen = false;
    public static boolean isOnlyAudioRoom = false;
    public static boolean isOnliyAudioRoom = false;
    public static boolean _bigroom = false;
    public static boolean _possibleSpeak = true;
    public static String shareId = "";
    public static List<ChatData> chatList = new ArrayList<>();
    /** Chat messages that came while the chat list was closed (the unread count). */
    public static List<ChatData> chatDataCache = new ArrayList<>();
    /** Users that publish audio or video, in the order they came on stage. */
    public static List<RoomUser> playingList = new ArrayList<>();
    /** Peer ids of the users on stage. */
    public static List<String> publishState = new ArrayList<>();
    /** Users with a camera on. */
    public static List<RoomUser> videoList = new ArrayList<>();
    /** Students and teachers of the room, for the member list. */
    public static ArrayList<RoomUser> memberList = new ArrayList<>();
    public static List downListData = new ArrayList();

    private TKBaseActivity roomScreen;
    private boolean isJoined = false;
    private final HashMap<String, Long> studentTrophy = new HashMap<>();

    public static RoomSession getInstance() {
        if (instance == null) {
            synchronized (RoomSession.class) {
                if (instance == null) {
                    instance = new RoomSession();
                }
            }
        }
        return instance;
    }

    /** The room screen that gets the events from now on; null when it closes. */
    public void setRoomScreen(TKBaseActivity screen) {
        roomScreen = screen;
    }

    public TKBaseActivity getRoomScreen() {
        return roomScreen;
    }

    /** The screen comes back to the front: the room plays again. */
    public void onStart() {
        if (isInRoom) {
            TKRoomManager.getInstance().setInBackGround(false);
        }
    }

    /** The screen goes away: the room is told it runs in the background. */
    public void onStop() {
        if (isInRoom) {
            TKRoomManager.getInstance().setInBackGround(true);
        }
    }

    /** The last room error that came while no room screen was open ("" when none). */
    public String errorMsg = "";

    public void onClearErrorMsg() {
        errorMsg = "";
    }

    /** Back to the state before any room: called when a room is left. */
    public void resetRoomSession() {
        isClassBegin = false;
        isInRoom = false;
        isPlayBack = false;
        fullScreen = false;
        isPublishMp3 = false;
        isPublishMp4 = false;
        isShareScreen = false;
        isOnlyAudioRoom = false;
        isOnliyAudioRoom = false;
        _bigroom = false;
        _possibleSpeak = true;
        shareId = "";
        chatList.clear();
        chatDataCache.clear();
        playingList.clear();
        publishState.clear();
        videoList.clear();
        memberList.clear();
        studentTrophy.clear();
        errorMsg = "";
        isJoined = false;
        RoomOperation.serviceTime = 0;
        RoomOperation.localTime = 0;
        RoomOperation.classStartTime = 0;
    }

    /** Rebuilds memberList from the users in the room: everyone but the patrol (4) and hidden users. */
    public ArrayList<RoomUser> getMemberList() {
        memberList.clear();
        for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
            if (user.getRole() == 0 || user.getRole() == 1 || user.getRole() == 2) {
                memberList.add(user);
            }
        }
        return memberList;
    }

    /** Users of the room as the platform has them, this user included. */
    public List<RoomUser> getPlatformMemberList() {
        return new ArrayList<>(TKRoomManager.getInstance().getUsers().values());
    }

    /** Users on stage (publishing). */
    public List<RoomUser> getUserPublishStateList() {
        List<RoomUser> list = new ArrayList<>();
        for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
            if (user.getPublishState() > 0) {
                list.add(user);
            }
        }
        return list;
    }

    /** Peer ids of the students in the room. */
    public List<String> getUserIds() {
        List<String> ids = new ArrayList<>();
        for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
            if (user.getRole() == 2) {
                ids.add(user.getPeerId());
            }
        }
        return ids;
    }

    public boolean containUser(String peerId) {
        return TKRoomManager.getInstance().getUser(peerId) != null;
    }

    /** Trophies each student holds, by peer id. */
    public HashMap<String, Long> getStudentTrophy() {
        return studentTrophy;
    }

    private void updatePlayingList(RoomUser user) {
        removeFrom(playingList, user.getPeerId());
        removeFrom(videoList, user.getPeerId());
        publishState.remove(user.getPeerId());
        if (user.getPublishState() > 0) {
            playingList.add(user);
            publishState.add(user.getPeerId());
            if (user.getPublishState() == 2 || user.getPublishState() == 3) {
                videoList.add(user);
            }
        }
    }

    private static void removeFrom(List<RoomUser> list, String peerId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPeerId().equals(peerId)) {
                list.remove(i);
                i--;
            }
        }
    }

    // ---- room SDK events ----

    public void onRoomJoined() {
        isInRoom = true;
        isRoomLeaved = false;
        JSONObject properties = TKRoomManager.getInstance().getRoomProperties();
        RoomInfo.instance = null; // a key this room lacks takes the default, not the last room's value
        RoomInfo.getInstance().setRoomInfo(properties);
        if (properties != null) {
            RoomControler.setChairmancontrol(properties.optString("chairmancontrol"));
        }
        for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
            updatePlayingList(user);
        }
        getMemberList();
        if (!isJoined) {
            isJoined = true;
            RoomClient.getInstance().onRoomJoined();
        }
        if (roomScreen != null) {
            roomScreen.onRoomJoin();
        }
    }

    public void onRoomLeaved() {
        isInRoom = false;
        isRoomLeaved = true;
        if (roomScreen != null) {
            roomScreen.onRoomLeave();
        }
    }

    public void onError(int errorCode, String errMsg) {
        if (!isJoined) {
            RoomClient.getInstance().onEnterRoomFailed(errorCode, errMsg);
            return;
        }
        if (roomScreen != null) {
            roomScreen.onError(errorCode, errMsg);
        } else {
            errorMsg = errMsg;
        }
    }

    public void onWarning(int warning) {
        if (roomScreen != null) {
            roomScreen.onWarning(warning);
        }
    }

    public void onInfo(int infoCode, String message) {
        if (roomScreen != null) {
            roomScreen.onInfo(infoCode, message);
        }
    }

    public void onConnectionLost() {
        if (roomScreen != null) {
            roomScreen.onConnectionLost();
        }
    }

    public void onUserJoined(RoomUser user, boolean inList) {
        updatePlayingList(user);
        getMemberList();
        if (roomScreen != null) {
            roomScreen.onUserJoined(user, inList);
        }
    }

    public void onUserLeft(RoomUser user, int reason) {
        removeFrom(playingList, user.getPeerId());
        removeFrom(videoList, user.getPeerId());
        publishState.remove(user.getPeerId());
        getMemberList();
        if (roomScreen != null) {
            roomScreen.onUserLeft(user);
        }
    }

    public void onUserPropertyChanged(RoomUser user, Map<String, Object> changed, String fromId) {
        if (changed.containsKey("publishstate")) {
            updatePlayingList(user);
        }
        if (roomScreen != null) {
            roomScreen.onUserPropertyChanged(user, changed, fromId);
        }
    }

    public void onUserVideoStatus(String peerId, int state, String deviceId) {
        if (roomScreen != null) {
            roomScreen.onUserVideoStatus(peerId, state, deviceId);
        }
    }

    public void onUserAudioStatus(String peerId, int state) {
        if (roomScreen != null) {
            roomScreen.onUserAudioStatus(peerId, state);
        }
    }

    public void onAudioVolume(String peerId, int volume) {
        if (roomScreen != null) {
            roomScreen.onAudioVolume(peerId, volume);
        }
    }

    public void onFirstVideoFrame(String peerId, int mediaType, int width, int height) {
        if (roomScreen != null) {
            roomScreen.onFirstVideoFrame(peerId);
        }
    }

    public void onFirstVideoFrame(String peerId, int mediaType, int width, int height, String cameraId) {
        onFirstVideoFrame(peerId, mediaType, width, height);
    }

    /**
     * A message published in the room. ClassBegin sets the class running and the clock from its
     * time stamp (seconds); UpdateTime sets the clock; the rest goes to the screen as it is.
     */
    public void onRemotePubMsg(String id, String name, long ts, Object data, boolean inList, String fromId,
                               String associatedMsgId, String associatedUserId) {
        if ("ClassBegin".equals(name)) {
            isClassBegin = true;
            RoomOperation.classStartTime = ts;
            if (RoomOperation.serviceTime < ts) {
                RoomOperation.serviceTime = ts;
            }
            RoomOperation.getInstance().isAlreadyBegin = inList;
        } else if ("UpdateTime".equals(name)) {
            RoomOperation.serviceTime = ts;
        } else if ("OnlyAudioRoom".equals(name)) {
            isOnlyAudioRoom = true;
            isOnliyAudioRoom = true;
        } else if ("FullScreen".equals(name)) {
            fullScreen = true;
        }
        if (roomScreen != null) {
            roomScreen.onRemotePubMsg(id, name, ts, data, inList, fromId);
        }
    }

    public void onRemotePubMsg(String id, String name, long ts, Object data, boolean inList, String fromId,
                               String associatedMsgId, String associatedUserId, JSONObject jsonData) {
    }

    public void onRemoteDelMsg(String id, String name, long ts, Object data, boolean inList, String fromId,
                               String associatedMsgId, String associatedUserId) {
        if ("ClassBegin".equals(name)) {
            isClassBegin = false;
        } else if ("OnlyAudioRoom".equals(name)) {
            isOnlyAudioRoom = false;
            isOnliyAudioRoom = false;
        } else if ("FullScreen".equals(name)) {
            fullScreen = false;
        }
        if (roomScreen != null) {
            roomScreen.onRemoteDelMsg(name, data, inList, ts, fromId);
        }
    }

    public void onRemoteDelMsg(String id, String name, long ts, Object data, boolean inList, String fromId,
                               String associatedMsgId, String associatedUserId, JSONObject jsonData) {
    }

    public void onShareMediaState(String peerId, int state, HashMap<String, Object> attrs) {
        isPublishMp3 = state == 1 && attrs != null && Boolean.FALSE.equals(attrs.get("video"));
        isPublishMp4 = state == 1 && attrs != null && Boolean.TRUE.equals(attrs.get("video"));
        if (roomScreen != null) {
            roomScreen.onShareMediaState(peerId, state, attrs);
        }
    }

    public void onShareScreenState(String peerId, int state, HashMap<String, Object> attrs) {
        isShareScreen = state == 1;
        shareId = state == 1 ? peerId : "";
        if (roomScreen != null) {
            roomScreen.onShareScreenState(peerId, state);
        }
    }

    public void onShareFileState(String peerId, int state, HashMap<String, Object> attrs) {
        if (roomScreen != null) {
            roomScreen.onShareFileState(peerId, state, attrs);
        }
    }

    public void onUpdateAttributeStream(String peerId, long position, boolean isPlay, HashMap<String, Object> attrs) {
        if (roomScreen != null) {
            roomScreen.onUpdateAttributeStream(peerId, position, isPlay, attrs);
        }
    }

    /** A chat message: the screen turns it into a ChatData of chatList. */
    public void onMessageReceived(RoomUser user, String toId, JSONObject message, long ts) {
        ChatData chatData = ChatManager.getInstance().getChatData(user, toId, message);
        ChatManager.getInstance().handleChatData(roomScreen, user, chatData, message, ts);
        chatDataCache.add(chatData);
        if (roomScreen != null) {
            roomScreen.onMessageReceived(user, message);
        }
    }

    public void onGetRoomUsersBack(int code, ArrayList<RoomUser> users) {
        if (roomScreen != null) {
            roomScreen.onRoomUser(code, users);
        }
    }

    public void onGetRoomUserNumBack(int code, int number) {
        if (roomScreen != null) {
            roomScreen.onRoomUserNumber(code, number);
        }
    }
    public void onUserVideoStatus(String peerId, int state) {
        onUserVideoStatus(peerId, state, "");
    }

    /** The room switched to audio only (or back). */
    public void onAudioRoomSwitch(String fromId, boolean onlyAudio) {
        isOnlyAudioRoom = onlyAudio;
        isOnliyAudioRoom = onlyAudio;
    }

    // Events the screens do not take.

    public void onMediaError(int errorCode, String message) {
    }

    public void onKickedout(JSONObject reason) {
    }

    public void onUserJoinedOnlyIM(RoomUser user) {
    }

    public void onVideoDeviceStateChanged(String cameraName, int state) {
    }

    public void onVideoDeviceDisableStateChanged(String peerId, boolean disabled) {
    }

    public void onAudioStateChange(String peerId, TK_AUDIO_STATE state) {
    }

    public void onVideoStateChange(String peerId, String streamId, TK_VIDEO_STATE state) {
    }

    public void onFirstAudioFrame(String peerId, int mediaType) {
    }

    public void onGetRoomPullUrlList(String urls) {
    }

    public void onGetStreamStatus(int code, JSONObject status) {
    }

    public void onGroupJoined(ArrayList<RoomUser> users) {
    }

    public void onGroupExited() {
    }

    public void onRoomServerRecordStateChange(TK_RECORD_STATE state, String recordId, Map<String, String> info) {
    }

    public void onRoomServerRecordStateChange(TK_RECORD_STATE state, String recordId, String startTime, String stopTime) {
    }

    public void onNetworkQuality(int quality, long delay) {
    }

    public void onRtcStatsReport(RtcStats stats) {
    }

    public void onAudioStatsReport(String peerId, TkAudioStatsReport report) {
    }

    public void onVideoStatsReport(String peerId, TkVideoStatsReport report) {
    }

    public void onWhiteBoardUrl(ArrayList<String> docServerBackups, String docServer, String docServerBackup, String webHost, int port) {
    }

    // ---- playback events (a recorded lesson): the room screen's seek bar follows them ----

    public void onPlayBackDuration(long startTime, long endTime) {
        RoomInfo.getInstance().starttime = startTime;
        RoomInfo.getInstance().setEndtime(endTime);
        if (roomScreen != null) {
            roomScreen.onPlayBackDuration(startTime, endTime);
        }
    }

    public void onPlayBackUpdateTime(long currentTime) {
        if (roomScreen != null) {
            roomScreen.onPlayBackUpdateTime(currentTime);
        }
    }

    public void onPlayBackClearAll() {
        if (roomScreen != null) {
            roomScreen.onPlayBackClearAll();
        }
    }

    public void onPlayBackEnd() {
        if (roomScreen != null) {
            roomScreen.onPlayBackEnd();
        }
    }

    /** The recording's room.json; without it (code not 0) the join has failed. */
    public void onPlayBackRoomJson(int code, String roomJson) {
        if (code != 0) {
            onError(code, roomJson);
        }
    }
}
