package com.zalnotra.entity;

/**
 * One line of the room's chat: a user's message (text or image), a system message, a red
 * packet or a questionnaire (liveFormData). msgtype is "txt", "onlyimg" or "redenvelope";
 * chatMsgState is the sending state of an own message (1 sending, 2 sent); trans is the
 * translation of the message once asked for.
 */
public class ChatData {

    private String message;
    private String msgtype;
    private int type;
    private boolean stystemMsg;
    private String time;
    private long msgTime;
    private String toId;
    private String toName;
    private String trophyTitleId;
    private ChatUserBean user;
    private String image;
    private int chatMsgState;
    private int redpacketState;
    private String redpacket_id;
    private String redpacket_blessing;
    private LiveFormData liveFormData;
    private boolean isTrans;
    private String trans;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isStystemMsg() {
        return stystemMsg;
    }

    public void setStystemMsg(boolean stystemMsg) {
        this.stystemMsg = stystemMsg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getTrophyTitleId() {
        return trophyTitleId;
    }

    public void setTrophyTitleId(String trophyTitleId) {
        this.trophyTitleId = trophyTitleId;
    }

    public ChatUserBean getUser() {
        return user;
    }

    public void setUser(ChatUserBean user) {
        this.user = user;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getChatMsgState() {
        return chatMsgState;
    }

    public void setChatMsgState(int chatMsgState) {
        this.chatMsgState = chatMsgState;
    }

    public int getRedpacketState() {
        return redpacketState;
    }

    public void setRedpacketState(int redpacketState) {
        this.redpacketState = redpacketState;
    }

    public void setRedpacket_blessing(String redpacket_blessing) {
        this.redpacket_blessing = redpacket_blessing;
    }

    public String getRedpacket_id() {
        return redpacket_id;
    }

    public void setRedpacket_id(String redpacket_id) {
        this.redpacket_id = redpacket_id;
    }

    public LiveFormData getLiveFormData() {
        return liveFormData;
    }

    public void setLiveFormData(LiveFormData liveFormData) {
        this.liveFormData = liveFormData;
    }

    public boolean isTrans() {
        return isTrans;
    }

    /** Whether the translation is shown. */
    public void setTrans(boolean isTrans) {
        this.isTrans = isTrans;
    }

    public String getTrans() {
        return trans;
    }

    /** The translation of the message. */
    public void setTrans(String trans) {
        this.trans = trans;
    }

    /** A questionnaire announced in the chat: its id and number. */
    public static class LiveFormData {
        private String formId;
        private String formNum;

        public String getFormId() {
            return formId;
        }

        public void setFormId(String formId) {
            this.formId = formId;
        }

        public String getFormNum() {
            return formNum;
        }

        public void setFormNum(String formNum) {
            this.formNum = formNum;
        }
    }

    public String getRedpacket_blessing() {
        return redpacket_blessing;
    }

    public void setRedpacket_blessing(String redpacket_blessing) {
        this.redpacket_blessing = redpacket_blessing;
    }
}
