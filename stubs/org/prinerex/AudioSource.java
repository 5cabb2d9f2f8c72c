/* Stand-in for the WebRTC fork org.prinerex (not served): a plain stand-in with the members the room SDK calls. */
package org.prinerex;

/** The microphone source with its constraints. */
public class AudioSource extends MediaSource {

    private final MediaConstraints constraints;

    public AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }

    public MediaConstraints getConstraints() {
        return constraints;
    }
}
