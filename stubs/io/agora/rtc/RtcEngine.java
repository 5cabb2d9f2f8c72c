/*
 * Stand-in for Agora RTC 3.x (not served; its native engine, camera and microphone can't run here).
 * A plain local engine: engines that join the same channel name in this process see each other.
 * Joining raises onJoinChannelSuccess for the joiner and, between it and every member already in
 * the channel, onUserJoined and the first audio/video frame of each side that publishes; leaving
 * raises onUserOffline for the others. Mutes are reported to the others as the engine would.
 * Callbacks arrive on the main thread, posted, as a real engine delivers them asynchronously.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RtcEngine {
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();

    private final Context context;
    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String channel;
    private int uid;
    private int connState = Constants.CONNECTION_STATE_DISCONNECTED;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean frontCamera = true;
    private int playbackVolume = 100;
    private int audioScenario;
    private String videoProfile;
    private final Set<Integer> mutedRemoteAudio = new HashSet<>();
    private final Set<Integer> mutedRemoteVideo = new HashSet<>();
    private final Map<Integer, View> remoteViews = new HashMap<>();
    private View localView;

    private RtcEngine(Context context, IRtcEngineEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        return new RtcEngine(context, handler);
    }

    public static SurfaceView createRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setAudioScenario(int scenario) {
        audioScenario = scenario;
        return 0;
    }

    public int setVideoEncoderConfiguration(String profile) {
        videoProfile = profile;
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        if (channel != null) {
            return -17;
        }
        channel = channelName;
        // A uid of 0 stays 0 here, whereas Agora assigns a uid of its own when 0 is passed.
        uid = optionalUid;
        List<RtcEngine> members;
        synchronized (CHANNELS) {
            members = CHANNELS.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelName, members);
            }
            members = new ArrayList<>(members);
            CHANNELS.get(channelName).add(this);
        }
        // The state jumps straight to CONNECTED. Agora first passes through CONNECTING and reports
        // that change too.
        connState = Constants.CONNECTION_STATE_CONNECTED;
        post(new Runnable() {
            @Override
            public void run() {
                handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, 0);
                handler.onJoinChannelSuccess(channel, uid, 0);
            }
        });
        for (RtcEngine other : members) {
            other.seeJoined(this);
            seeJoined(other);
        }
        return 0;
    }

    /** This engine learns that {@code other} is in its channel. */
    private void seeJoined(final RtcEngine other) {
        final int otherUid = other.uid;
        final boolean audio = !other.localAudioMuted;
        final boolean video = !other.localVideoMuted;
        post(new Runnable() {
            @Override
            public void run() {
                handler.onUserJoined(otherUid, 0);
                if (audio) {
                    handler.onFirstRemoteAudioDecoded(otherUid, 0);
                }
                if (video) {
                    // Width and height are always reported as 0 here, while Agora gives the size
                    // of the decoded frame.
                    handler.onFirstRemoteVideoDecoded(otherUid, 0, 0, 0);
                }
            }
        });
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        List<RtcEngine> others = othersInChannel();
        synchronized (CHANNELS) {
            List<RtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            if (members.isEmpty()) {
                CHANNELS.remove(channel);
            }
        }
        final int leftUid = uid;
        for (final RtcEngine other : others) {
            other.post(new Runnable() {
                @Override
                public void run() {
                    other.handler.onUserOffline(leftUid, Constants.USER_OFFLINE_QUIT);
                }
            });
        }
        channel = null;
        connState = Constants.CONNECTION_STATE_DISCONNECTED;
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.users = others.size() + 1;
        post(new Runnable() {
            @Override
            public void run() {
                handler.onLeaveChannel(stats);
                handler.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, 0);
            }
        });
        remoteViews.clear();
        return 0;
    }

    public int setupLocalVideo(View view, int renderMode, int localUid) {
        if (view == null) {
            return -2;
        }
        // The view is only stored and nothing is drawn into it, unlike Agora, which renders the
        // local camera preview there.
        localView = view;
        return 0;
    }

    public int setupRemoteVideo(View view, int renderMode, int remoteUid) {
        if (view == null) {
            return -2;
        }
        remoteViews.put(remoteUid, view);
        return 0;
    }

    public int muteLocalAudioStream(final boolean muted) {
        localAudioMuted = muted;
        for (final RtcEngine other : othersInChannel()) {
            other.post(new Runnable() {
                @Override
                public void run() {
                    other.handler.onUserMuteAudio(uid, muted);
                }
            });
        }
        return 0;
    }

    public int muteLocalVideoStream(final boolean muted) {
        localVideoMuted = muted;
        for (final RtcEngine other : othersInChannel()) {
            other.post(new Runnable() {
                @Override
                public void run() {
                    other.handler.onUserMuteVideo(uid, muted);
                }
            });
        }
        return 0;
    }

    public int muteRemoteAudioStream(int remoteUid, boolean muted) {
        if (muted) {
            mutedRemoteAudio.add(remoteUid);
        } else {
            mutedRemoteAudio.remove(remoteUid);
        }
        return 0;
    }

    public int muteRemoteVideoStream(int remoteUid, boolean muted) {
        if (muted) {
            mutedRemoteVideo.add(remoteUid);
        } else {
            mutedRemoteVideo.remove(remoteUid);
        }
        return 0;
    }

    public int switchCamera() {
        if (localView == null) {
            return -7;
        }
        frontCamera = !frontCamera;
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return -2;
        }
        playbackVolume = volume;
        return 0;
    }

    public int getConnectionState() {
        return connState;
    }

    /**
     * Here destroy only leaves the channel, so the engine can still join again. Agora's destroy
     * takes no argument and releases the engine.
     */
    public static void destroy(RtcEngine engine) {
        if (engine != null) {
            engine.leaveChannel();
        }
    }

    private List<RtcEngine> othersInChannel() {
        List<RtcEngine> others = new ArrayList<>();
        synchronized (CHANNELS) {
            List<RtcEngine> members = channel == null ? null : CHANNELS.get(channel);
            if (members != null) {
                for (RtcEngine e : members) {
                    if (e != this) {
                        others.add(e);
                    }
                }
            }
        }
        return others;
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
