package com.zalnotra.weplayer.listener;

/**
 * Callbacks of the player controller to its screen: closing, playing another entry, the watch-time
 * report when playback goes idle, and the message button.
 */
public interface VideoNextSetListener {

    void onDissmissVideo();

    void onPlayVideo(String nextUrl);

    void onReportVideo(long watchTime, long cdnWatchTinme, String httpAddr);

    void onIntentClick();
}
