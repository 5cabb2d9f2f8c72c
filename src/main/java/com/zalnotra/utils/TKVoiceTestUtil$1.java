package com.zalnotra.utils;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.zalnotra.R;
import com.zalnotra.tools.PermissionUtil;
import com.zalnotra.ui.dialog.TKCommonDialog;
import com.velmeren.room.TKRoomManager;

import org.json.JSONException;
import org.json.JSONObject;

class TKVoiceTestUtil$1 implements TKVoiceTestUtil.VoiceActionListener {
    final TKVoiceTestUtil this$0;

    public TKVoiceTestUtil$1(TKVoiceTestUtil util) {
        this.this$0 = util;
    }

    @Override
    public void onReadyEnd() {
        // Requires voiceAnswerBean to be set. Once the ready step ends, the countdown starts from
        // the full limit; a limit of 0 starts no timer.
        if (this.this$0.voiceAnswerBean.getTime() > 0L) {
            this.this$0.startCountTime(this.this$0.voiceAnswerBean.getTime() * 1000L);
        }
        //学生结束Ready后直接开始录音
        if (TKUserUtil.mySelf_isStudent() && this.this$0.hasPermission()) {
            // Without permission nothing is recorded here.
            this.this$0.startRecord();
        }
    }

    @Override
    public void onStart(long time, String lang) {
        JSONObject data = new JSONObject();
        try {
            data.put("status", "start");
            data.put("time", time);
            data.put("lang", lang);
            TKRoomManager.getInstance().pubMsg("VoiceAnswering", "VoiceAnswering", "__allExceptAuditor", data, true, "VoiceAnswering", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRedo() {
        // The redo prompt is built once and reused. Confirming it starts a new recording in a new
        // file.
        if (this.this$0.redoDialog == null) {
            this.this$0.redoDialog = TKCommonDialog.newInstance(R.string.oral_tips, this.this$0.mActivity.getString(R.string.oral_redo_tips));
            this.this$0.redoDialog.setListener(() -> startRecordFromRedo());
        }
        this.this$0.redoDialog.show(((FragmentActivity) this.this$0.mActivity).getSupportFragmentManager(), "redo");
    }

    private void startRecordFromRedo() {
        this.this$0.startRecord();
    }

    @Override
    public void onRequestPermission() {
        // shouldShowRequestPermissionRationale is also false before the first request. The denied
        // flag makes sure settings open only after a refusal.
        if (this.this$0.isGrantDenied && this.this$0.isShowSettingPermission()) {
            Intent intent = PermissionUtil.getAppDetailSettingIntent(this.this$0.mActivity);
            this.this$0.mActivity.startActivity(intent);
        } else {
            this.this$0.requestPermission();
        }
    }

    @Override
    public void onSubmit() {
        // Only students upload.
        if (TKUserUtil.mySelf_isStudent()) {
            this.this$0.submitRecord();
        }
    }
}
