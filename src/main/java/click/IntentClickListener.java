package click;

import android.content.Intent;
import android.view.View;

import app.store.DialogManager;

import com.jess.arms.utils.ArmsUtils;

/**
 * Starts the given screen on a click, after the click sound. type tells the rows that share one
 * intent apart (privacy page 0: the privacy agreement, 1: the third-party SDK list).
 */
public final class IntentClickListener implements View.OnClickListener {
    public final Intent intent;
    public final int type;

    public IntentClickListener(Intent intent, int type) {
        this.intent = intent;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        DialogManager.getInstance().handleClick();
        ArmsUtils.startActivity(intent);
    }
}
