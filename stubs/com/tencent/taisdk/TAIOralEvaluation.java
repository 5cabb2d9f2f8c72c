/*
 * Stand-in for Tencent TAI SDK TAIOralEvaluation (not served). A plain stand-in: there is no
 * speech-scoring engine here. It checks what the cloud service would refuse (no credentials, no
 * audio) and answers with the error callback; otherwise it returns the evaluation's final callback
 * for the last chunk, with the session id and a score of 0 (nothing is scored).
 */
package com.tencent.taisdk;

public class TAIOralEvaluation {
    private TAIOralEvaluationListener listener;

    public void setListener(TAIOralEvaluationListener listener) {
        this.listener = listener;
    }

    public void oralEvaluation(TAIOralEvaluationParam param, TAIOralEvaluationData data) {
        if (listener == null) {
            return;
        }
        if (param.secretId == null || param.secretKey == null) {
            listener.onEvaluationError(data, new TAIError(1, "no credentials"));
            return;
        }
        if (data == null || data.audio == null || data.audio.length == 0) {
            listener.onEvaluationError(data, new TAIError(2, "no audio"));
            return;
        }
        TAIOralEvaluationRet ret = new TAIOralEvaluationRet();
        ret.sessionId = param.sessionId;
        if (data.bEnd) {
            listener.onEndOfSpeech(true);
            listener.onFinalEvaluationData(data, ret);
        } else {
            listener.onEvaluationData(data, ret);
        }
    }
}
