package com.zendavo.chinese.mvp.ui.timer;

import android.os.CountDownTimer;

import com.zendavo.chinese.mvp.ui.fragment.TopicQaFragment;

/** Waits after the video paused at a spoken question, then starts the recording of the answer. */
public final class QuestionTimer extends CountDownTimer {
    private final TopicQaFragment fragment;

    public QuestionTimer(TopicQaFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        fragment.startRecording();
    }
}
