package com.zendavo.chinese.mvp.ui.timer;

import android.os.CountDownTimer;

import com.zendavo.chinese.mvp.ui.fragment.ReciteCompFragment;

/** Waits after the comparison clip ended with nothing recorded, then starts the recording. */
public final class PromptCountDownTimer extends CountDownTimer {
    private final ReciteCompFragment fragment;
    private final Object item;

    public PromptCountDownTimer(ReciteCompFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.item = fragment.currentItem;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Only the screen's latest timer (a later clip's end replaces it, onDestroy cancels it) starts
        // a take, for the item it was set for, and none while one records.
        if (fragment.audioTimer == this && fragment.currentItem == item && !fragment.recording) fragment.startEvaluation();
    }
}
