/* Stand-in for Tencent TAI SDK TAIOralEvaluationListener (not served): the evaluation's callbacks. */
package com.tencent.taisdk;

public interface TAIOralEvaluationListener {
    void onEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet result);

    void onFinalEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet result);

    void onEvaluationError(TAIOralEvaluationData data, TAIError error);

    void onEndOfSpeech(boolean isEnd);

    void onVolumeChanged(int volume);
}
