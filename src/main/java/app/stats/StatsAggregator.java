/*
 * Keeps running audio and video statistics for the local user and for each remote uid in one
 * shared singleton. A stats map is handed back only once both an audio and a video sample have
 * arrived since the last hand-back. getInstance must run before the static update methods, which
 * read the instance field directly. resetLocalStats must run before updateLocalStats so that the
 * byte totals it adds to exist. Remote entries are created on first sight by newStatsMap, which
 * seeds the counters that later updates add to.
 */
package app.stats;

import com.av.xrtc.params.LocalAudioStats;
import com.av.xrtc.params.LocalVideoStats;
import com.av.xrtc.params.RemoteAudioStats;
import com.av.xrtc.params.RemoteVideoStats;

import java.util.HashMap;

public final class StatsAggregator {
  /**
   * updateLocalStats writes into this map and returns this same map, not a copy, so a caller
   * holding it sees later writes.
   */
  public HashMap<String, Object> localStats;
  public final HashMap<String, Object> remoteStats;
  /**
   * Each flag is set by its matching local update, and both are cleared together when
   * updateLocalStats hands back the local map.
   */
  public boolean audioUpdated;
  public boolean videoUpdated;

  public StatsAggregator() {
    remoteStats = new HashMap<>();
    localStats = new HashMap<>();
    audioUpdated = false;
    videoUpdated = false;
  }

  /**
   * Volatile so that the double-checked locking in getInstance publishes a fully built object to
   * other threads.
   */
  public static volatile StatsAggregator instance;

  public static StatsAggregator getInstance() {
    if (instance == null) {
      synchronized (StatsAggregator.class) {
        if (instance == null) {
          instance = new StatsAggregator();
        }
      }
    }
    return instance;
  }

/**
 * Switching on a null key throws; an unknown key or "channelStats" only records the uid and then
 * checks the flags.
 */
public static HashMap<String, Object> updateLocalStats(int uid, String key, Object stats) {
    instance.localStats.put("uid", uid);

    switch (key) {
      case "audioStats":
        LocalAudioStats audioStats = (LocalAudioStats) stats;
        instance.audioUpdated = true;
        instance.localStats.put("audiosentSampleRate", audioStats.getSentSampleRate());
        // Per-sample byte estimate from the bitrate, for example a bitrate of 64 gives 2 * 64 =
        // 128, / 8 = 16, * 1024 = 16384.
        instance.localStats.put("audioSendBytesNow", (2 * audioStats.getSentBitrate() / 8) * 1024);
        // Needs audioSendBytes already present (resetLocalStats puts it); otherwise get returns
        // null and the cast fails on unboxing.
        instance.localStats.put("audioSendBytes", (int) instance.localStats.get("audioSendBytes") + (2 * audioStats.getSentBitrate() / 8) * 1024);
        break;
      case "videoStats":
        LocalVideoStats videoStats = (LocalVideoStats) stats;
        instance.videoUpdated = true;

        instance.localStats.put("videoSendResolutionWidth", videoStats.getEncodedFrameWidth());
        instance.localStats.put("videoSendResolutionHeight", videoStats.getEncodedFrameHeight());
        instance.localStats.put("videoSendFrameRate", videoStats.getSentFrameRate());
        instance.localStats.put("videoSendBytesNow", (2 * videoStats.getSentBitrate() / 8) * 1024);
        instance.localStats.put("videoSendBytes", (int) instance.localStats.get("videoSendBytes") + (2 * videoStats.getSentBitrate() / 8) * 1024);
        break;
      case "channelStats":
        // channel stats are not aggregated
        break;
    }

    // Example: an audio update returns null, a following video update returns the map and clears
    // both flags, and the next audio update alone returns null again.
    if (instance.audioUpdated && instance.videoUpdated) {
      instance.audioUpdated = false;
      instance.videoUpdated = false;
      return instance.localStats;
    } else {
      return null;
    }
  }

