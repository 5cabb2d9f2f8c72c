package com.talmeno.utils;

import android.app.Activity;

import com.loopj.android.http.RequestParams;
import com.talmeno.http.HttpHelp;
import com.talmeno.http.ResponseCallBack;
import com.talmeno.manage.WhiteBoardConfig;

import org.json.JSONObject;

/**
 * The teacher's notes of a course page: fetched from the room's server for the page shown and
 * handed to the room screen, which shows them under the whiteboard.
 */
public class PPTRemarkUtil {

    public interface ChangePPtRemarkIF {
        void changePPtRemark(String remark, String fileId, int pagenum);
    }

    private static volatile PPTRemarkUtil instance;
    private Activity activity;
    private ChangePPtRemarkIF changePPtRemarkIF;

    public static PPTRemarkUtil getInstance() {
        if (instance == null) {
            synchronized (PPTRemarkUtil.class) {
                if (instance == null) {
                    instance = new PPTRemarkUtil();
                }
            }
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setChangePPtRemarkIF(ChangePPtRemarkIF changePPtRemarkIF) {
        this.changePPtRemarkIF = changePPtRemarkIF;
    }

    /** Asks the server at host for the notes of page currpage of the file; the reply's "remark" reaches the screen. */
    public void getPPTRemark(String host, final String fileId, final int currpage) {
        if (host == null || fileId == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("fileid", fileId);
        params.put("pageid", currpage);
        String url = "https://" + host + ":" + WhiteBoardConfig.getsInstance().getFileServerPort() + "/ClientAPI/getpptremark";
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                if (changePPtRemarkIF != null && response.optInt("result") == 0) {
                    changePPtRemarkIF.changePPtRemark(response.optString("remark"), fileId, currpage);
                }
            }

            @Override
            public void failure(int statusCode, Throwable throwable, JSONObject errorResponse) {
            }
        });
    }

    public void resetInstance() {
        activity = null;
        changePPtRemarkIF = null;
        instance = null;
    }
}
