package com.zalnotra.tools;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import com.zalnotra.ui.activity.LargeClassRoomActivity;

/**
 * The classroom's small view animations: the chat parts fading out when the chat closes (the
 * reverse of tk_chatpopshow_anim / tk_chat_button_show_anim), and the questionnaire page moving up
 * above the keyboard and back.
 */
public class AnimationUtil {

    private static final long DURATION = 250;
    private static volatile AnimationUtil instance;
    private final Context context;

    /** Told when an animation the caller waits for has ended. */
    public interface onEndListener {
        void endListener();
    }

    private AnimationUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AnimationUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (AnimationUtil.class) {
                if (instance == null) {
                    instance = new AnimationUtil(context);
                }
            }
        }
        return instance;
    }

    /** Fades the chat list out. */
    public void hideChatLists(ListView listView, LargeClassRoomActivity activity) {
        hideViewAnimation(listView, activity);
    }

    /** Fades a chat control out; the caller hides the view. */
    public void hideViewAnimation(View view, LargeClassRoomActivity activity) {
        Animation fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setDuration(DURATION);
        view.startAnimation(fade);
    }

    /** Moves the view up by dp (density-independent pixels) and keeps it there. */
    public void rolemoveUpView(View view, int dp) {
        float px = dp * context.getResources().getDisplayMetrics().density;
        Animation up = new TranslateAnimation(0, 0, 0, -px);
        up.setDuration(DURATION);
        up.setFillAfter(true);
        view.startAnimation(up);
    }

    /** Puts a moved view back. */
    public void roleBackView(View view) {
        view.clearAnimation();
    }
}
