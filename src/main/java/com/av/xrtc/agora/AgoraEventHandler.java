/*
 * Receives callbacks from the Agora RTC engine and relays each one to every registered
 * IEngineEventHandler, translating engine types into xrtc types on the way. Callers register
 * listeners with addHandler and drop them with removeHandler, and each engine callback then walks
 * the shared mHandlers list in registration order. Numeric user ids become UserParam.UUID objects,
 * error and warning codes become TipInfo objects, stats are converted through AgoraStats, and
 * connection states map onto ConnStateType. Elapsed times, leave stats, video width and height,
 * and the connection-change reason are not passed on.
 */
package com.av.xrtc.agora;

import com.av.xrtc.IEngineEventHandler;
import com.av.xrtc.params.TipInfo;
import com.av.xrtc.params.UserParam;
import com.av.xrtc.type.ConnStateType;
import com.av.xrtc.util.LogUtil;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;

@SuppressWarnings({"ConstantConditions", "unused"})
public class AgoraEventHandler extends IRtcEngineEventHandler {
    private static final String TAG = AgoraEventHandler.class.getSimpleName();

    // Listeners are kept in registration order and duplicates are allowed, so a handler added
    // twice receives each event twice. Handlers must not add or remove listeners from inside a
    // callback, because the for-each loops below would then throw ConcurrentModificationException.
    private ArrayList<IEngineEventHandler> mHandlers = new ArrayList<IEngineEventHandler>();

    public void addHandler(IEngineEventHandler handler) {
        // A null handler throws here on hashCode before it reaches the list.
        LogUtil.i(TAG, "addHandler : " + handler.hashCode());
        mHandlers.add(handler);
    }

    public void removeHandler(IEngineEventHandler handler) {LogUtil.i(TAG, "removeHandler! ");
        // Only the first matching entry is removed, so a handler added twice stays registered
        // once.
        mHandlers.remove(handler);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        LogUtil.i(TAG, "join: " + channel + ", size: " + mHandlers.size());
        for (IEngineEventHandler handler : mHandlers) {
            handler.onJoinChannelSuccess(channel, UserParam.create(uid));
        }
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        for (IEngineEventHandler handler : mHandlers) {
            handler.onLeaveChannel();
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        for (IEngineEventHandler handler : mHandlers) {
            handler.onUserJoined(UserParam.create(uid));
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        for (IEngineEventHandler handler : mHandlers) {
            handler.onUserOffline(UserParam.create(uid), reason);
        }
    }

    @Override
    public void onConnectionLost() {
        for (IEngineEventHandler handler : mHandlers) {
            // A lost connection is reported to handlers exactly like a disconnected state.
            handler.onConnStateChange(ConnStateType.DISCONNECTED);
        }
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        // Only the disconnected, connected and failed states are forwarded. Any other state value
        // produces no callback, and the reason code is never passed on.
        if(state == Constants.CONNECTION_STATE_DISCONNECTED){
            for (IEngineEventHandler handler : mHandlers) {
                handler.onConnStateChange(ConnStateType.DISCONNECTED);
            }
        } else if(state == Constants.CONNECTION_STATE_CONNECTED){
            for (IEngineEventHandler handler : mHandlers) {
                handler.onConnStateChange(ConnStateType.CONNECTED);
            }
        } else if(state == Constants.CONNECTION_STATE_FAILED){
            for (IEngineEventHandler handler : mHandlers) {
                handler.onConnStateChange(ConnStateType.FAILED);
            }
        }
    }

    @Override
    public void onError(int err) {
        for (IEngineEventHandler handler : mHandlers) {
            // Only the numeric code is carried, and the message is left blank.
            handler.onError(TipInfo.create(err, ""));
        }
    }

    @Override
    public void onFirstRemoteAudioDecoded(int uid, int elapsed) {
        for (IEngineEventHandler handler : mHandlers) {
            handler.onFirstRemoteAudioDecoded(UserParam.create(uid));
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        for (IEngineEventHandler handler : mHandlers) {
            handler.onFirstRemoteVideoDecoded(UserParam.create(uid));
        }
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        for (IEngineEventHandler handler : mHandlers) {
            // Remote stats fill the second argument and local stats fill the first, with the other
            // side null, so handlers must check which one is present.
            handler.onVideoStats(null, AgoraStats.getXrtcRemoteVideoStats(stats));
        }
    }

    @Override
    public void onRemoteAudioStats(RemoteAudioStats stats) {
        for (IEngineEventHandler handler : mHandlers) {
            handler.onAudioStats(null, AgoraStats.getXrtcRemoteAudioStats(stats));
        }
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        for (IEngineEventHandler handler : mHandlers) {
            handler.onVideoStats(AgoraStats.getXrtcLocalVideoStats(stats), null);
        }
    }

    @Override
    public void onLocalAudioStats(LocalAudioStats stats) {
        for (IEngineEventHandler handler : mHandlers) {
            handler.onAudioStats(AgoraStats.getXrtcLocalAudioStats(stats), null);
        }
    }

    @Override
    public void onUserMuteAudio(int uid, boolean mute) {
        for (IEngineEventHandler handler : mHandlers) {
            handler.onUserMuteAudio(UserParam.create(uid), mute);
        }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        for (IEngineEventHandler handler : mHandlers) {
            handler.onUserMuteVideo(UserParam.create(uid), muted);
        }
    }

    @Override
    public void onWarning(int warn) {
        for (IEngineEventHandler handler : mHandlers) {
            handler.onWarning(TipInfo.create(warn, ""));
        }
    }
}
