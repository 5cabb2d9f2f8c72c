package com.zalnotra.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * A full-screen video page of the classroom (kept out of screen adaptation like the room screens):
 * plays the video the starting Intent's data names, with the system media controls.
 */
public class VideoViewPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        videoView.setMediaController(new MediaController(this));
        setContentView(videoView);
        if (getIntent().getData() != null) {
            videoView.setVideoURI(getIntent().getData());
            videoView.start();
        }
    }
}
