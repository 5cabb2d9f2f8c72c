/*
 * Carries the settings of one room as mutable fields, with two nested holders: PullurlBean for
 * stream addresses and ShareBean for sharing text and links. The outer bean only stores references
 * to these holders, so callers of getPullurl() or getShare() must handle null until a setter has
 * supplied them. Only ShareBean is Serializable; the outer bean and PullurlBean are not. No method
 * checks a value against the codes listed below.
 */
package com.zalnotra.entity;

import java.io.Serializable;

public class CheckRoomBean {


    /**
     * shadeicon : 用户禁言-声音的graphic id
     * backgroundcolor : 背景颜色16进制颜色值
     * islanguagepack : 0:中文  1:英文
     * colourid : 教室皮肤 ：默认0   1-5
     * roomtype : 房间属性：0一对一  1小组课 2大课堂
     * is_expired : 1 房间号过期   0，没有过期
     * backgroundimg : 背景图片地址
     * support_connection :  是否支持连麦（主要应用于直播大并发）:1支持  0不支持
     * area : 0:国内  1：国际:
     * livemaxvideo : 连麦总数  0到 5
     * synceditingversion : 云端编辑版本
     */

    private String shadeicon;
    /**
     * Stored as plain text; any conversion to a colour value is left to the caller.
     */
    private String backgroundcolor;
    /**
     * Held as an int, unlike most coded fields here, so it compares with 0 or 1 directly.
     */
    private int islanguagepack;
    /**
     * colourid and roomtype are Strings, so the numeric codes must be compared as text, for
     * example "1".equals(getRoomtype()) rather than the int 1.
     */
    private String colourid;
    private String roomtype;
    /**
     * Kept as an int flag; any value, not only 0 or 1, is stored unchanged.
     */
    private int is_expired;
    /**
     * Null until setPullurl is called; the stream addresses are reachable only through this nested
     * object.
     */
    private PullurlBean pullurl;
    private String live_introduction;
    private String backgroundimg;
    /**
     * Also a String, so the 1/0 flag is held as text.
     */
    private String support_connection;
    /**
     * Stored without clamping, so values outside the range 0 to 5 pass through unchanged.
     */
    private int livemaxvideo;
    private String synceditingversion;
    private String roomname;
    private String tplId;
    private String helpaddress;
    /**
     * A String although its codes are 0 and 1, so callers compare it against "0" or "1".
     */
    private String area;
    private String roomlayout;
    private String skinId;
    /**
     * Null until setShare is called; the reference is kept as given, so later changes to that
     * ShareBean show through getShare().
     */
    private ShareBean share;

    public String getShadeicon() {
        return shadeicon;
    }

    public void setShadeicon(String shadeicon) {
        this.shadeicon = shadeicon;
    }

    public String getBackgroundcolor() {
        return backgroundcolor;
    }

    public void setBackgroundcolor(String backgroundcolor) {
        this.backgroundcolor = backgroundcolor;
    }

    public int getIslanguagepack() {
        return islanguagepack;
    }

    public void setIslanguagepack(int islanguagepack) {
        this.islanguagepack = islanguagepack;
    }

    public String getColourid() {
        return colourid;
    }

    public void setColourid(String colourid) {
        this.colourid = colourid;
    }

    public String getRoomtype() {
        return roomtype;
    }

    public void setRoomtype(String roomtype) {
        this.roomtype = roomtype;
    }

    public int getIs_expired() {
        return is_expired;
    }

    public void setIs_expired(int is_expired) {
        this.is_expired = is_expired;
    }

    public PullurlBean getPullurl() {
        return pullurl;
    }

    public void setPullurl(PullurlBean pullurl) {
        this.pullurl = pullurl;
    }

    public String getLive_introduction() {
        return live_introduction;
    }

    public void setLive_introduction(String live_introduction) {
        this.live_introduction = live_introduction;
    }

    public String getBackgroundimg() {
        return backgroundimg;
    }

    public void setBackgroundimg(String backgroundimg) {
        this.backgroundimg = backgroundimg;
    }

    public String getSupport_connection() {
        return support_connection;
    }

    public void setSupport_connection(String support_connection) {
        this.support_connection = support_connection;
    }

    public int getLivemaxvideo() {
        return livemaxvideo;
    }

    public void setLivemaxvideo(int livemaxvideo) {
        this.livemaxvideo = livemaxvideo;
    }

    public String getSynceditingversion() {
        return synceditingversion;
    }

    public void setSynceditingversion(String synceditingversion) {
        this.synceditingversion = synceditingversion;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }


    public String getTplId() {
        return tplId;
    }

    public void setTplId(String tplId) {
        this.tplId = tplId;
    }

    public String getHelpaddress() {
        return helpaddress;
    }

    public void setHelpaddress(String helpaddress) {
        this.helpaddress = helpaddress;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getRoomlayout() {
        return roomlayout;
    }

    public void setRoomlayout(String roomlayout) {
        this.roomlayout = roomlayout;
    }

    public String getSkinId() {
        return skinId;
    }

    public void setSkinId(String skinId) {
        this.skinId = skinId;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    /**
     * Groups the alternative playback addresses of one stream (rtmp, flv, m3u8 and a timeshift
     * URL), each an independent nullable string with no check that any of them is set.
     */
    public static class PullurlBean {

        private String rtmp;
        private String flv;
        private String m3u8;
        private String timeshiftUrl;

        public String getRtmp() {
            return rtmp;
        }

        public void setRtmp(String rtmp) {
            this.rtmp = rtmp;
        }

        public String getFlv() {
            return flv;
        }

        public void setFlv(String flv) {
            this.flv = flv;
        }

        public String getM3u8() {
            return m3u8;
        }

        public void setM3u8(String m3u8) {
            this.m3u8 = m3u8;
        }

        public String getTimeshiftUrl() {
            return timeshiftUrl;
        }

        public void setTimeshiftUrl(String timeshiftUrl) {
            this.timeshiftUrl = timeshiftUrl;
        }
    }

    /**
     * Implements Serializable, so a ShareBean can be written on its own with standard Java
     * serialization, while the enclosing bean cannot.
     */
    public static class ShareBean implements Serializable {

        private String share_pic;
        private String share_title;
        private String share_description;
        private String share_link;

        /**
         * Lists all four fields in a fixed order; a null field prints as null.
         */
        @Override
        public String toString() {
            return "ShareBean{" +
                    "share_pic='" + share_pic + '\'' +
                    ", share_title='" + share_title + '\'' +
                    ", share_description='" + share_description + '\'' +
                    ", share_link='" + share_link + '\'' +
                    '}';
        }

        public String getShare_pic() {
            return share_pic;
        }

        public void setShare_pic(String share_pic) {
            this.share_pic = share_pic;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_description() {
            return share_description;
        }

        public void setShare_description(String share_description) {
            this.share_description = share_description;
        }

        public String getShare_link() {
            return share_link;
        }

        public void setShare_link(String share_link) {
            this.share_link = share_link;
        }
    }
}
