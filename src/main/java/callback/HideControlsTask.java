package callback;

import com.zendavo.chinese.mvp.ui.activity.PlayMp4Activity;

/** Hides the player's controls again a while after a tap on the video showed them. */
public final class HideControlsTask implements Runnable {
    public final PlayMp4Activity activity;
    public final int type;

    public HideControlsTask(PlayMp4Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        PlayMp4Activity.hideControls(activity);
    }
}
