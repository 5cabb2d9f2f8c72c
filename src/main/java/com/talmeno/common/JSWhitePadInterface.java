/*
 * Receives calls from the whiteboard page's JavaScript and turns them into room media actions or
 * callback events. A single shared instance keeps the URL of the media currently being shared. The
 * two playback entry points use that URL to tell a resume from a new share, and a page change
 * clears it after stopping playback. Messages, page changes, load results and page-finished
 * notices are logged and then handed to the registered IWBCallback, if one is set. Sharing starts
 * only while the static isClassBegin flag is true; otherwise the stored URL is cleared again.
 */
package com.talmeno.common;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.talmeno.interfaces.IWBCallback;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.WhiteBoardManager;
import com.talmeno.utils.TKLog;
import com.talmeno.utils.Tools;
import com.velmeren.room.TKRoomManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *
 * 白板 JS 接口
 *
 */

public class JSWhitePadInterface {

    private final static String LOGTAG = "[WB_FLOW]:_Interface";


    /**
     * When false, pptPlayVideoInNative leaves the request's position object out of the shared
     * attributes.
     */
    private boolean isPosition;
    /**
     * URL of the media being shared. It starts null and is empty after a reset; TextUtils.isEmpty
     * treats both as no current share when play requests are compared against it.
     */
    private String url;

    //是否已上课，仅上课后才共享媒体
    public static boolean isClassBegin = false;

    private IWBCallback callBack;

    /**
     * Set when the page reports it finished loading. resetInstance does not clear it on the old
     * object.
     */
    public boolean isPageFinished;
    private volatile static JSWhitePadInterface mInstance = null;

