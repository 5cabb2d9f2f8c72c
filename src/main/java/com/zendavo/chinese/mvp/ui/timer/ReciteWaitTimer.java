package com.zendavo.chinese.mvp.ui.timer;

import android.os.CountDownTimer;

import com.zendavo.chinese.mvp.ui.fragment.ReciteSentenceFragment;

/** Waits after the sentence ended with nothing recorded, then starts the recording. */
public final class ReciteWaitTimer extends CountDownTimer {
    private final ReciteSentenceFragment fragment;

    public ReciteWaitTimer(ReciteSentenceFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (!ReciteSentenceFragment.isRecording(fragment)) ReciteSentenceFragment.startEvaluationOf(fragment);
    }
}
