package com.zalnotra.weplayer.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.zalnotra.R;
import com.zalnotra.weplayer.weplayer.DefinitionWeVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A recording opened by its mp4 address plays, and the controller's play button pauses and resumes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayBackMp4ActivityTest {

    @Test
    public void playsTheRecordingAndThePlayButtonTogglesIt() {
        String url = "http://127.0.0.1/record/lesson.mp4";
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url), null),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(app, PlayBackMp4Activity.class).putExtra("mp4Url", url);

        PlayBackMp4Activity activity = Robolectric.buildActivity(PlayBackMp4Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DefinitionWeVideoView videoView = activity.findViewById(R.id.dwv_1);
        assertTrue(videoView.isPlaying());

        activity.findViewById(R.id.iv_play).performClick();
        assertFalse(videoView.isPlaying());

        activity.findViewById(R.id.iv_play).performClick();
        assertTrue(videoView.isPlaying());
    }
}
