/*
 * Handles the server reply to a student's voice upload sent by TKVoiceTestUtil.uploadFile. On
 * success it ends the countdown, marks the answer committed, plays feedback and broadcasts the
 * audio URL. On failure it offers a retry through a dialog.
 */
package com.zalnotra.utils;

import androidx.fragment.app.FragmentActivity;

import com.loopj.android.http.JsonHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import com.zalnotra.R;
import com.zalnotra.tools.TKToast;
import com.zalnotra.ui.dialog.TKCommonDialog;
import com.velmeren.room.TKRoomManager;

import org.json.JSONException;
import org.json.JSONObject;

class VoiceUploadResponseHandler extends JsonHttpResponseHandler {
    final TKVoiceTestUtil voiceTestUtil;

    public VoiceUploadResponseHandler(TKVoiceTestUtil util) {
        this.voiceTestUtil = util;
    }

    /**上传失败*/
    @Override
    public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
        super.onFailure(statusCode, headers, s, throwable);
        // The retry dialog is built once and reused; confirming it starts a new recording rather
        // than sending the old file again.
        if (this.voiceTestUtil.uploadFailDialog == null) {
            this.voiceTestUtil.uploadFailDialog = TKCommonDialog.newInstance(R.string.oral_commit_again, R.string.oral_commit_fail_tip);
            this.voiceTestUtil.uploadFailDialog.setListener(() -> retryStartRecord());
        }
        this.voiceTestUtil.uploadFailDialog.show(((FragmentActivity) this.voiceTestUtil.mActivity).getSupportFragmentManager(), "redo");
    }

    private void retryStartRecord() {
        this.voiceTestUtil.startRecord();
    }

    /**上传成功*/
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // A reply whose result is not 0 is ignored: nothing is committed and no dialog is
            // shown.
            if (response.optInt("result") == 0) {
                // Cancelling stops the timer's onFinish from submitting again, and the commit flag
                // keeps acceptUpdateTime from reopening the dialog for this student.
                if (this.voiceTestUtil.timer != null) {
                    this.voiceTestUtil.timer.cancel();
                }

                if (this.voiceTestUtil.voiceAnswerBean != null) {
                    this.voiceTestUtil.voiceAnswerBean.setCommit(true);
                }

                if (this.voiceTestUtil.listener != null) {
                    this.voiceTestUtil.listener.onFinish();
                }

                TKToast.showToast(this.voiceTestUtil.mActivity, R.string.submit_sucuess);
                this.voiceTestUtil.showResult();
                JSONObject data = new JSONObject();
                data.put("id", TKUserUtil.mySelf_peerId());
                data.put("nickName", TKUserUtil.mySelf().getNickName());
                // The audio URL is read from data.objectUrl in the reply; the message name carries
                // the peer id, so each student publishes under a distinct name.
                data.put("audioUrl", response.optJSONObject("data").optString("objectUrl"));
                TKRoomManager.getInstance().pubMsg("SendVoiceAnsweringResult", "SendVoiceAnsweringResult_" + TKUserUtil.mySelf_peerId(), "__allExceptAuditor", data, true, "VoiceAnswering", null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
