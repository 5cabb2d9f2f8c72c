/*
 * Stand-in for Tencent TAI SDK TAIOralEvaluation (not served). A plain stand-in: there is no
 * pronunciation-scoring engine here. It checks what the cloud service would refuse (no credentials,
 * no audio) and answers with the error callback; otherwise it answers each chunk with the
 * evaluation's callback (the final one for the last chunk), scored from the audio itself: the share,
 * 0 to 100, of its 20 ms windows that carry voice (16-bit PCM, the room recorder's data, whose
 * level passes a floor). Silence scores 0.
 */
package com.tencent.taisdk;

public class TAIOralEvaluation {
    private static final int WINDOW_BYTES = 640;
    private static final double VOICE_FLOOR = 500;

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
        if (data == null || data.audio == null || data.audio.length < WINDOW_BYTES) {
            listener.onEvaluationError(data, new TAIError(2, "no audio"));
            return;
        }
        int windows = data.audio.length / WINDOW_BYTES;
        int voiced = 0;
        for (int w = 0; w < windows; w++) {
            double sum = 0;
            for (int i = w * WINDOW_BYTES; i < (w + 1) * WINDOW_BYTES; i += 2) {
                short sample = (short) ((data.audio[i] & 0xff) | (data.audio[i + 1] << 8));
                sum += (double) sample * sample;
            }
            if (Math.sqrt(sum / (WINDOW_BYTES / 2)) > VOICE_FLOOR) {
                voiced++;
            }
        }
        TAIOralEvaluationRet ret = new TAIOralEvaluationRet();
        ret.sessionId = param.sessionId;
        ret.suggestedScore = Math.round(1000.0 * voiced / windows) / 10.0;
        if (data.bEnd) {
            listener.onEndOfSpeech(true);
            listener.onFinalEvaluationData(data, ret);
        } else {
            listener.onEvaluationData(data, ret);
        }
    }
}
