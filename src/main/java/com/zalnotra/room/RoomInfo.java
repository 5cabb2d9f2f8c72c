/*
 * Holds the joined room's settings as one shared instance: setRoomInfo copies them from a room
 * JSON object into fields, and the screens read them through getters or public fields. Most fields
 * keep their previous value when their key is missing, so a later call overwrites only what the
 * new object carries. The parent and child ids, the big class room, the ring tones, reward titles,
 * trophies and the server address are reset or derived again on each call. Its last step copies
 * the serial into RoomVariable.
 */
package com.zalnotra.room;

import com.zalnotra.entity.RewardTilte;
import com.zalnotra.entity.Trophy;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The joined room's settings, read once from the room properties (TKRoomManager.getRoomProperties,
 * keys named like the getters in lower case) when the room is joined, and cleared on leaving.
 */
public class RoomInfo {

    /**
     * Created lazily by getInstance on first use.
     */
    public static RoomInfo instance;

    public String serial = "";
    public String parentSerial;
    public String parentId;
    public String childrenId;
    public JSONObject bigClassRoom;
    public String ringtoneUrl = "";
    public List<Object> ringtones = new ArrayList<>();
    /**
     * Defaults kept until a room object supplies videowidth and videoheight.
     */
    public int videoWidth = 320;
    public int videoHeight = 240;
    public long starttime;

    private int roomType;
    private String companyid = "";
    private String roomName = "";
    private int roomlayout;
    private int oldRoomLayout;
    /**
     * Width and height parts of the video tile ratio, 4:3 until a valid videotype is read.
     */
    private int wid_ratio = 4;
    private int hid_ratio = 3;
    private int maxVideo = 7;
    private String backgroundcolor = "";
    private String backgroundimg = "";
    private String headerBackgroundColor = "";
    private String position = "";
    private String imgsize = "";
    private String opacity = "";
    private String watermark_path = "";
    private String helpaddress = "";
    private boolean helpaType;
    private int helpCallBackUrlMode;
    private int delayOverMin;
    private String adLinkUrl = "";
    private String liveRtmp = "";
    private boolean largeLiveClass;
    private String domain = "";
    private String classOverUrl = "";
    private int aiClass;
    private String warmVideo = "";
    private String timeshiftUrl = "";
    private int stu_subtitle;
    private String tea_subtitle_language = "";
    private String shadeicon = "";
    private String serverAddress = "";
    private int open_uploadfile;
    private String liveIntroduction = "";
    private int islanguagepack;
    private long endtime;
    private boolean doubleShot;
    private List<RewardTilte> rewardTilteList = new ArrayList<>();
    private List<Trophy> trophyList = new ArrayList<>();

    public static RoomInfo getInstance() {
        if (instance == null) {
            synchronized (RoomInfo.class) {
                if (instance == null) {
                    instance = new RoomInfo();
                }
            }
        }
        return instance;
    }

