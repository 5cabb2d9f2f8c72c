/*
 * Keeps a room's chat list in RoomSession.chatList. It fetches history over HTTP, turns history
 * entries and live messages into ChatData records, and sends text and image messages through
 * TKRoomManager. A successful getChatList response is stored in the static chatHistoryResponse and
 * parsed by parseChatData, which clears the list, filters it by role, sorts it by message time and
 * notifies the listener. Live messages are built by getChatData and then appended by
 * handleChatData. Sending reads chatUser and isPrivateChat, set beforehand through setChatUser and
 * setIsPrivateChat, to pick a single peer, the user's group or the whole room.
 */
package com.zalnotra.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talmeno.http.HttpHelp;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.WhiteBoardConfig;
import com.loopj.android.http.RequestParams;
import org.apache.commons.lang3.StringUtils;
import com.zalnotra.R;
import com.zalnotra.entity.ChatData;
import com.zalnotra.entity.ChatUserBean;
import com.zalnotra.entity.GetHistoryMsgBean;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.RoomVariable;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import com.talmeno.http.ResponseCallBack;
import org.json.JSONObject;

import com.google.gson.Gson;

public class ChatManager {

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance from any
     * thread. resetInstance sets it back to null, so the next call builds a fresh one.
     */
    private static volatile ChatManager INSTANCE;
    /**
     * Current chat target. isToAll treats null as everyone, and getChatUser replaces null with a
     * user whose peer id is the to-all marker.
     */
    private RoomUser chatUser;
    /**
     * Last history response whose result was 0. It is kept statically so parseChatData can run
     * later, for example once the user is in the room.
     */
    public static JSONObject chatHistoryResponse;
    /**
     * Created on the first parseChatData call and reused after that.
     */
    private static Gson gson;
    private OnChatManagerOperateListener listener;
    /**
     * Group id used by the last history fetch, or empty when the user was in no group. getChatList
     * compares it with the current group to decide whether to fetch again.
     */
    private String lastGroup;
    /**
     * When false, both send methods address the whole room and ignore chatUser.
     */
    private boolean isPrivateChat = false;

    private ChatManager() {

    }

