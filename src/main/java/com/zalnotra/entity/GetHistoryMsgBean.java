package com.zalnotra.entity;

import java.util.List;

/** The answer of getChatList: the room's earlier chat messages. */
public class GetHistoryMsgBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** A chat message. */
    public static class DataBean {
        private String msg;
        private String msgtype;
        private long ts;
        private String nickname;
        private String fromID;
        private int role;
        private String toID;
        private int type;
        private ExtraBean extra;

        public String getMsg() {
            return msg;
        }

        public String getMsgtype() {
            return msgtype;
        }

        public long getTs() {
            return ts;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFromID() {
            return fromID;
        }

        public int getRole() {
            return role;
        }

        public String getToID() {
            return toID;
        }

        public int getType() {
            return type;
        }

        public ExtraBean getExtra() {
            return extra;
        }

        /** The extra fields of a chat message. */
        public static class ExtraBean {
            private String redpacket_id;
            private String redpacket_blessing;
            private String fromNickname;
            private String trophyTitleId;

            public String getRedpacket_id() {
                return redpacket_id;
            }

            public String getRedpacket_blessing() {
                return redpacket_blessing;
            }

            public String getFromNickname() {
                return fromNickname;
            }

            public String getTrophyTitleId() {
                return trophyTitleId;
            }
        }
    }
}
