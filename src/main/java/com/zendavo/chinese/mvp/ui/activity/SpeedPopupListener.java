/*
 * Plays two roles, chosen by type. As the popup's listener, it fills the speed list in the content
 * view passed as publicParam and preselects the activity's speedIndex. It then registers a type-1
 * instance, holding the adapter, as the item listener. That instance applies a tapped speed to the
 * shared MediaPlayer, records the choice, closes the popup and schedules the controls to hide.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import callback.HideControlsTask;
import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.utils.MediaPlayerManager;
import com.zendavo.chinese.mvp.ui.adapter.MediaSpeedAdapter;
import com.jess.arms.base.DefaultAdapter;
import com.jess.arms.widget.CustomPopupWindow;
import java.util.Arrays;
import java.util.List;

/** The speed popup of PlayMp4Activity (type 0 fills the popup, type 1 applies the chosen speed). */
public final class SpeedPopupListener implements CustomPopupWindow.CustomPopupWindowListener, DefaultAdapter.OnRecyclerViewItemClickListener {
    /**
     * Only type 1 acts in onItemClick; any other type ignores clicks.
     */
    public final int type;
    public final Object activity;
    /**
     * The popup content view for initPopupView, and the MediaSpeedAdapter for a type-1 instance.
     */
    public final Object publicParam;

    public SpeedPopupListener(int type, Object activity, Object object){
        this.type = type;
        this.activity = activity;
        this.publicParam = object;
    }

    @Override
    public void initPopupView(View contentView) {
        PlayMp4Activity playActivity = (PlayMp4Activity) activity;
        View popupView = (View) publicParam;
        // speedIndex is a position in this list, so index 4 is "1.0x"; reordering it shifts every
        // stored index.
        List<String> list = Arrays.asList("3x", "2x", "1.5x", "1.25x", "1.0x", "0.75x", "0.5x");
        MediaSpeedAdapter adapter = new MediaSpeedAdapter(list);
        adapter.selectedPosition = playActivity.speedIndex;
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.rv_media_speed);
        recyclerView.setLayoutManager(new LinearLayoutManager(playActivity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SpeedPopupListener(1, playActivity, adapter));
    }

    @Override
    public void onItemClick(View view, int viewType, Object data, int position) {
        switch (type) {
            case 1: {
                PlayMp4Activity playActivity = (PlayMp4Activity) activity;
                MediaSpeedAdapter adapter = (MediaSpeedAdapter) publicParam;
                String speed = (String) data;
                // "1.0x" shows the normal-speed string, and every other entry shows as listed.
                playActivity.tvMediaSpeed.setText(TextUtils.equals("1.0x", speed) ? playActivity.getString(R.string.media_speed_normal) : speed);
                MediaPlayerManager manager = MediaPlayerManager.getInstance();
                // Stripping the "x" gives the player speed, e.g. "1.25x" becomes 1.25F.
                float parseFloat = Float.parseFloat(speed.replace("x", ""));
                MediaPlayer mediaPlayer = manager.mediaPlayer;
                // With no player, nothing is applied. If setPlaybackParams throws, the trace is
                // printed and the label and index below still change.
                if (mediaPlayer != null && !(parseFloat < 0.0F)) {
                    try {
                        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(parseFloat));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Kept on the activity so the next popup opens with this entry selected.
                playActivity.speedIndex = position;
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                playActivity.speedPopup.dismiss();
                // Hides the controls five seconds after the popup closes.
                playActivity.hideHandler.postDelayed(new HideControlsTask(playActivity, 0), 5000L);
                break;
            }
        }
    }
}
