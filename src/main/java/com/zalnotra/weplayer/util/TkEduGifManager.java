package com.zalnotra.weplayer.util;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;

import com.zalnotra.R;

/**
 * Trophy effects on the member list. Taking a trophy back plays the take-back sound and lets the
 * anchor (the line of the trophy count) pulse once.
 */
public class TkEduGifManager {

    private static volatile TkEduGifManager mInstance;

    private SoundPool soundPool;

    public static TkEduGifManager getInstance() {
        if (mInstance == null) {
            synchronized (TkEduGifManager.class) {
                if (mInstance == null) {
                    mInstance = new TkEduGifManager();
                }
            }
        }
        return mInstance;
    }

    public void onDelGiftNumber(Activity activity, View anchor) {
        if (soundPool == null) {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
        final int voiceId = soundPool.load(activity, R.raw.del_trophy_media, 1);
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            // Status 0 is a successful load.
            if (status == 0) {
                pool.play(sampleId, 1F, 1F, 1, 0, 1F);
            }
        });
        if (anchor != null) {
            anchor.animate().cancel();
            anchor.setScaleX(1.3f);
            anchor.setScaleY(1.3f);
            anchor.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        }
    }
}
