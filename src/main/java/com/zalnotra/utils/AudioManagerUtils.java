/*
 * Saves and restores the music and voice-call stream volumes through one shared instance.
 * setAudioManager must be called first; until then catchAudio and initAudio do nothing. catchAudio
 * stores both current volumes in preferences under "stream_music" and "stream_voice_call".
 * initAudio reads them back, reconciles the two ratios, applies the results without showing volume
 * UI and sets the ringer to normal.
 */
package com.zalnotra.utils;

import android.app.Activity;
import android.media.AudioManager;

import com.talmeno.utils.TKLog;
import com.zalnotra.tools.FunctionSetManage;

import java.lang.ref.WeakReference;

public class AudioManagerUtils {

    // 单例模式创建实例
    private volatile static AudioManagerUtils mInstance;

    private AudioManager audioManager;

    /**
     * Throws if an instance already exists, so a second construction fails once getInstance has
     * assigned one.
     */
    private AudioManagerUtils() {
        if (mInstance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    // 获取实例
    public static AudioManagerUtils getInstance() {
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // instance, and the locked check stops two threads from both constructing one.
        if (mInstance == null) {
            synchronized (AudioManagerUtils.class) {
                if (mInstance == null) {
                    mInstance = new AudioManagerUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 缓存音量
     */
    public void catchAudio(WeakReference<Activity> activityWeakReference) {
        if (audioManager != null) {
            // 缓存音量
            SharePreferencesHelper.putInt(activityWeakReference.get(), "stream_music", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            SharePreferencesHelper.putInt(activityWeakReference.get(), "stream_voice_call", audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        }
    }

    /**
     * 初始化音量
     */
    public void initAudio(WeakReference<Activity> activityWeakReference) {
        if (audioManager != null) {
            try {
                // 获取当前通话音量最大值
                int maxVolumeMusic = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int maxVolumeVoiceCall = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                // Defaults are each maximum scaled by the configured factor and truncated, e.g. a
                // maximum of 15 with factor 0.6 gives 9. They are also the fallback when nothing
                // is cached.
                int defaultVolumeMusic = (int) (maxVolumeMusic * FunctionSetManage.getInstance().getMaxVolume());
                int defaultVolumeVoiceCall = (int) (maxVolumeVoiceCall * FunctionSetManage.getInstance().getMaxVolume());

                // 读取缓存的音量
                int catchVolumeVoiceCall = SharePreferencesHelper.getInt(activityWeakReference.get(), "stream_voice_call", defaultVolumeVoiceCall);
                int catchVolumeMusic = SharePreferencesHelper.getInt(activityWeakReference.get(), "stream_music", defaultVolumeMusic);

                // When both cached values equal the defaults, including when nothing was cached,
                // the defaults are applied unchanged.
                if (!(catchVolumeMusic == defaultVolumeMusic && catchVolumeVoiceCall == defaultVolumeVoiceCall)) {

                    TKLog.uploadLog("setStreamVolume:" + "catchVolumeMusic=" + catchVolumeMusic + "--" + "catchVolumeVoiceCall=" + catchVolumeVoiceCall);
                    TKLog.uploadLog("setStreamVolume:" + "maxVolumeMusic=" + maxVolumeMusic + "--" + "maxVolumeVoiceCall=" + maxVolumeVoiceCall);

                    // Float division gives each cached value as a fraction of its maximum; integer
                    // division would yield 0 below full volume.
                    float tmpMusic = catchVolumeMusic / (float) maxVolumeMusic;
                    float tmpVoiceCall = catchVolumeVoiceCall / (float) maxVolumeVoiceCall;

                    // 音量设置为正常
                    if (tmpMusic < 0.50 && tmpVoiceCall < 0.50) {
                        // Both streams are under half: each is set to half its own maximum,
                        // truncated, e.g. 15 gives 7.
                        defaultVolumeMusic = catchVolumeMusic < maxVolumeMusic * 0.5 ? (int) (maxVolumeMusic * 0.50) : (int) (maxVolumeMusic * 0.50);
                        defaultVolumeVoiceCall = catchVolumeVoiceCall < maxVolumeVoiceCall * 0.5 ? (int) (maxVolumeVoiceCall * 0.50) : (int) (maxVolumeVoiceCall * 0.50);
                    } else if (tmpMusic < 0.50 || tmpVoiceCall < 0.50) {
                        // 取两者中较大的比例
                        defaultVolumeMusic = (int) (tmpMusic > tmpVoiceCall ? tmpMusic * maxVolumeMusic : tmpVoiceCall * maxVolumeMusic);
                        // Exactly one is under half: both take the larger ratio times their own
                        // maximum, e.g. music 3/15 and voice 8/10 give music 12 and voice 8.
                        defaultVolumeVoiceCall = (int) (tmpMusic > tmpVoiceCall ? tmpMusic * maxVolumeVoiceCall : tmpVoiceCall * maxVolumeVoiceCall);
                    } else {
                        // Both are at half or above: ratios more than 0.2 apart are aligned to the
                        // larger one (0.6 and 0.9 both become 0.9), and closer ones keep the
                        // cached values.
                        if (Math.abs(tmpMusic - tmpVoiceCall) > 0.2) {
                            defaultVolumeMusic = (int) (tmpMusic > tmpVoiceCall ? tmpMusic * maxVolumeMusic : tmpVoiceCall * maxVolumeMusic);
                            defaultVolumeVoiceCall = (int) (tmpMusic > tmpVoiceCall ? tmpMusic * maxVolumeVoiceCall : tmpVoiceCall * maxVolumeVoiceCall);
                        } else {
                            defaultVolumeMusic = catchVolumeMusic;
                            defaultVolumeVoiceCall = catchVolumeVoiceCall;
                        }
                    }
                }
                TKLog.uploadLog("setStreamVolume:" + "defaultVolumeMusic=" + defaultVolumeMusic + "--" + "defaultVolumeVoiceCall=" + defaultVolumeVoiceCall);
                // The zero flags apply the volumes without showing the system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, defaultVolumeVoiceCall, 0);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, defaultVolumeMusic, 0);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            } catch (SecurityException e) {
                // A SecurityException from any of these calls is only printed, and the calls after
                // it are skipped.
                e.printStackTrace();
            }
        }
    }

    // 设置音频管理器
    public void setAudioManager(AudioManager audioManager) {
        this.audioManager = audioManager;
    }
}
