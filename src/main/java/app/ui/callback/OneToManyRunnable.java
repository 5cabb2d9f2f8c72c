/*
 * A posted task with two branches. For 0 it runs the payload string as script in the web view of
 * the bridge's activity. Any other number hands the video item to
 * OneToManyActivity.handleVideoItem. Target and payload must match the branch, or the casts throw
 * ClassCastException.
 */
package app.ui.callback;

import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.ui.holder.VideoItemToMany;

public final class OneToManyRunnable implements Runnable {
    public final int actionId;
    public final Object target;
    public final Object payload;

    public OneToManyRunnable(int actionId, Object target, Object payload) {
        this.actionId = actionId;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (actionId) {
            case 0: {
                ExerciseJsBridge bridge = (ExerciseJsBridge) target;
                String url = (String) payload;
                bridge.activity.webView.evaluateJavascript(url, null);
                break;
            }
            default:
                OneToManyActivity.handleVideoItem((OneToManyActivity) target, (VideoItemToMany) payload);
                break;
        }
    }
}
