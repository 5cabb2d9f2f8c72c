/*
 * Checks that StatsAggregator holds a local snapshot back until both the video and the audio stats
 * for a uid have arrived. It then returns one map merging the frame size and audio bytes, and
 * starts waiting again afterwards.
 */
package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.av.xrtc.params.LocalAudioStats;
import com.av.xrtc.params.LocalVideoStats;

import org.junit.Test;

import java.util.HashMap;

public class StatsAggregatorTest {
    @Test
    public void localSnapshotWaitsForAudioAndVideoAndCarriesTheFrameSize() {
        // Clears the singleton so that getInstance builds a fresh one, with no stats left over
        // from another test.
        StatsAggregator.instance = null;
        StatsAggregator.getInstance().resetLocalStats();

        assertNull(StatsAggregator.updateLocalStats(7, "videoStats", new LocalVideoStats(400, 15, 380, 640, 360)));
        HashMap<String, Object> stats = StatsAggregator.updateLocalStats(7, "audioStats", new LocalAudioStats(48000, 64));

        assertEquals(640, stats.get("videoSendResolutionWidth"));
        assertEquals(360, stats.get("videoSendResolutionHeight"));
        assertEquals(16 * 1024, stats.get("audioSendBytes"));
        assertNull(StatsAggregator.updateLocalStats(7, "audioStats", new LocalAudioStats(48000, 64)));
    }
}
