/* Stand-in for the SkEgn speech evaluator (not served): records the learner with Android's
 * MediaRecorder into the app's cache and reports the volume while recording. The scoring service is
 * not rebuilt: onRecordEnd answers with the request and the recording's length, and an empty
 * "result" object with no scores. */
package com.ralrato;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.ralrato.listener.OnRecordListener;
import com.ralrato.setting.RecordSetting;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

public final class SkEgnManager {

    private static final String TAG = "SkEgnManager";
    private static final int VOLUME_INTERVAL_MS = 100;
    private static volatile SkEgnManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private RecordSetting setting;
    private OnRecordListener listener;
    private String lastRecordPath;
    private long startedAt;

    private final Runnable volumeTick = new Runnable() {
        @Override
        public void run() {
            if (recorder == null || listener == null) {
                return;
            }
            int volume;
            try {
                volume = Math.min(100, recorder.getMaxAmplitude() * 100 / 32767);
            } catch (RuntimeException e) {
                volume = 0;
            }
            listener.onRecording(volume, (int) (SystemClock.elapsedRealtime() - startedAt));
            handler.postDelayed(this, VOLUME_INTERVAL_MS);
        }
    };

    private SkEgnManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SkEgnManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SkEgnManager.class) {
                if (instance == null) {
                    instance = new SkEgnManager(context);
                }
            }
        }
        return instance;
    }

    /** The recorder opens the microphone itself when a recording starts; nothing to ready here. */
    public void activeMic() {
    }

    public synchronized void startRecord(RecordSetting setting, OnRecordListener listener) {
        if (recorder != null) {
            stopRecord();
        }
        this.setting = setting;
        this.listener = listener;
        File dir = new File(context.getCacheDir(), "skegn");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
        }
        File file = new File(dir, "record_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot start recording", e);
            mediaRecorder.release();
            if (listener != null) {
                listener.onRecordEnd(answer(0, "cannot record: " + e.getMessage()));
            }
            return;
        }
        recorder = mediaRecorder;
        lastRecordPath = file.getAbsolutePath();
        startedAt = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.onRecordStart();
        }
        handler.postDelayed(volumeTick, VOLUME_INTERVAL_MS);
    }

    public synchronized void stopRecord() {
        handler.removeCallbacks(volumeTick);
        MediaRecorder mediaRecorder = recorder;
        if (mediaRecorder == null) {
            return;
        }
        recorder = null;
        long duration = SystemClock.elapsedRealtime() - startedAt;
        String error = null;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            error = "recording too short";
        } finally {
            mediaRecorder.release();
        }
        OnRecordListener l = listener;
        listener = null;
        if (l != null) {
            l.onRecordEnd(answer(duration, error));
        }
    }

    public String getLastRecordPath() {
        return lastRecordPath;
    }

    private String answer(long durationMs, String error) {
        JSONObject json = new JSONObject();
        try {
            if (setting != null) {
                json.put("coreType", setting.getCoreType());
                json.put("refText", setting.getRefText());
            }
            json.put("recordPath", lastRecordPath);
            json.put("duration", durationMs);
            if (error != null) {
                json.put("error", error);
            } else {
                json.put("result", new JSONObject());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