    /**
     * 静态工厂方法
     */
    public static ChatManager getInstance() {
        // The first check skips locking once the instance exists. The second check, under the
        // class lock, stops two threads that both saw null from each building an instance.
        if (INSTANCE == null) {
            synchronized (ChatManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ChatManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Turns one history entry into a ChatData according to its message kind and appends it to
     * RoomSession.chatList. parseChatData sorts the list afterwards.
     */
    private void handleHistoryChatData(GetHistoryMsgBean.DataBean d) {
        ChatData chatData = getHistoryChatData(d);
        String msg = d.getMsg();
        if ("onlyimg".equals(d.getMsgtype())) {
            // The image name must split into exactly two parts around a dot. "pic.png" becomes
            // "pic-1.png", while "a.b.png" gives three parts and leaves the image unset. The URL
            // is https, the file server host and port, and the renamed message, with nothing
            // inserted between port and message.
            String[] fileName = msg.split("\\.");
            if (fileName.length == 2) {
                msg = fileName[0] + "-1." + fileName[1];
                chatData.setImage("https://" + WhiteBoardConfig.getsInstance().getFileServerUrl() + ":" + WhiteBoardConfig.getsInstance().getFileServerPort() + msg);
            }
        } else if (d.getExtra() != null && d.getMsgtype() != null && "redenvelope".equals(d.getMsgtype())) {
            chatData.setRedpacket_id(d.getExtra().getRedpacket_id());
            chatData.setRedpacket_blessing(d.getExtra().getRedpacket_blessing());
            chatData.setMessage(msg);
        } else {
            chatData.setMessage(msg);
            chatData.setTrans(false);
            // Only text entries get a display time. It is the current clock when RoomVariable.path
            // is empty and the entry's ts otherwise, shown as hours and minutes in the device time
            // zone.
            chatData.setTime(new SimpleDateFormat("HH:mm").format(StringUtils.isEmpty(RoomVariable.path) ? new Date(System.currentTimeMillis()) : new Date(d.getTs())));
        }
        RoomSession.chatList.add(chatData);
    }

    /**
     * Only a result of 0 is kept, so any other result leaves the earlier stored response in place.
     * Parsing runs now only while RoomSession.isInRoom is true; otherwise the response waits for a
     * later parseChatData call. A missing "result" key throws JSONException, which is printed and
     * ignored.
     */
    private void handleChatListResponse(int requestCode, JSONObject chatHistoryResponse) {
        try {
            if (chatHistoryResponse.getInt("result") == 0) {
                ChatManager.chatHistoryResponse = chatHistoryResponse;
                if (RoomSession.isInRoom) {
                    parseChatData();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void clearAll() {
        RoomSession.chatList.clear();
    }

    /**
     * Builds the shared part of a live message record from the sender, the target id and the
     * message object. handleChatData fills in content, image and time later. The "fromNickname"
     * key becomes the target name, which matches the send methods: they put the recipient's
     * nickname under that key. A missing type reads as 0.
     */
    public ChatData getChatData(RoomUser user, String toId, JSONObject msg) {
        ChatData chatData = new ChatData();
        chatData.setUser(new ChatUserBean(user.getNickName(), user.getPeerId(), user.getRole()));
        chatData.setStystemMsg(false);
        chatData.setMsgTime(System.currentTimeMillis());
        chatData.setToId(toId);
        chatData.setType(msg.optInt("type"));
        chatData.setMsgtype(msg.optString("msgtype"));
        String toNick = msg.optString("fromNickname");
        if (!TextUtils.isEmpty(toNick)) {
            chatData.setToName(toNick);
        }
        String trophyTitleId = msg.optString("trophyTitleId");
        if (!TextUtils.isEmpty(trophyTitleId)) {
            chatData.setTrophyTitleId(trophyTitleId);
        }
        return chatData;
    }

    /**
     * When the room does not retain history, nothing is fetched. Users outside a group lose every
     * type-2 (group) entry from the local list and the listener is told; group members keep the
     * list as it is. Otherwise a fetch happens when isInGroup is true, no group was recorded, or
     * the user's group has changed since the last fetch.
     */
    public void getChatList(boolean isInGroup) {
        if (!RoomControler.isRetainHistoricalMsg()) {
            if (!StartGroupingDataUtil.myselyInGroup()) {
                for (int k = 0; k < RoomSession.chatList.size(); k++) {
                    // Decrementing k after a removal re-checks the index the next element shifted
                    // into. Without it, adjacent type-2 entries would be skipped.
                    if (RoomSession.chatList.get(k).getType() == 2) {
                        RoomSession.chatList.remove(k);
                        k--;
                    }
                }
                if (listener != null) {
                    listener.onGetMsgSuccess();
                }
            }
            return;
        }
        // lastGroup is stored as empty for a user outside any group, so such a user fetches again
        // on every call.
        if (isInGroup || TextUtils.isEmpty(lastGroup) || !TextUtils.equals(lastGroup, StartGroupingDataUtil.getMyGroupId())) {
            // The fetch only starts on a thread named "main"; on any other thread the call returns
            // silently.
            if (!Thread.currentThread().getName().equals("main")) {
                return;
            }
            String currentGroupID = "";
            RequestParams requestParams = new RequestParams();
            try {
                // Without a room serial nothing is sent, and lastGroup keeps its old value.
                if (StringUtils.isEmpty(RoomVariable.serial)) {
                    return;
                }
                requestParams.put("companyid", RoomInfo.getInstance().getCompanyid());
                requestParams.put("serial", RoomVariable.serial);
                requestParams.put("userId", TKUserUtil.mySelf_peerId());
                requestParams.put("ts", System.currentTimeMillis());
                // Sends one request for page 1 with up to 500 entries; no further pages are
                // requested.
                requestParams.put("pagesize", 500);
                requestParams.put("page", 1);
                // Group members ask for their group's history under the "__group:"-prefixed id.
                // The send methods use this same form as the target for group messages.
                if (StartGroupingDataUtil.myselyInGroup()) {
                    requestParams.put("groupId", "__group:" + StartGroupingDataUtil.getMyGroupId());
                    currentGroupID = StartGroupingDataUtil.getMyGroupId();
                }
                // Recorded before the request is sent, so a failed request still counts as the
                // fetch for this group.
                lastGroup = currentGroupID;
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpHelp.getInstance().post(TKRoomManager.getInstance().getServerAddr() + "/ClientAPI/getChatList", requestParams, new ResponseCallBack() {
                @Override
                public void success(int requestCode, JSONObject response) {
                    handleChatListResponse(requestCode, response);
                }

                @Override
                public void failure(int statusCode, Throwable throwable, JSONObject errorResponse) {
                    // No history is shown when the request fails.
                }
            });
        }
    }

    /**
     * The first call made without a target stores a to-all user through the singleton and returns
     * it.
     */
    public RoomUser getChatUser() {
        if (chatUser == null) {
            RoomUser all = new RoomUser();
            all.setPeerId(RoomPubMsgToIdUtil.getInstance().getToAll());
            ChatManager.getInstance().setChatUser(all);
        }
        return chatUser;
    }

    /**
     * Completes a live message built by getChatData and appends it, then trims the list and
     * notifies the listener through setChatListResult.
     */
    public void handleChatData(Context context, RoomUser chatUser, ChatData chatData, JSONObject msgObj, long completeTime) {
        String msg = msgObj.optString("msg");
        String msgType = msgObj.optString("msgtype");

        // 如果是图片消息
        if (TextUtils.equals("onlyimg", msgType)) {
            // Uses the same renaming as history images, e.g. "pic.png" becomes "pic-1.png". The
            // prefix comes from the message's "cospath" field, not from the file server settings.
            // Names without exactly one dot get no image.
            String[] fileName = msg.split("\\.");
            String cosPath = msgObj.optString("cospath");
            if (fileName.length == 2) {
                msg = fileName[0] + "-1." + fileName[1];
                chatData.setImage(cosPath + msg);
            }
        } else if (TextUtils.equals("redenvelope", msgType)) {
            chatData.setRedpacket_id(msgObj.optString("redpacket_id"));//红包id
            chatData.setRedpacket_blessing(msgObj.optString("redpacket_blessing"));//祝福语
            chatData.setMessage(msg);
        } else {
            // 如果消息是被聊天敏感词过滤了，显示被屏蔽敏感词提示语
            String suggestion = msgObj.optString("suggestion");
            // The localized blocked notice is shown only when a context is given; with a null
            // context the original text is kept.
            if ("block".equals(suggestion) && context != null) {
                chatData.setMessage(context.getString(R.string.tk_block_sensitive_words));
            } else {
                chatData.setMessage(msg);
            }
            chatData.setTrans(false);
            // completeTime is used as milliseconds when RoomVariable.path is non-empty; otherwise
            // the current clock is used.
            chatData.setTime(new SimpleDateFormat("HH:mm").format(StringUtils.isEmpty(RoomVariable.path) ? new Date(System.currentTimeMillis()) : new Date(completeTime)));
        }
        // 全员禁言时，不加入角色为 2 或 98 的用户的消息
        if (chatUser == null || !DisableChatUtil.isAllDisChatNew || chatUser.getRole() != 2 && chatUser.getRole() != 98) {
            RoomSession.chatList.add(chatData);
        }
        setChatListResult();
    }

    public boolean isIsPrivateChat() {
        return isPrivateChat;
    }

    /**
     * A null target counts as everyone. Otherwise the target's peer id is compared with the to-all
     * marker.
     */
    public boolean isToAll() {
        if (chatUser == null) {
            return true;
        }
        return TextUtils.equals(RoomPubMsgToIdUtil.getInstance().getToAll(), chatUser.getPeerId());
    }

    /**
     * Rebuilds the list from the stored response. It clears chatList first, so live messages
     * appended earlier are dropped. With a missing or empty data array, the listener is told about
     * an empty list.
     */
    public void parseChatData() {
        if (chatHistoryResponse == null) {
            return;
        }
        if (gson == null){
            gson = new Gson();
        }
        RoomSession.chatList.clear();
        GetHistoryMsgBean responseJson = gson.fromJson(chatHistoryResponse.toString(), GetHistoryMsgBean.class);
        if (responseJson == null || responseJson.getData() == null || responseJson.getData().isEmpty()) {
            if (listener != null) {
                listener.onGetMsgSuccess();
            }
            return;
        }
        for (int i = 0; i < responseJson.getData().size(); i++) {
            GetHistoryMsgBean.DataBean d = responseJson.getData().get(i);
            if (d != null) {
                // The filter only looks at entries sent as student, auditor or spectator; entries
                // from other roles pass. A student in a room that shows only teachers keeps such
                // an entry only if isAssistant or isTeacher accepts its role, or the sender is the
                // user. Parents and playback viewers, when the session's user id list is
                // non-empty, keep it only from teacher, assistant or patrol senders or from
                // senders in that list.
                if (TKUserUtil.isStudent(d.getRole()) || TKUserUtil.isAuditors(d.getRole()) || TKUserUtil.isSpectator(d.getRole())) {
                    if (TKUserUtil.mySelf_isStudent() && RoomControler.isOnlyShowTeachersAndVideos()) {
                        if (!TKUserUtil.isAssistant(d.getRole()) && !TKUserUtil.isTeacher(d.getRole()) && !TKUserUtil.isMyself(d.getFromID())) {
                            continue;
                        }
                    } else if (RoomSession.getInstance().getUserIds().size() > 0 && (TKUserUtil.mySelf_isParent() || TKUserUtil.mySelf_isPlayback())) {
                        if (!TKUserUtil.isTeacher(d.getFromID()) && !TKUserUtil.isAssistant(d.getFromID()) && !TKUserUtil.isPatrol(d.getFromID()) && !RoomSession.getInstance().getUserIds().contains(d.getFromID())) {
                            continue;
                        }
                    }
                }
                handleHistoryChatData(d);
            }
        }
        // Sorts ascending by msgTime, which history entries take from their ts, so the list reads
        // oldest first. Long.compare avoids the overflow that subtracting the timestamps could
        // cause.
        Collections.sort(RoomSession.chatList, new Comparator<ChatData>() {
            @Override
            public int compare(ChatData chatData, ChatData t1) {
                return Long.compare(chatData.getMsgTime(), t1.getMsgTime());
            }
        });
        setChatListResult();
    }

    /**
     * The next getInstance call builds a new instance with default fields. The static
     * chatHistoryResponse and gson are left as they are.
     */
    public void resetInstance() {
        INSTANCE = null;
    }

    /**
     * Sends an image message whose body is the file name. This matches handleChatData, which
     * builds the image from the cospath field plus the renamed name.
     */
    public void sendImageMessage(String msg, String cosPath) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));

        HashMap<String, Object> params = new HashMap<>();
        // Epoch milliseconds; setting the calendar to UTC does not change this value.
        params.put("time", cal.getTime().getTime());
        params.put("msgtype", "onlyimg");
        params.put("cospath", cosPath);
        // A trophy title from the user's properties travels with the message when it is non-empty,
        // and getChatData reads it back.
        if (TKUserUtil.mySelf().getProperties().get("trophyTitleId") != null) {
            String trophyTitleId = TKUserUtil.mySelf().getProperties().get("trophyTitleId").toString();
            if (!TextUtils.isEmpty(trophyTitleId)) {
                params.put("trophyTitleId", trophyTitleId);
            }
        }
        // Message type is 1 for a private message to one peer and 0 for everyone, and becomes 2
        // whenever the user is in a group, overriding both.
        if (isPrivateChat) {
            if (!isToAll()) {
                int type = 1;
                if (StartGroupingDataUtil.myselyInGroup()) {
                    type = 2;
                }
                params.put("type", type);
                // The "fromNickname" key carries the recipient's nickname, which getChatData
                // stores as the target name.
                params.put("fromNickname", chatUser.getNickName());
                TKRoomManager.getInstance().sendMessage(msg, chatUser.getPeerId(), params);
                // Private sends hand a local copy to the listener; with no listener, nothing is
                // recorded locally. The copy's image path is built the same way as for received
                // images.
                if (listener != null) {
                    ChatData data = new ChatData();
                    data.setUser(new ChatUserBean(TKUserUtil.mySelf().getNickName(), TKUserUtil.mySelf().getPeerId(), TKUserUtil.mySelf().getRole()));
                    data.setType(type);
                    data.setStystemMsg(false);
                    data.setMessage(msg);
                    data.setToId(chatUser.getPeerId());
                    data.setToName(chatUser.getNickName());
                    data.setMsgtype("onlyimg");
                    data.setMsgTime(System.currentTimeMillis());
                    String[] fileName = msg.split("\\.");
                    if (fileName.length == 2) {
                        msg = fileName[0] + "-1." + fileName[1];
                        data.setImage(cosPath + msg);
                    }
                    listener.onPrivateChat(data);
                }
                return;
            }
            // Private mode aimed at everyone: group members send to their group, and others send
            // to the whole room.
            int type = 0;
            if (StartGroupingDataUtil.myselyInGroup()) {
                type = 2;
            }
            params.put("type", type);
            if (StartGroupingDataUtil.myselyInGroup()) {
                TKRoomManager.getInstance().sendMessage(msg, "__group:" + StartGroupingDataUtil.getMyGroupId(), params);
            } else {
                TKRoomManager.getInstance().sendMessage(msg, RoomPubMsgToIdUtil.getInstance().getToAll(), params);
            }
        } else {
            // Without private mode the room-wide target is used even inside a group, though the
            // type is still 2.
            int type = 0;
            if (StartGroupingDataUtil.myselyInGroup()) {
                type = 2;
            }
            params.put("type", type);
            TKRoomManager.getInstance().sendMessage(msg, RoomPubMsgToIdUtil.getInstance().getToAll(), params);
        }
    }

    /**
     * Uses the same targets and types as sendImageMessage. The local copy is marked "txt", and no
     * msgtype is sent with the message.
     */
    public void sendTextMessage(String message) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        HashMap<String, Object> params = new HashMap<>();
        params.put("time", cal.getTime().getTime());
        if (TKUserUtil.mySelf().getProperties().get("trophyTitleId") != null) {
            String trophyTitleId = TKUserUtil.mySelf().getProperties().get("trophyTitleId").toString();
            if (!TextUtils.isEmpty(trophyTitleId)) {
                params.put("trophyTitleId", trophyTitleId);
            }
        }

        if (isPrivateChat) {
            if (!isToAll()) {
                int type = 1;
                if (StartGroupingDataUtil.myselyInGroup()) {
                    type = 2;
                }
                params.put("type", type);
                params.put("fromNickname", chatUser.getNickName());
                TKRoomManager.getInstance().sendMessage(message, chatUser.getPeerId(), params);
                if (listener != null) {
                    ChatData data = new ChatData();
                    data.setUser(new ChatUserBean(TKUserUtil.mySelf().getNickName(), TKUserUtil.mySelf().getPeerId(), TKUserUtil.mySelf().getRole()));
                    data.setType(type);
                    data.setStystemMsg(false);
                    data.setMessage(message);
                    data.setToId(chatUser.getPeerId());
                    data.setToName(chatUser.getNickName());
                    data.setMsgtype("txt");
                    data.setMsgTime(System.currentTimeMillis());
                    listener.onPrivateChat(data);
                }
                return;
            }
            int type = 0;
            if (StartGroupingDataUtil.myselyInGroup()) {
                type = 2;
            }
            params.put("type", type);
            if (StartGroupingDataUtil.myselyInGroup()) {
                TKRoomManager.getInstance().sendMessage(message, "__group:" + StartGroupingDataUtil.getMyGroupId(), params);
            } else {
                TKRoomManager.getInstance().sendMessage(message, RoomPubMsgToIdUtil.getInstance().getToAll(), params);
            }
        } else {
            int type = 0;
            if (StartGroupingDataUtil.myselyInGroup()) {
                type = 2;
            }
            params.put("type", type);
            TKRoomManager.getInstance().sendMessage(message, RoomPubMsgToIdUtil.getInstance().getToAll(), params);
        }
    }

    /**
     * Caps the list at 1000 by removing the oldest entry, one per call. An append that brings the
     * list to 1001 takes it back to 1000, but a list already at 1005 only drops to 1004. The
     * listener is notified afterwards.
     */
    public void setChatListResult() {
        if (RoomSession.chatList != null && RoomSession.chatList.size() > 1000) {
            RoomSession.chatList.remove(0);
        }
        if (this.listener != null) {
            this.listener.onGetMsgSuccess();
        }
    }

    public void setChatUser(RoomUser chatUser) {
        this.chatUser = chatUser;
    }

    public void setIsPrivateChat(boolean isPrivateChat) {
        this.isPrivateChat = isPrivateChat;
    }

    public void setListener(OnChatManagerOperateListener listener) {
        this.listener = listener;
    }

    /**
     * Copies sender, target, type and time from a history entry. Its ts becomes msgTime, which
     * parseChatData sorts on.
     */
    private ChatData getHistoryChatData(GetHistoryMsgBean.DataBean d) {
        ChatData chatData = new ChatData();
        chatData.setUser(new ChatUserBean(d.getNickname(), d.getFromID(), d.getRole()));
        chatData.setStystemMsg(false);
        chatData.setMsgTime(d.getTs());
        chatData.setToId(d.getToID());
        chatData.setType(d.getType());
        chatData.setMsgtype(d.getMsgtype());
        // Entries without extra leave the target name and trophy title unset.
        if (d.getExtra() != null) {
            chatData.setToName(d.getExtra().getFromNickname());
            chatData.setTrophyTitleId(d.getExtra().getTrophyTitleId());
        }
        return chatData;
    }

    /**
     * onPrivateChat receives the local copy of a private message just sent. onGetMsgSuccess fires
     * after the list is rebuilt, appended to or filtered, and by default does nothing.
     */
    public interface OnChatManagerOperateListener{

        void onPrivateChat(ChatData chatData);

        default void onGetMsgSuccess(){}
    }
}
