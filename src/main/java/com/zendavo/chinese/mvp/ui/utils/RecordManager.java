package com.zendavo.chinese.mvp.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralrato.SkEgnManager;
import com.ralrato.setting.RecordSetting;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

/**
 * Records the learner for an evaluation through SkEgnManager and reports to the screen that set
 * the listener last. A request stops by itself after its timeout (if it has one), or when the
 * screen calls SkEgnManager.stopRecord. The screens name their callbacks differently, so each
 * event is reported under every name a screen uses for it. A screen that has closed (its onDestroy
 * stops the recording after its views are gone) hears nothing more.
 */
public final class RecordManager {
    private static volatile RecordManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordListener listener;

    private RecordManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static RecordManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) instance = new RecordManager(context);
            }
        }
        return instance;
    }

    public void setOnRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    private RecordListener listener() {
        if (listener instanceof Activity
                && (((Activity) listener).isFinishing() || ((Activity) listener).isDestroyed())) {
            listener = null;
        }
        return listener instanceof Fragment && !((Fragment) listener).isAdded() ? null : listener;
    }

    /** The overall score of an evaluation answer, 0 when it has none. */
    static int overall(String json) {
        try {
            JSONObject result = new JSONObject(json).optJSONObject("result");
            return result == null ? 0 : (int) Math.round(result.optDouble("overall", 0));
        } catch (Exception e) {
            return 0;
        }
    }

    private void start(final EvalRequestBuilder request) {
        final SkEgnManager engine = SkEgnManager.getInstance(context);
        final Runnable timeout = engine::stopRecord;
        RecordSetting setting = new RecordSetting();
        setting.setCoreType(request.coreType);
        setting.setRefText(request.refText != null ? request.refText : request.text);
        setting.setAudioType("wav");
        final int limit = request.timeout > 0 ? request.timeout : request.duration;
        engine.startRecord(setting, new com.ralrato.listener.OnRecordListener() {
            @Override
            public void onRecordStart() {
                if (limit > 0) handler.postDelayed(timeout, limit);
                RecordListener listener = listener();
                if (listener != null) listener.onRecordStart();
            }

            @Override
            public void onRecording(int volume, int timeLen) {
                RecordListener listener = listener();
                if (listener == null) return;
                listener.onRecordVolume(timeLen, volume);
                listener.onRecordProgress(timeLen, limit > 0 ? Math.min(100.0, timeLen * 100.0 / limit) : volume);
            }

            @Override
            public void onRecordEnd(String json) {
                handler.removeCallbacks(timeout);
                RecordListener listener = listener();
                if (listener == null) return;
                int score = overall(json);
                listener.onRecordStopped();
                listener.onRecordFinish(score);
                listener.onRecordFail(score);
                listener.onRecordError(score);
                listener.uploadLastRecord(score);
            }
        });
    }

    /** An evaluation request: core type, the text to read, and how long it may record (ms). */
    public static class EvalRequestBuilder {
        public String coreType;
        public String refText;
        public String text;
        public int timeout;
        public int duration;

        public EvalRequestBuilder coreType(String coreType) {
            this.coreType = coreType;
            return this;
        }

        public EvalRequestBuilder refText(String refText) {
            this.refText = refText;
            return this;
        }

        public EvalRequestBuilder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public EvalRequest build() {
            return new EvalRequest(this);
        }
    }

    /** The name some screens use for the same builder. */
    public static class Builder extends EvalRequestBuilder {
    }

    public static final class EvalRequest {
        private final EvalRequestBuilder builder;

        EvalRequest(EvalRequestBuilder builder) {
            this.builder = builder;
        }

        public void start() {
            if (instance != null) instance.start(builder);
        }
    }

    /**
     * What a recording reports. The end of a recording (stopped, timed out or failed) is reported
     * as onRecordStopped, then with the evaluation's overall score as onRecordFinish, onRecordFail,
     * onRecordError and uploadLastRecord; progress as onRecordVolume(elapsed ms, volume) and
     * onRecordProgress(elapsed ms, percent of the time allowed).
     */
    public interface RecordListener {
        default void onRecordStart() {
        }

        default void onRecordProgress(long elapsedMs, double percent) {
        }

        default void onRecordVolume(long elapsedMs, double volume) {
        }

        default void onRecordStopped() {
        }

        default void onRecordFinish(int score) {
        }

        default void onRecordFail(int score) {
        }

        default void onRecordError(int score) {
        }

        default void uploadLastRecord(int score) {
        }
    }

    /** The name some screens use for the same listener. */
    public interface OnRecordListener extends RecordListener {
    }
}
