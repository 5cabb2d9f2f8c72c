/*
 * Starts the full-screen video activity with an http address as its Intent data, then uses the
 * VideoView shadow to check that the view got that address and is playing.
 */
package com.zalnotra.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The full-screen video page plays the video its Intent's data names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoViewPlayActivityTest {

    @Test
    public void playsTheVideoOfTheIntentData() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewPlayActivity.class)
                .setData(Uri.parse("http://127.0.0.1/course/lesson.mp4"));
        VideoViewPlayActivity activity = Robolectric.buildActivity(VideoViewPlayActivity.class, intent).setup().get();
        // The VideoView is taken as the first child of the content frame, so this expects it to be
        // the activity's whole content view; a wrapping layout would make the cast fail.
        VideoView videoView = (VideoView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1/course/lesson.mp4", shadowOf(videoView).getVideoURIString());
        assertTrue(videoView.isPlaying());
    }
}
