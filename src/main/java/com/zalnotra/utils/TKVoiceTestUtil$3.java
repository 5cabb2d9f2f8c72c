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

class TKVoiceTestUtil$3 extends JsonHttpResponseHandler {
    final TKVoiceTestUtil this$0;

    public TKVoiceTestUtil$3(TKVoiceTestUtil util) {
        this.this$0 = util;
    }

    /**上传失败*/
    @Override
    public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
        super.onFailure(statusCode, headers, s, throwable);
        // The retry prompt is built once. Confirming it records again from scratch rather than
        // resending the failed file.
        if (this.this$0.uploadFailDialog == null) {
            this.this$0.uploadFailDialog = TKCommonDialog.newInstance(R.string.oral_commit_again, R.string.oral_commit_fail_tip);
            this.this$0.uploadFailDialog.setListener(() -> retryStartRecord());
        }
        this.this$0.uploadFailDialog.show(((FragmentActivity) this.this$0.mActivity).getSupportFragmentManager(), "redo");
    }

    private void retryStartRecord() {
        this.this$0.startRecord();
    }

    /**上传成功*/
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // Any result other than 0 leaves the test open and shows no prompt.
            if (response.optInt("result") == 0) {
                // Cancelling the timer and setting the commit flag stop the countdown's end from
                // submitting again and stop acceptUpdateTime from reopening the dialog.
                if (this.this$0.timer != null) {
                    this.this$0.timer.cancel();
                }

                if (this.this$0.voiceAnswerBean != null) {
                    this.this$0.voiceAnswerBean.setCommit(true);
                }

                if (this.this$0.listener != null) {
                    this.this$0.listener.onFinish();
                }

                TKToast.showToast(this.this$0.mActivity, R.string.submit_sucuess);
                this.this$0.showResult();
                JSONObject data = new JSONObject();
                data.put("id", TKUserUtil.mySelf_peerId());
                data.put("nickName", TKUserUtil.mySelf().getNickName());
                // A result of 0 must come with a data object, or this line throws.
                data.put("audioUrl", response.optJSONObject("data").optString("objectUrl"));
                // The peer id in the message name gives each student a separate result message.
                TKRoomManager.getInstance().pubMsg("SendVoiceAnsweringResult", "SendVoiceAnsweringResult_" + TKUserUtil.mySelf_peerId(), "__allExceptAuditor", data, true, "VoiceAnswering", null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
