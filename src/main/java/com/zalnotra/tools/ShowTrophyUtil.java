/*
 * Plays short reward effects on the many-user room's video tiles, using image views added to the
 * room's RelativeLayout that are removed again when their animation ends. showManyTrophyIntention
 * makes a trophy image sized from the room and centred in it, then shrinks it while it flies to
 * the centre of the target video view. showManyTrophyTitleIntention grows an animation picture
 * over the video view and, on its own, streams a sound through a MediaPlayer that releases itself.
 * Both methods do nothing when the video view, the parent or the activity is missing, or when the
 * activity is finishing. Tile positions are measured in window coordinates and taken relative to
 * the parent, so margins and translations share one frame.
 */
package com.zalnotra.tools;

import android.app.Activity;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zalnotra.R;

import org.json.JSONObject;

import java.util.Map;

/** Trophy animations on the video tiles of the many-user room. */
public class ShowTrophyUtil {

    /**
     * Length of the trophy's flight in milliseconds.
     */
    private static final long FLY_DURATION = 1000;
    /**
     * Length of the title picture's growth in milliseconds.
     */
    private static final long TITLE_DURATION = 2000;

    /**
     * A trophy appears in the middle of the room (wid x hid) and flies into the tile's video view.
     * The picture is the "trophyimg" of the change's "giftinfo" when there is one, else the
     * default trophy.
     */
    public static void showManyTrophyIntention(View video, Map<String, Object> map, Activity activity, int wid, int hid,
                                               RelativeLayout parent) {
        if (video == null || parent == null || activity == null || activity.isFinishing()) {
            return;
        }
        // The trophy is a square a quarter of the room's smaller side, and at least 1 px. For
        // example, a room of 1200 x 800 gives 200.
        int size = Math.max(Math.min(wid, hid) / 4, 1);
        ImageView trophy = new ImageView(activity);
        String image = trophyImage(map);
        if (TextUtils.isEmpty(image)) {
            trophy.setImageResource(R.drawable.classui4a_trophy);
        } else {
            // The default trophy is shown while the remote picture loads.
            Glide.with(activity).load(image).placeholder(R.drawable.classui4a_trophy).into(trophy);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        // The trophy is centred in the room: with 1200 x 800 and a size of 200, the left margin is
        // 500 and the top margin is 300.
        params.leftMargin = (wid - size) / 2;
        params.topMargin = (hid - size) / 2;
        parent.addView(trophy, params);

        int[] parentLocation = new int[2];
        int[] videoLocation = new int[2];
        parent.getLocationInWindow(parentLocation);
        video.getLocationInWindow(videoLocation);
        // The translation runs from the trophy's centre, which is the room's centre, to the
        // video's centre in parent coordinates. For example, a video at x 100 and 200 wide has its
        // centre at 200, and with wid 1200 the trophy moves by 200 - 600 = -400.
        float toX = videoLocation[0] - parentLocation[0] + video.getWidth() / 2f - wid / 2f;
        float toY = videoLocation[1] - parentLocation[1] + video.getHeight() / 2f - hid / 2f;

        AnimationSet set = new AnimationSet(true);
        // The trophy shrinks to 30% around its own centre while it moves. The set shares one
        // interpolator, so both parts run in step.
        set.addAnimation(new ScaleAnimation(1f, 0.3f, 1f, 0.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new TranslateAnimation(0, toX, 0, toY));
        set.setDuration(FLY_DURATION);
        // The trophy view is removed once the flight finishes, so repeated trophies do not pile up
        // in the parent.
        removeWhenDone(set, parent, trophy);
        trophy.startAnimation(set);
    }

    /** The title's animation picture grows over the tile's video view while its sound plays, then goes away. */
    public static void showManyTrophyTitleIntention(View video, String animation, String audio, Activity activity,
                                                    int wid, int hid, RelativeLayout parent) {
        if (video == null || parent == null || activity == null || activity.isFinishing()) {
            return;
        }
        int[] parentLocation = new int[2];
        int[] videoLocation = new int[2];
        parent.getLocationInWindow(parentLocation);
        video.getLocationInWindow(videoLocation);
        // Without an animation URL only the sound is played.
        if (!TextUtils.isEmpty(animation)) {
            ImageView title = new ImageView(activity);
            Glide.with(activity).load(animation).into(title);
            // The title picture takes the video view's size and position, so it grows out of the
            // tile's centre from 20% to full size.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(video.getWidth(), video.getHeight());
            params.leftMargin = videoLocation[0] - parentLocation[0];
            params.topMargin = videoLocation[1] - parentLocation[1];
            parent.addView(title, params);
            ScaleAnimation scale = new ScaleAnimation(0.2f, 1f, 0.2f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(TITLE_DURATION);
            removeWhenDone(scale, parent, title);
            title.startAnimation(scale);
        }
        if (!TextUtils.isEmpty(audio)) {
            // The player starts only once asynchronous preparation is done. It releases itself
            // when playback completes or an error occurs, and it is also released if setup throws.
            MediaPlayer player = new MediaPlayer();
            try {
                player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
                player.setDataSource(audio);
                player.setOnPreparedListener(MediaPlayer::start);
                player.setOnCompletionListener(MediaPlayer::release);
                player.setOnErrorListener((mp, what, extra) -> {
                    mp.release();
                    return true;
                });
                player.prepareAsync();
            } catch (Exception e) {
                player.release();
            }
        }
    }

    /**
     * giftinfo may arrive as a Map or as a JSONObject. Any other type, a missing entry or a null
     * map yields null, which leads to the default trophy.
     */
    private static String trophyImage(Map<String, Object> map) {
        Object info = map == null ? null : map.get("giftinfo");
        if (info instanceof Map) {
            Object image = ((Map<?, ?>) info).get("trophyimg");
            return image == null ? null : image.toString();
        }
        if (info instanceof JSONObject) {
            return ((JSONObject) info).optString("trophyimg", null);
        }
        return null;
    }

    /**
     * Removal is posted to the parent's queue, so the view leaves the hierarchy after the
     * animation-end callback has returned instead of during it.
     */
    private static void removeWhenDone(Animation animation, final RelativeLayout parent, final View view) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                parent.post(() -> parent.removeView(view));
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
    }
}
