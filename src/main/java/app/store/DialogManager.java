package app.store;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.DataHelper;
import com.zendavo.chinese.R;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's UI sounds on one SoundPool: the click sound that buttons and dialogs play when the
 * touch_sound setting is on, and short answer sounds (load a raw resource, then play it).
 * The click is called under several names by the screens (dismiss, dismissAll, handleClick, reset,
 * clear, show, dismissDialog, handleSelect); each plays it.
 */
public final class DialogManager {
    private static DialogManager instance;

    private final SoundPool soundPool;
    /** Sounds whose play was asked for before SoundPool finished loading them. */
    private final Set<Integer> pending = new HashSet<>();
    private final Set<Integer> loaded = new HashSet<>();
    private int clickSoundId;
    private int streamId;

    private DialogManager() {
        soundPool = new SoundPool.Builder()
                .setMaxStreams(2)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            if (status != 0) return;
            loaded.add(sampleId);
            if (pending.remove(sampleId)) {
                play(sampleId);
            }
        });
    }

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public static DialogManager get() {
        return getInstance();
    }

    /** Loads a raw sound and returns its id for play. */
    public int load(int rawId, Context context) {
        return soundPool.load(context, rawId, 1);
    }

    /** Plays a loaded sound; one still loading plays as soon as it is ready. */
    public void play(int soundId) {
        if (soundId == 0) return;
        if (!loaded.contains(soundId)) {
            pending.add(soundId);
            return;
        }
        streamId = soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
    }

    /** Stops the sound playing now. */
    public void stop() {
        if (streamId != 0) {
            soundPool.stop(streamId);
            streamId = 0;
        }
    }

    /** The click sound, only while the touch_sound setting is 1. */
    public void playClickSound() {
        Context context = AppManager.getAppManager().getApplication();
        if (context == null || DataHelper.getIntergerSF(context, "touch_sound") != 1) return;
        if (clickSoundId == 0) {
            clickSoundId = load(R.raw.button_click, context);
        }
        play(clickSoundId);
    }

    public void dismiss() {
        playClickSound();
    }

    public void dismissAll() {
        playClickSound();
    }

    public void handleClick() {
        playClickSound();
    }

    public void reset() {
        playClickSound();
    }

    public void clear() {
        playClickSound();
    }

    public void show() {
        playClickSound();
    }

    public void dismissDialog() {
        playClickSound();
    }

    public void handleSelect() {
        playClickSound();
    }
}
