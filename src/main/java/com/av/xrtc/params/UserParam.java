/*
 * Wraps a user identity held as both a numeric uid and a string userid, which every setter and
 * factory keep in step. A single shared local identity with a random uid comes from getLocal,
 * while the create methods build identities for given ids.
 */
package com.av.xrtc.params;

public class UserParam {
    private static final UUID LOCAL = new UUID();

    private UUID user = null;

    public static class UUID {
        int uid = Math.abs(java.util.UUID.randomUUID().hashCode());
        String userid = "" + uid;

        private UUID() {
        }

        public int getUid() {
            return uid;
        }

        public String getUserid() {
            return userid;
        }

        public void setUid(int uid) {
            this.uid = uid;
            this.userid = String.valueOf(uid);
        }

        public void setUserid(String userid) {
            this.userid = userid;
            this.uid = Integer.parseInt(userid);
        }
    }

    public UserParam(int uid) {
        user = create(uid);
    }

    public UserParam(String userid) {
        user = create(userid);
    }

    public static UUID create(int uid) {
        UUID ret = new UUID();
        ret.uid = uid;
        ret.userid = String.valueOf(uid);
        return ret;
    }

    public static UUID create(String userid) {
        UUID ret = new UUID();
        ret.userid = userid;
        // A null or non-numeric userid throws NumberFormatException here, so no identity is
        // returned.
        ret.uid = Integer.parseInt(userid);
        return ret;
    }

    public static UUID getLocal() {
        return LOCAL;
    }

    public UUID getUser() {
        return user;
    }
}