    /** Reads the room properties; a key that is absent keeps the default. */
    public void setRoomInfo(JSONObject room) {
        if (room == null) {
            // A null room leaves every field as it was, including the serial already copied to
            // RoomVariable.
            return;
        }
        serial = room.optString("serial", serial);
        // These three use null as the fallback, so a room without the key clears a value set by an
        // earlier call instead of keeping it; optJSONObject likewise gives null for a missing or
        // non-object bigclassroom.
        parentSerial = room.optString("parentserial", null);
        parentId = room.optString("parentid", null);
        childrenId = room.optString("childrenid", null);
        bigClassRoom = room.optJSONObject("bigclassroom");
        ringtoneUrl = room.optString("ringtoneurl", ringtoneUrl);
        JSONArray rings = room.optJSONArray("ringtones");
        // A new list on each call, empty when the array is missing; elements are kept in order as
        // raw JSON values.
        ringtones = new ArrayList<>();
        if (rings != null) {
            for (int i = 0; i < rings.length(); i++) {
                ringtones.add(rings.opt(i));
            }
        }
        videoWidth = room.optInt("videowidth", videoWidth);
        videoHeight = room.optInt("videoheight", videoHeight);
        starttime = room.optLong("starttime", starttime);
        endtime = room.optLong("endtime", endtime);
        roomType = room.optInt("roomtype", roomType);
        companyid = room.optString("companyid", companyid);
        roomName = room.optString("roomname", roomName);
        roomlayout = room.optInt("roomlayout", roomlayout);
        // Falls back to the roomlayout just read, not to its own earlier value, so it must stay
        // after that line: with roomlayout 3 and no oldroomlayout key, oldRoomLayout becomes 3.
        oldRoomLayout = room.optInt("oldroomlayout", roomlayout);
        // "videotype" is width:height of a video tile, e.g. "16:9"; 4:3 otherwise.
        String videoType = room.optString("videotype", "");
        // Only digits, a colon, then digits pass, so "16:9" gives 16 and 9, while "16x9", an empty
        // string or a missing key keep the previous ratio; digits beyond int range make
        // Integer.parseInt throw NumberFormatException, which is not caught here and leaves
        // setRoomInfo part-way.
        if (videoType.matches("\\d+:\\d+")) {
            wid_ratio = Integer.parseInt(videoType.split(":")[0]);
            hid_ratio = Integer.parseInt(videoType.split(":")[1]);
        }
        maxVideo = room.optInt("maxvideo", maxVideo);
        backgroundcolor = room.optString("backgroundcolor", backgroundcolor);
        backgroundimg = room.optString("backgroundimg", backgroundimg);
        headerBackgroundColor = room.optString("headerbackgroundcolor", headerBackgroundColor);
        JSONObject watermark = room.optJSONObject("watermark");
        // Without a watermark object the four watermark fields keep their values.
        if (watermark != null) {
            position = watermark.optString("position", position);
            imgsize = watermark.optString("imgsize", imgsize);
            opacity = watermark.optString("opacity", opacity);
            watermark_path = watermark.optString("path", watermark_path);
        }
        helpaddress = room.optString("helpaddress", helpaddress);
        // Booleans arrive as ints and only 1 is true; the fallback turns the current value into 1
        // or 0, so a missing key keeps it.
        helpaType = room.optInt("helpatype", helpaType ? 1 : 0) == 1;
        helpCallBackUrlMode = room.optInt("helpcallbackurlmode", helpCallBackUrlMode);
        delayOverMin = room.optInt("delayovermin", delayOverMin);
        adLinkUrl = room.optString("adlinkurl", adLinkUrl);
        liveRtmp = room.optString("livertmp", liveRtmp);
        largeLiveClass = room.optInt("largeliveclass", largeLiveClass ? 1 : 0) == 1;
        domain = room.optString("domain", domain);
        classOverUrl = room.optString("classoverurl", classOverUrl);
        aiClass = room.optInt("aiclass", aiClass);
        warmVideo = room.optString("warmvideo", warmVideo);
        timeshiftUrl = room.optString("timeshifturl", timeshiftUrl);
        stu_subtitle = room.optInt("stu_subtitle", stu_subtitle);
        tea_subtitle_language = room.optString("tea_subtitle_language", tea_subtitle_language);
        shadeicon = room.optString("shadeicon", shadeicon);
        // A missing serveraddress falls back to RoomVariable's base URL, not to the previous
        // address.
        serverAddress = room.optString("serveraddress", RoomVariable.getInstance().getBaseUrl());
        open_uploadfile = room.optInt("open_uploadfile", open_uploadfile);
        liveIntroduction = room.optString("liveintroduction", liveIntroduction);
        islanguagepack = room.optInt("islanguagepack", islanguagepack);
        doubleShot = room.optInt("doubleshot", doubleShot ? 1 : 0) == 1;
        // Both lists are replaced, not cleared, so a list taken from a getter before this call
        // keeps the old entries; array items that are not objects are skipped, and missing fields
        // come back as empty strings from optString.
        rewardTilteList = new ArrayList<>();
        JSONArray titles = room.optJSONArray("rewardtitle");
        if (titles != null) {
            for (int i = 0; i < titles.length(); i++) {
                JSONObject t = titles.optJSONObject(i);
                if (t != null) {
                    rewardTilteList.add(new RewardTilte(t.optString("id"), t.optString("name"), t.optString("icon"),
                            t.optString("animation"), t.optString("audio")));
                }
            }
        }
        trophyList = new ArrayList<>();
        JSONArray trophys = room.optJSONArray("trophy");
        if (trophys != null) {
            for (int i = 0; i < trophys.length(); i++) {
                JSONObject t = trophys.optJSONObject(i);
                if (t != null) {
                    trophyList.add(new Trophy(t.optString("trophyname"), t.optString("trophyimg"),
                            t.optString("trophyvoice"), t.optString("trophyeffect")));
                }
            }
        }
        // Runs last, so RoomVariable.serial matches serial even when the room object had no serial
        // key.
        RoomVariable.serial = serial;
    }

    public int getRoomType() { return roomType; }
    public String getSerial() { return serial; }
    public String getCompanyid() { return companyid; }
    public String getRoomName() { return roomName; }
    public int getRoomlayout() { return roomlayout; }
    public int getOldRoomLayout() { return oldRoomLayout; }
    public int getWid_ratio() { return wid_ratio; }
    public int getHid_ratio() { return hid_ratio; }
    public int getMaxVideo() { return maxVideo; }
    public String getBackgroundcolor() { return backgroundcolor; }
    public String getBackgroundimg() { return backgroundimg; }
    public String getHeaderBackgroundColor() { return headerBackgroundColor; }
    public String getPosition() { return position; }
    public String getImgsize() { return imgsize; }
    public String getOpacity() { return opacity; }
    public String getWatermark_path() { return watermark_path; }
    public String getHelpaddress() { return helpaddress; }
    public boolean getHelpaType() { return helpaType; }
    public int getHelpCallBackUrlMode() { return helpCallBackUrlMode; }
    public int getDelayOverMin() { return delayOverMin; }
    public String getAdLinkUrl() { return adLinkUrl; }
    public String getLiveRtmp() { return liveRtmp; }
    public boolean isLargeLiveClass() { return largeLiveClass; }
    public String getDomain() { return domain; }
    public String getClassOverUrl() { return classOverUrl; }
    public int isAiClass() { return aiClass; }
    public String getWarmVideo() { return warmVideo; }
    public String getTimeshiftUrl() { return timeshiftUrl; }
    public int getStu_subtitle() { return stu_subtitle; }
    public String getTea_subtitle_language() { return tea_subtitle_language; }
    public String getShadeicon() { return shadeicon; }
    public String getServerAddress() { return serverAddress; }
    public int getOpen_uploadfile() { return open_uploadfile; }
    public String getLiveIntroduction() { return liveIntroduction; }
    public int getIslanguagepack() { return islanguagepack; }
    public long getEndtime() { return endtime; }
    /**
     * Changes endtime outside setRoomInfo; the next setRoomInfo overwrites it only when the room
     * object has endtime.
     */
    public void setEndtime(long endtime) { this.endtime = endtime; }
    public boolean getDoubleShot() { return doubleShot; }
    public List<RewardTilte> getRewardTilteList() { return rewardTilteList; }
    public List<Trophy> getTrophyList() { return trophyList; }
}
