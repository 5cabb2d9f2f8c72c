package com.zendavo.chinese.mvp.ui.timer;

import android.os.CountDownTimer;

import com.zendavo.chinese.mvp.ui.fragment.ReciteCompFragment;

/** Waits after the comparison clip ended with nothing recorded, then starts the recording. */
public final class PromptCountDownTimer extends CountDownTimer {
    private final ReciteCompFragment fragment;

    public PromptCountDownTimer(ReciteCompFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        fragment.startEvaluation();
    }
}
