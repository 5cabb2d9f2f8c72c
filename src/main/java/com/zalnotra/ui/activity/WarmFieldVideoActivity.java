package com.zalnotra.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import com.velmeren.room.TKRoomManager;
import com.zalnotra.room.RoomInfo;

/**
 * The warm-up screen of a room that has a warm-up video (RoomInfo.getWarmVideo), opened by
 * DeviceTestingActivity instead of the room screen: the video plays full screen, looped. Back
 * leaves the room.
 */
public class WarmFieldVideoActivity extends FragmentActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        videoView.setOnPreparedListener(player -> player.setLooping(true));
        videoView.setVideoURI(Uri.parse(RoomInfo.getInstance().getWarmVideo()));
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        videoView.stopPlayback();
        TKRoomManager.getInstance().leaveRoom();
        super.onBackPressed();
    }
}