    private JSWhitePadInterface() {
        // Construction fails while an instance is already stored, even if attempted outside
        // getInstance.
        if (null != mInstance) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static JSWhitePadInterface getInstance() {
        // Double-checked locking. The volatile field lets the unsynchronized first check see a
        // fully built instance, and the second check under the lock stops two threads from both
        // creating one.
        if (mInstance == null) {
            synchronized (JSWhitePadInterface.class) {
                if (mInstance == null) {
                    mInstance = new JSWhitePadInterface();
                }
            }
        }
        return mInstance;
    }

    /**
     * Clears the URL, the position flag and the callback, then drops the shared reference so the
     * next getInstance builds a fresh object. Callers still holding the old reference keep using
     * it.
     */
    public void resetInstance() {
        resetUrl();
        isPosition = false;
        callBack = null;
        mInstance = null;
    }

    public void resetUrl() {
        url = "";
    }

    public void setPosition(boolean position) {
        isPosition = position;
    }

    public void setWBCallBack(IWBCallback back) {
        callBack = back;
    }


    public String getUrl() {
        return url;
    }

    // ======================= H5文档播放音频 ===========================

    /**
     * 开始音频播放
     * {
     * "isPublish": true,            //是否发布音频
     * "status": "play",            //开始播放
     * "url": "http://...",        //音频的播放地址
     * "fileId":1,                //音频对应的文件ID
     * "position": {}             //音频的播放位置
     * }
     */
    @JavascriptInterface
    public void h5PlayVideoInNative(String isPublish) {
        TKLog.uploadLog(LOGTAG + " :h5PlayVideoInNative" + isPublish);
        try {
            // The argument is the JSON request despite its name. Malformed text throws
            // JSONException, and the call is then only printed and dropped.
            JSONObject object = new JSONObject(isPublish);
            if (object.has("isPublish") && object.has("status")) {
                // A request with isPublish false stops any share at once, whatever its status.
                if (!object.optBoolean("isPublish")) {
                    resetUrl();
                    TKRoomManager.getInstance().stopShareMedia();
                    return;
                }
                switch (object.optString("status")) {
                    case "play":
                        //do play video
                        if (!TextUtils.isEmpty(url)) {
                            // The same URL as the current share means that media is already
                            // published, so it is only resumed. A different or first URL falls
                            // through to start a new share.
                            if (url.equals(object.optString("url"))) {
                                TKRoomManager.getInstance().playMedia(true);
                                return;
                            }
                        }
                        break;
                    case "pause":
                        TKRoomManager.getInstance().playMedia(false);
                        return;
                    case "close":
                        resetUrl();
                        TKRoomManager.getInstance().stopShareMedia();
                        return;
                    // Any other status also falls through and publishes the URL.
                    default:
                        break;
                }
            } else {
                // Without both keys the current share is stopped, but execution still continues
                // and publishes whatever URL the request holds.
                resetUrl();
                TKRoomManager.getInstance().stopShareMedia();
            }

            //进行共享
            url = object.optString("url");
            // A missing fileId becomes 0.
            long fileId = object.optLong("fileId");
            JSONObject other = new JSONObject();
            HashMap<String, Object> attrs = new HashMap<>();
            if (object.has("position")) {
                other.put("position", object.optJSONObject("position"));
            }
            if (object.has("isFirstViewShow")) {
                other.put("isFirstViewShow", object.optBoolean("isFirstViewShow"));
            }
            // other is attached only when it gained at least one key, so a request with neither
            // position nor isFirstViewShow sends no other entry.
            if (other.length() > 0) {
                attrs.put("other", other);
            }
            attrs.put("fileid", fileId);
            attrs.put("source", "h5Document");
            if (isClassBegin) {
                TKRoomManager.getInstance().startShareMedia(url, true, RoomPubMsgToIdUtil.getInstance().getToAll(), attrs);
            } else {
                // Before class starts nothing is shared. Clearing url here keeps a later play of
                // the same file from being taken as a resume.
                resetUrl();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 开始音频播放
     * {
     * "isPublish": true,            //是否发布音频
     * "status": "play",            //开始播放
     * "url": "http://...",        //音频的播放地址
     * "fileId":1,                //音频对应的文件ID
     * "position": {}             //音频的播放位置
     * }
     */
    @JavascriptInterface
    public void pptPlayVideoInNative(String isPublish) {
        // Follows the same flow as h5PlayVideoInNative. It differs in the source tag, the
        // isPosition gate on position, the pauseWhenOver flag and the optional current page.
        TKLog.uploadLog(LOGTAG + " :playVideoInNative" + isPublish);

        try {
            JSONObject object = new JSONObject(isPublish);
            if (object.has("isPublish") && object.has("status")) {
                if (!object.optBoolean("isPublish")) {
                    resetUrl();
                    TKRoomManager.getInstance().stopShareMedia();
                    return;
                }
                switch (object.optString("status")) {
                    case "play":
                        //do play video
                        if (!TextUtils.isEmpty(url)) {
                            if (url.equals(object.optString("url"))) {
                                TKRoomManager.getInstance().playMedia(true);
                                return;
                            }
                        }
                        break;
                    case "pause":
                        TKRoomManager.getInstance().playMedia(false);
                        return;
                    case "close":
                        resetUrl();
                        TKRoomManager.getInstance().stopShareMedia();
                        return;
                    default:
                        break;
                }
            } else {
                resetUrl();
                TKRoomManager.getInstance().stopShareMedia();
            }

            //进行共享
            url = object.optString("url");
            long fileId = object.optLong("fileId");
            JSONObject other = new JSONObject();
            HashMap<String, Object> attrs = new HashMap<>();
            // position is forwarded only after setPosition(true) was called.
            if (object.has("position") && isPosition) {
                other.put("position", object.optJSONObject("position"));
            }
            if (object.has("isFirstViewShow")) {
                other.put("isFirstViewShow", object.optBoolean("isFirstViewShow"));
            }
            if (other.length() > 0) {
                attrs.put("other", other);
            }
            attrs.put("pauseWhenOver", RoomControler.isNotCloseVideoPlayer());
            attrs.put("fileid", fileId);
            attrs.put("source", "dynamicPPT");
            //当前Role为0或拥有整体权限时，附带当前页数
            if (TKRoomManager.getInstance().getMySelf().getRole() == 0 ||
                    (TKRoomManager.getInstance().getMySelf().getProperties().containsKey("totalauthority")
                            && Tools.isTure(TKRoomManager.getInstance().getMySelf().getProperties().get("totalauthority")))) {
                // The page number comes from the whiteboard manager's current document at the
                // moment of sharing.
                attrs.put("currpage", WhiteBoardManager.getInstance().getCurrentFileDoc().getCurrentPage());
            }
            if (isClassBegin) {
                TKRoomManager.getInstance().startShareMedia(url, true, RoomPubMsgToIdUtil.getInstance().getToAll(), attrs);
            } else {
                resetUrl();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ======================= H5文档播放音频 End ===========================


    @JavascriptInterface
    public void pubMsg(String pubMsg) {
        TKLog.uploadLog(LOGTAG + " :pubMsg" + pubMsg);

        // The callback may never have been set, or may have been cleared by resetInstance; the
        // message is then only logged.
        if (callBack != null) {
            callBack.pubMsg(pubMsg);
        }

    }

    @JavascriptInterface
    public void delMsg(String delMsg) {

        TKLog.uploadLog(LOGTAG + " :delMsg" + delMsg);
        if (callBack != null) {
            callBack.delMsg(delMsg);
        }

    }

    @JavascriptInterface
    public void changePage(String data) {
        TKLog.uploadLog(LOGTAG + " :changePage" + data);
        // A page change ends this user's own media playback and clears url before the callback
        // runs, so a play request on the new page starts a fresh share.
        if (!TextUtils.isEmpty(url)) {
            TKRoomManager.getInstance().unPlayMedia(TKRoomManager.getInstance().getMySelf().getPeerId());
            resetUrl();
        }
        if (callBack != null) {
            callBack.changePage(data);
        }
    }

    /**
     * Both log entry points only upload the text, tagged with which of them was called.
     */
    @JavascriptInterface
    public void printLogMessage(String str) {
        TKLog.uploadLog(LOGTAG + " :printLogMessage" + str);

    }

    @JavascriptInterface
    public void jsSend_printLogMessage(String str) {
        TKLog.uploadLog(LOGTAG + " :jsSend_printLogMessage" + str);

    }

    @JavascriptInterface
    public void iframeToNative(String str) {
        TKLog.uploadLog(LOGTAG + " :iframeToNative" + str);

        if (callBack != null) {
            callBack.iframeToNative(str);
        }
    }

    @JavascriptInterface
    public void onPageFinished(String value) {
        TKLog.uploadLog(LOGTAG + " :onPageFinished" + value);
        // The flag is set before the callback, so code reacting to the callback already sees the
        // page as finished.
        isPageFinished = true;
        if (callBack != null) {
            callBack.onPageFinished();
        }
    }

    /**
     * 当文档加载失败时调用
     */
    @JavascriptInterface
    public void docLoadFail(String value) {
        TKLog.uploadLog(LOGTAG + " :docLoadFail" + value);
        if (callBack != null) {
            callBack.docLoadFail(value);
        }
    }

    @JavascriptInterface
    public void docLoadSuccess(String value) {
        // As in docLoadFail, the raw string is forwarded to the callback without parsing.
        TKLog.uploadLog(LOGTAG + " :docLoadSuccess" + value);
        if (callBack != null) {
            callBack.docLoadSuccess(value);
        }
    }
}
