/*
 * Maps the getChatList answer onto nested beans. data is a list of DataBean, one per past message,
 * each holding the sender and receiver ids, the sender's nickname and role, the text with its
 * msgtype and ts, and an ExtraBean that may be absent. ExtraBean carries the sender nickname plus
 * the trophy title and red packet fields that ChatData also holds under the same names. Object
 * fields stay null and numbers stay zero until they are set.
 */
package com.zalnotra.entity;

import java.util.List;

/** Answer of getChatList: the room's chat history. */
public class GetHistoryMsgBean {
    /**
     * Null when the answer had no data, so readers must check before looping.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String fromID;
        private String toID;
        private String nickname;
        private int role;
        private int type;
        private String msg;
        /**
         * Compared as-is where it ends up in ChatData: the chat list shows a picture only for
         * exactly "onlyimg".
         */
        private String msgtype;
        /**
         * A long like ChatData.msgTime; ChatData.time is the separate display text.
         */
        private long ts;
        /**
         * Null when the message has no extra, so check it before reading the red packet or trophy
         * fields.
         */
        private ExtraBean extra;

        public String getFromID() {
            return fromID;
        }

        public void setFromID(String fromID) {
            this.fromID = fromID;
        }

        public String getToID() {
            return toID;
        }

        public void setToID(String toID) {
            this.toID = toID;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getMsgtype() {
            return msgtype;
        }

        public void setMsgtype(String msgtype) {
            this.msgtype = msgtype;
        }

        public long getTs() {
            return ts;
        }

        public void setTs(long ts) {
            this.ts = ts;
        }

        public ExtraBean getExtra() {
            return extra;
        }

        public void setExtra(ExtraBean extra) {
            this.extra = extra;
        }
    }

    /**
     * Static nested, so it can be created and filled without an enclosing GetHistoryMsgBean.
     */
    public static class ExtraBean {
        private String fromNickname;
        private String trophyTitleId;
        /**
         * Same name and meaning as ChatData.redpacket_id, the id that onRedPacketClick hands to
         * the dialog.
         */
        private String redpacket_id;
        private String redpacket_blessing;

        public String getFromNickname() {
            return fromNickname;
        }

        public void setFromNickname(String fromNickname) {
            this.fromNickname = fromNickname;
        }

        public String getTrophyTitleId() {
            return trophyTitleId;
        }

        public void setTrophyTitleId(String trophyTitleId) {
            this.trophyTitleId = trophyTitleId;
        }

        public String getRedpacket_id() {
            return redpacket_id;
        }

        public void setRedpacket_id(String redpacket_id) {
            this.redpacket_id = redpacket_id;
        }

        public String getRedpacket_blessing() {
            return redpacket_blessing;
        }

        public void setRedpacket_blessing(String redpacket_blessing) {
            this.redpacket_blessing = redpacket_blessing;
        }
    }
}
