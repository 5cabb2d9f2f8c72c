package com.zalnotra.viewutils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velmeren.room.TKPlayBackManager;
import com.velmeren.room.TKRoomManagerImpl;
import com.zalnotra.R;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.tools.KeyBoardUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The controls of a recorded class, shown at the bottom of the playback screen: play or pause,
 * the position between the room's start and end time, and seeking. Others (the answer card's
 * clock) are told when playing stops and starts.
 */
public class PlayBackSeekPopupWindow {

    /** Told when the recording pauses or plays on. */
    public interface PlayBackListener {
        void playingState(boolean playing);
    }

    /** The controls' root view. */
    public View rel_play_back;

    private final Activity activity;
    private final View anchor;
    private final PopupWindow popupWindow;
    private final SeekBar seekBar;
    private final TextView timeView;
    private final Button playButton;
    private PlayBackListener playBackListener;
    private boolean playing = true;
    private boolean userSeeking;

    public PlayBackSeekPopupWindow(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.argb(200, 33, 33, 33));
        int pad = KeyBoardUtil.dp2px(activity, 8);
        root.setPadding(pad, pad, pad, pad);
        playButton = new Button(activity);
        playButton.setText(R.string.classui_playback_pause);
        playButton.setOnClickListener(v -> setPlaying(!playing));
        root.addView(playButton);
        seekBar = new SeekBar(activity);
        seekBar.setMax(Math.max(1, (int) (RoomInfo.getInstance().getEndtime() - RoomInfo.getInstance().starttime)));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                userSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                userSeeking = false;
                TKPlayBackManager.getInstance().seekPlayback(RoomInfo.getInstance().starttime + bar.getProgress());
            }
        });
        root.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        timeView = new TextView(activity);
        timeView.setTextColor(Color.WHITE);
        root.addView(timeView);
        rel_play_back = root;
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
    }

    public void setPlayBackListener(PlayBackListener playBackListener) {
        this.playBackListener = playBackListener;
    }

    public void showPopupWindow() {
        rel_play_back.setVisibility(View.VISIBLE);
        if (!popupWindow.isShowing() && anchor.getWindowToken() != null) {
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    /** Shows the controls and starts their auto-hide. */
    public void startTimer(PlaybackControlUtils playbackControlUtils) {
        showPopupWindow();
        playbackControlUtils.startHideTimer(rel_play_back);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** The recording's start and end, which come after the controls are made: the bar's range. */
    public void onPlayBackDuration(long startTime, long endTime) {
        seekBar.setMax(Math.max(1, (int) (endTime - startTime)));
    }

    /** The recording's clock (the same time base as the room's start and end time). */
    public void onPlayBackUpdateTime(long timestamp) {
        if (!userSeeking) {
            seekBar.setProgress((int) (timestamp - RoomInfo.getInstance().starttime));
        }
        timeView.setText(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(timestamp)));
    }

    /** The recording reached its end: it shows as paused. */
    public void onPlayBackEnd() {
        playing = false;
        playButton.setText(R.string.classui_playback_play);
        if (playBackListener != null) {
            playBackListener.playingState(false);
        }
    }

    /** The room is rebuilt after a seek; the recording plays on from there. */
    public void onPlayBackClearAll() {
        playing = true;
        playButton.setText(R.string.classui_playback_pause);
        if (playBackListener != null) {
            playBackListener.playingState(true);
        }
    }

    private void setPlaying(boolean play) {
        playing = play;
        if (play) {
            TKPlayBackManager.getInstance().resumePlayBack();
        } else {
            TKRoomManagerImpl.getInstance().pausePlayback();
        }
        playButton.setText(play ? R.string.classui_playback_pause : R.string.classui_playback_play);
        if (playBackListener != null) {
            playBackListener.playingState(play);
        }
    }
}
