package callback;

import com.zendavo.chinese.mvp.ui.activity.PlayMp4Activity;

/** Hides the player's controls a while after the video is prepared (posted by PlayMp4Activity). */
public final class AutoHideControlsTask implements Runnable {
    public final PlayMp4Activity activity;
    public final int type;

    public AutoHideControlsTask(PlayMp4Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        PlayMp4Activity.hideControls(activity);
    }
}
