/*
 * Turns a JSON statistics payload into one upstream network record per peer. handleUpData converts
 * the text with jsonToMap into nested maps, where every JSON primitive becomes a string and every
 * object or array becomes another map. It then treats each top-level key as a peer id and reads
 * the video section of that peer's first nested entry. Peers without usable data get an all-zero
 * record. The record type itself is a plain holder of string-valued statistics with a short and a
 * full constructor.
 */
package com.zalnotra.entity;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpNetWorkBean {
    private String currentDelay;
    private String peerId;
    private String netquality;
    //丢包率
    private String lossRate;
    private String sourceSsrc;
    private String videoHeight;
    private String bitsPerSecond;
    private String videoWidth;
    private String jitter;
    private String packetsLost;
    private String totalBytes;
    private String fractionLost;
    private String totalPackets;
    private String timestamp;

    /**
     * Short form used by handleUpData; the remaining fields stay null.
     */
    public UpNetWorkBean(String currentDelay, String peerId, String bitsPerSecond, String packetsLost, String totalPackets) {
        this.currentDelay = currentDelay;
        this.peerId = peerId;
        this.bitsPerSecond = bitsPerSecond;
        this.packetsLost = packetsLost;
        this.totalPackets = totalPackets;
    }

    public UpNetWorkBean(String currentDelay, String peerId, String netquality, String lossRate, String sourceSsrc, String videoHeight, String bitsPerSecond, String videoWidth, String jitter, String packetsLost, String totalBytes, String fractionLost, String totalPackets, String timestamp) {
        this.currentDelay = currentDelay;
        this.peerId = peerId;
        this.netquality = netquality;
        this.lossRate = lossRate;
        this.sourceSsrc = sourceSsrc;
        this.videoHeight = videoHeight;
        this.bitsPerSecond = bitsPerSecond;
        this.videoWidth = videoWidth;
        this.jitter = jitter;
        this.packetsLost = packetsLost;
        this.totalBytes = totalBytes;
        this.fractionLost = fractionLost;
        this.totalPackets = totalPackets;
        this.timestamp = timestamp;
    }

    public String getBitsPerSecond() {
        return bitsPerSecond;
    }

    public String getCurrentDelay() {
        return currentDelay;
    }

    public String getFractionLost() {
        return fractionLost;
    }

    public String getJitter() {
        return jitter;
    }

    public String getLossRate() {
        return lossRate;
    }

    public String getNetquality() {
        return netquality;
    }

    public String getPacketsLost() {
        return packetsLost;
    }

    public String getPeerId() {
        return peerId;
    }

    public String getSourceSsrc() {
        return sourceSsrc;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTotalBytes() {
        return totalBytes;
    }

    public String getTotalPackets() {
        return totalPackets;
    }

    public String getVideoHeight() {
        return videoHeight;
    }

    public String getVideoWidth() {
        return videoWidth;
    }

    public void setBitsPerSecond(String bitsPerSecond) {
        this.bitsPerSecond = bitsPerSecond;
    }

    public void setCurrentDelay(String currentDelay) {
        this.currentDelay = currentDelay;
    }

    public void setFractionLost(String fractionLost) {
        this.fractionLost = fractionLost;
    }

    public void setJitter(String jitter) {
        this.jitter = jitter;
    }

    public void setLossRate(String lossRate) {
        this.lossRate = lossRate;
    }

    public void setNetquality(String netquality) {
        this.netquality = netquality;
    }

    public void setPacketsLost(String packetsLost) {
        this.packetsLost = packetsLost;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public void setSourceSsrc(String sourceSsrc) {
        this.sourceSsrc = sourceSsrc;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotalBytes(String totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setTotalPackets(String totalPackets) {
        this.totalPackets = totalPackets;
    }

    public void setVideoHeight(String videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(String videoWidth) {
        this.videoWidth = videoWidth;
    }

    @Override
    public String toString() {
        return "UpNetWorkBean{" +
                "currentDelay='" + currentDelay + '\'' +
                ", peerId='" + peerId + '\'' +
                ", netquality='" + netquality + '\'' +
                ", lossRate='" + lossRate + '\'' +
                ", sourceSsrc='" + sourceSsrc + '\'' +
                ", videoHeight='" + videoHeight + '\'' +
                ", bitsPerSecond='" + bitsPerSecond + '\'' +
                ", videoWidth='" + videoWidth + '\'' +
                ", jitter='" + jitter + '\'' +
                ", packetsLost='" + packetsLost + '\'' +
                ", totalBytes='" + totalBytes + '\'' +
                ", fractionLost='" + fractionLost + '\'' +
                ", totalPackets='" + totalPackets + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }

    /**
     * Expects a JSON object mapping each peer id to an object whose first entry is itself an
     * object; any other shape makes a cast fail. For
     * {"p1":{"s":{"video":{"currentDelay":"20","bitsPerSecond":"500"}}}} the result is one bean
     * with delay "20", peer "p1", bits "500", and lost and total "0".
     */
    public static List<UpNetWorkBean> handleUpData(String data) {
        Map<String, Object> map = jsonToMap(data);
        List<UpNetWorkBean> mData = new ArrayList<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Map<String, Object> maps = (Map<String, Object>) entry.getValue();
            Map<String, Object> datas = null;
            // Only the first entry of the peer's map is used. With several entries, which one
            // comes first follows HashMap order, not the JSON order.
            for (Map.Entry<String, Object> s : maps.entrySet()) {
                datas = (Map<String, Object>) s.getValue();
                break;
            }
            // A missing entry, or one whose text nowhere contains currentDelay, yields a
            // placeholder bean with "0" for delay, bits, lost and total, keyed by the peer id.
            if (datas == null || !datas.toString().contains("currentDelay")) {
                UpNetWorkBean bean = new UpNetWorkBean("0", key, "0", "0", "0");
                mData.add(bean);
                continue;
            }
            Map<String, Object> current = null;
            // A peer that passes the check but has no video section adds no bean at all.
            if(datas.containsKey("video")){
                current=(Map<String, Object>)datas.get("video");
                // Writes the peer id into the parsed video map; this method does not read it back.
                current.put("peerId",key);
                // The String casts hold because jsonToMap stores every primitive as a string; a
                // nested object under one of these keys would fail the cast. Absent keys default
                // to "0".
                String currentDelay = current.containsKey("currentDelay") ?
                        (String) current.get("currentDelay") : "0";
                //带宽
                String bitsPerSecond = current.containsKey("bitsPerSecond") ?
                        (String) current.get("bitsPerSecond") : "0";
                //丢包数
                String packetsLost = current.containsKey("packetsLost") ?
                        (String) current.get("packetsLost") : "0";
                String totalPackets=current.containsKey("totalPackets") ?
                        (String) current.get("totalPackets") : "0";
                UpNetWorkBean bean = new UpNetWorkBean(currentDelay, key,
                        bitsPerSecond,
                        packetsLost,totalPackets);
                mData.add(bean);


            }
            if(datas.containsKey("audio")){
                current=(Map<String, Object>)datas.get("audio");

            }
        }
        return mData;
    }

    /**
     * Recursively converts JSON text into maps. Object keys stay as keys, array elements are keyed
     * "0", "1" and so on, nested containers become maps and primitives become strings. Text
     * starting with neither [ nor { is logged and gives an empty map. The text must be non-null
     * and non-blank, because charAt(0) is read after trimming.
     */
    public static Map<String, Object> jsonToMap(String json) {
        json = json.trim();
        Map<String, Object> result = new HashMap<>();
        try {
            if (json.charAt(0) == '[') { // 将最外层[]的Json字符串转为Map / [{…},{…}]类型
                JSONArray jsonArray = null;

                try {

                    jsonArray = new JSONArray(json);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < jsonArray.length(); i++) {

                    Object o = jsonArray.get(i);

                    if (o instanceof JSONArray || o instanceof JSONObject) {
                        // The nested value is re-serialized and parsed again by the recursive
                        // call, once per nesting level.
                        result.put(i + "", jsonToMap(o.toString().trim()));
                    } else {
                        result.put(i + "", jsonArray.getString(i));
                    }
                }
            } else if (json.charAt(0) == '{') { // 将最外层{}的Json字符串转为Map，返回
                JSONObject json2 = new JSONObject(json);
                Iterator<String> iter = json2.keys();

                while (iter.hasNext()) {
                    String key = iter.next();
                    Object o = json2.get(key);

                    if (o instanceof JSONArray || o instanceof JSONObject) {
                        result.put(key, jsonToMap(o.toString().trim()));
                    } else {
                        // Object primitives use toString and trim, so the number 20 becomes "20"
                        // and JSON null becomes the text "null".
                        result.put(key, o.toString().trim());
                    }
                }
            } else { // 既不是数组也不是对象
                Log.e("异常", "json2Map: 字符串格式错误");
            }
        } catch (JSONException e) {
            // A JSONException at this level returns null for this call. When it happens inside a
            // nested call, that call's null is stored as the value in the parent map.
            Log.e("异常", "json2Map: ", e);
            return null;
        }
        return result;
    }
}
