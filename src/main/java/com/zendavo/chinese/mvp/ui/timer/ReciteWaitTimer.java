package com.zendavo.chinese.mvp.ui.timer;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.zendavo.chinese.mvp.ui.fragment.ReciteSentenceFragment;

/** Waits after the sentence ended with nothing recorded, then starts the recording for that sentence. */
public final class ReciteWaitTimer extends CountDownTimer {
    private final ReciteSentenceFragment fragment;
    private final Object sentence;

    public ReciteWaitTimer(ReciteSentenceFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.sentence = fragment.currentSentence;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Only the screen's latest timer (a later sentence's end replaces it, onDestroy cancels it)
        // starts a take, for the sentence it waited after, while that sentence has none and none records.
        if (ReciteSentenceFragment.countDownTimerOf(fragment) == this && fragment.currentSentence == sentence
                && TextUtils.isEmpty(fragment.currentSentence.getA_audio_url()) && !fragment.hasAudio
                && !ReciteSentenceFragment.isRecording(fragment)) ReciteSentenceFragment.startEvaluationOf(fragment);
    }
}