  /**
   * Works per remote uid the same way updateLocalStats works for the local user, pairing one audio
   * and one video sample before returning that uid's entry.
   */
  @SuppressWarnings("unchecked")
  public static HashMap<String, Object> updateRemoteStats(Object stats,String key ) {
    int uid = 0;
    HashMap<String, Object> obj = null;

    switch (key) {
      case "audioStats":
        RemoteAudioStats audioStats = (RemoteAudioStats) stats;
        // Entries are keyed by the uid's decimal string, so uid 42 lives under "42".
        obj = (HashMap<String, Object>) instance.remoteStats.get(String.valueOf(audioStats.getUid()));
        if (obj == null) {
          obj = newStatsMap(audioStats.getUid());
        }
        uid = audioStats.getUid();
        obj.put("isAudio", true);
        obj.put("endToEndDelay", audioStats.getNetworkTransportDelay());
        obj.put("audioTotalActiveTime", audioStats.getTotalActiveTime());
        obj.put("audioReceivePacketsLost", audioStats.getAudioLossRate());
        obj.put("audioReceivePacketsLostNow", audioStats.getAudioLossRate());
        obj.put("audioReceiveBytesNow", (2 * audioStats.getReceivedBitrate() / 8) * 1024);
        obj.put("audioReceiveDelay", audioStats.getNetworkTransportDelay());
        // The running total starts from the zero that newStatsMap stores, so a new entry can be
        // added to at once.
        obj.put("audioReceiveBytes", (int) obj.get("audioReceiveBytes") + ((2 * audioStats.getReceivedBitrate() / 8) * 1024));
        // Stores a newly built entry; for an entry already found this puts back the same map.
        instance.remoteStats.put(String.valueOf(audioStats.getUid()), obj);
        break;
      case "videoStats":
        RemoteVideoStats videoStats = (RemoteVideoStats) stats;
        obj = (HashMap<String, Object>) instance.remoteStats.get(String.valueOf(videoStats.getUid()));
        if (obj == null) {
          obj = newStatsMap(videoStats.getUid());
        }
        uid = videoStats.getUid();
        obj.put("isVideo", true);
        obj.put("videoReceiveResolutionWidth", videoStats.getWidth());
        obj.put("videoReceiveResolutionHeight", videoStats.getHeight());
        obj.put("videoReceiveDecodeFrameRate", videoStats.getDecoderOutputFrameRate());
        obj.put("videoReceiveFrameRate", videoStats.getDecoderOutputFrameRate());
        obj.put("videoReceivePacketsLost", videoStats.getPacketLossRate());
        obj.put("videoReceivePacketsLostNow", videoStats.getPacketLossRate());
        obj.put("videoTotalActiveTime", videoStats.getTotalActiveTime());
        obj.put("videoReceiveBytesNow", (2 * videoStats.getReceivedBitrate() / 8) * 1024);
        obj.put("videoReceiveBytes", (int) obj.get("videoReceiveBytes") + ((2 * videoStats.getReceivedBitrate() / 8) * 1024));
        instance.remoteStats.put(String.valueOf(videoStats.getUid()), obj);
        break;
    }

    // Re-reads the entry for the uid just updated; for a key matching neither case uid stays 0, so
    // the entry stored under "0" is checked.
    obj = (HashMap<String, Object>) instance.remoteStats.get(String.valueOf(uid));
    // Both flags must be true, so an audio then a video sample for the same uid returns the entry
    // once and clears the flags for the next pair.
    if (obj != null && (boolean) obj.get("isAudio") && (boolean) obj.get("isVideo")) {
      obj.put("isAudio", false);
      obj.put("isVideo", false);
      instance.remoteStats.put(String.valueOf(uid), obj);
      return obj;
    } else {
      return null;
    }
  }

  /**
   * Seeds every counter with 0 and both readiness flags with false, so the casts and additions in
   * updateRemoteStats never unbox a missing value.
   */
  public static HashMap<String, Object> newStatsMap(int uid) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("uid", uid);
    map.put("isAudio", false);
    map.put("isVideo", false);
    map.put("isChannel", false);
    map.put("accessDelay", 0);
    map.put("endToEndDelay", 0);
    map.put("videoReceiveDelay", 0);
    map.put("audioReceiveDelay", 0);
    map.put("audioReceiveBytes", 0);
    map.put("audioReceivePackets", 0);
    map.put("audioReceivePacketsLost", 0);
    map.put("videoReceiveBytes", 0);
    map.put("videoReceivePacketsLost", 0);
    map.put("videoReceivePackets", 0);
    map.put("videoReceiveFrameRate", 0);
    map.put("videoReceiveDecodeFrameRate", 0);
    map.put("videoReceiveResolutionWidth", 0);
    map.put("videoReceiveResolutionHeight", 0);
    map.put("audioReceiveBytesNow", 0);
    map.put("videoReceiveBytesNow", 0);
    map.put("audioReceivePacketsLostNow", 0);
    map.put("videoReceivePacketsLostNow", 0);
    map.put("audioLevel", 0);
    return map;
  }

  /**
   * Zeroes the send totals and rates in place, including audioSendBytes and videoSendBytes, which
   * updateLocalStats reads before adding to them.
   */
  public final void resetLocalStats() {
    localStats.put("uid", 0);
    localStats.put("accessDelay", 0);
    localStats.put("audioSendBytes", 0);
    localStats.put("audioSendPackets", 0);
    localStats.put("audioSendPacketsLost", 0);
    localStats.put("videoSendBytes", 0);
    localStats.put("videoSendPackets", 0);
    localStats.put("videoSendPacketsLost", 0);
    localStats.put("videoSendFrameRate", 0);
    localStats.put("videoSendResolutionWidth", 0);
    localStats.put("videoSendResolutionHeight", 0);
    localStats.put("audioSendBytesNow", 0);
    localStats.put("videoSendBytesNow", 0);
  }
}
