/*
 * Turns the answer dialog's actions into work on the shared TKVoiceTestUtil: starting the
 * countdown and recording, publishing the start message, confirming a redo, routing permission
 * requests and submitting. It reads and writes the util's package-private fields directly, so the
 * util's activity and bean must already be set when these methods run.
 */
package com.zalnotra.utils;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.zalnotra.R;
import com.zalnotra.tools.PermissionUtil;
import com.zalnotra.ui.dialog.TKCommonDialog;
import com.velmeren.room.TKRoomManager;

import org.json.JSONException;
import org.json.JSONObject;

class VoiceAnswerActionListener implements TKVoiceTestUtil.VoiceActionListener {
    final TKVoiceTestUtil voiceTestUtil;

    public VoiceAnswerActionListener(TKVoiceTestUtil util) {
        this.voiceTestUtil = util;
    }

    @Override
    public void onReadyEnd() {
        // voiceAnswerBean must not be null here; its time in seconds is turned into milliseconds,
        // so 30 starts a 30000 ms countdown.
        if (this.voiceTestUtil.voiceAnswerBean.getTime() > 0L) {
            this.voiceTestUtil.startCountTime(this.voiceTestUtil.voiceAnswerBean.getTime() * 1000L);
        }
        //学生结束Ready后直接开始录音
        if (TKUserUtil.mySelf_isStudent() && this.voiceTestUtil.hasPermission()) {
            this.voiceTestUtil.startRecord();
        }
    }

    @Override
    public void onStart(long time, String lang) {
        // Publishes status start with the chosen time and language; acceptVoiceAnswer then stores
        // the receive time for this round.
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
        // Created once and reused; confirming starts a fresh recording, which first stops the
        // current one.
        if (this.voiceTestUtil.redoDialog == null) {
            this.voiceTestUtil.redoDialog = TKCommonDialog.newInstance(R.string.oral_tips, this.voiceTestUtil.mActivity.getString(R.string.oral_redo_tips));
            this.voiceTestUtil.redoDialog.setListener(() -> startRecordFromRedo());
        }
        this.voiceTestUtil.redoDialog.show(((FragmentActivity) this.voiceTestUtil.mActivity).getSupportFragmentManager(), "redo");
    }

    private void startRecordFromRedo() {
        this.voiceTestUtil.startRecord();
    }

    @Override
    public void onRequestPermission() {
        // Opens the app's settings page only when a denial was already recorded and the system
        // will not prompt again; otherwise it asks normally.
        if (this.voiceTestUtil.isGrantDenied && this.voiceTestUtil.isShowSettingPermission()) {
            Intent intent = PermissionUtil.getAppDetailSettingIntent(this.voiceTestUtil.mActivity);
            this.voiceTestUtil.mActivity.startActivity(intent);
        } else {
            this.voiceTestUtil.requestPermission();
        }
    }

    @Override
    public void onSubmit() {
        // Only students have a recording to submit.
        if (TKUserUtil.mySelf_isStudent()) {
            this.voiceTestUtil.submitRecord();
        }
    }
}
