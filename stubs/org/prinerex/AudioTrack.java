/* Stand-in for the WebRTC fork org.prinerex (not served): a plain stand-in with the members the room SDK calls. */
package org.prinerex;

/** An audio track with its volume; a sink (fork) gets its captured data and level. */
public class AudioTrack extends MediaStreamTrack {

    /** Captured audio of a local track (fork). */
    public interface AudioSink {
        boolean onAudioData(byte[] data, int bitsPerSample, int sampleRate, int channels, int frames);

        void onAudioVolume(int volume);
    }

    private final AudioSink sink;
    private double volume = 1.0;

    public AudioTrack(String id, AudioSink sink) {
        super(id, "audio");
        this.sink = sink;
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
