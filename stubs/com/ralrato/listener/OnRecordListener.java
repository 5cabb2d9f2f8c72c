/* Stand-in for the SkEgn speech evaluator's record listener (the SDK is not served). */
package com.ralrato.listener;

public interface OnRecordListener {
    void onRecordStart();

    /** volume 0-100, timeLen the milliseconds recorded so far. */
    void onRecording(int volume, int timeLen);

    /** json: the evaluation answer; see SkEgnManager for what the stand-in puts in it. */
    void onRecordEnd(String json);
}
