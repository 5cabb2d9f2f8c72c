/* Stand-in for the WebRTC fork org.prinerex (not served): a plain stand-in with the members the room SDK calls. */
package org.prinerex;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * An audio track with its volume; a sink (fork) gets its captured data and level. A local track
 * with a sink captures the microphone (16 kHz mono 16-bit PCM, 10 ms a chunk) while it is enabled
 * and hands each chunk to the sink; without the microphone (no permission, no device) it hands on
 * nothing.
 */
public class AudioTrack extends MediaStreamTrack {

    /** Captured audio of a local track (fork). */
    public interface AudioSink {
        boolean onAudioData(byte[] data, int bitsPerSample, int sampleRate, int channels, int frames);

        void onAudioVolume(int volume);
    }

    private static final int SAMPLE_RATE = 16000;
    private static final int FRAMES = SAMPLE_RATE / 100;

    private final AudioSink sink;
    private double volume = 1.0;
    private Thread capture;

    public AudioTrack(String id, AudioSink sink) {
        super(id, "audio");
        this.sink = sink;
        startCapture();
    }

    @Override
    public boolean setEnabled(boolean enable) {
        boolean set = super.setEnabled(enable);
        startCapture();
        return set;
    }

    private synchronized void startCapture() {
        if (sink == null || !enabled() || isDisposed() || (capture != null && capture.isAlive())) {
            return;
        }
        capture = new Thread(this::captureLoop, "AudioTrack-" + id());
        capture.setDaemon(true);
        capture.start();
    }

    private void captureLoop() {
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, FRAMES * 2 * 10);
            record.startRecording();
        } catch (RuntimeException e) {
            return;
        }
        long next = System.nanoTime();
        try {
            while (enabled() && !isDisposed()) {
                byte[] chunk = new byte[FRAMES * 2];
                if (record.read(chunk, 0, chunk.length) == chunk.length) {
                    sink.onAudioData(chunk, 16, SAMPLE_RATE, 1, FRAMES);
                }
                next += 10_000_000L;
                long wait = next - System.nanoTime();
                if (wait > 0) {
                    Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            record.release();
        }
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getVolume() {
        return volume;
    }

    public AudioSink getSink() {
        return sink;
    }
}
