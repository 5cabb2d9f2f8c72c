/*
 * Keeps one shared set of live-stream players, keyed by stream id. An id must first be registered
 * with its play address through setRoomTxVideoUrl. After that, playLive takes a player from
 * getRenderer, binds it to the id, attaches a view and an observer, and starts playback. The
 * observer retries failed streams after a delay and forwards volume levels to the room session.
 * Closing a stream stops its player and marks it idle with an empty id so it can be reused.
 * onRelease stops everything, discards the maps and clears the singleton.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.holder.BaseVideoItem;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TxVideoViewCatchUtils {

    /**
     * Maps a stream id to its play address. toString() of the value has "&userid=" plus the local
     * peer id appended before it is played. Ids not in this map are ignored by playLive and
     * onPlayVideo.
     */
    private HashMap<String, Object> urlArrayList;
    /**
     * Maps a stream id to the list item whose two video views onPlayVideo and onCloseVideo swap.
     * Its presence also marks the id as already playing.
     */
    private HashMap<String, BaseVideoItem> rendererArrayList;
    private static TxVideoViewCatchUtils mInstance;
    /**
     * 视频播放器实例数组
     */
    private HashMap<V2TXLivePlayerImpl, String> playerArrayList;

    /**
     * Maps a stream id to the view it renders into. The error retry posts its delayed restart on
     * this view.
     */
    private HashMap<String, TXCloudVideoView> videoViewArrayList;


    /**
     * 腾讯动画播放的设置的
     */
    private HashMap<String, JSONObject> mediaOptions;

    /**
     * The field initializers are all null, so each check here always creates its map. The guard
     * only stops a second instance while one is already set.
     */
    private TxVideoViewCatchUtils() {
        if (mInstance != null) {
            throw new RuntimeException("instance is exist!");
        }
        if (urlArrayList == null) {
            urlArrayList = new HashMap<>();
        }
        if (rendererArrayList == null) {
            rendererArrayList = new HashMap<>();
        }

        if (playerArrayList == null) {
            playerArrayList = new HashMap<>();
        }
        if (videoViewArrayList == null) {
            videoViewArrayList = new HashMap<>();
        }

        if (mediaOptions == null) {
            mediaOptions = new HashMap<>();
        }
    }


    /**
     * Creates the instance lazily under a class-wide lock. Because onRelease sets mInstance back
     * to null, the next call after a release builds a fresh instance with empty maps.
     */
    public static TxVideoViewCatchUtils getmInstance() {
        synchronized (TxVideoViewCatchUtils.class) {
            if (mInstance == null) {
                mInstance = new TxVideoViewCatchUtils();
            }
            return mInstance;
        }
    }

    private V2TXLivePlayerImpl onCreatePlayer(Context context) {
        V2TXLivePlayerImpl mLivePlayer = new V2TXLivePlayerImpl(context);
        return mLivePlayer;
    }

    /**
     * Does nothing unless the url was registered and no item is rendering it yet, so repeated
     * calls for the same url start only one player. The item's sf_video is hidden and its
     * txsf_video shown before playback starts.
     */
    public void onPlayVideo(Context context, BaseVideoItem imageView, String url) {

        if (!urlArrayList.containsKey(url)) {
            return;
        }
        if (rendererArrayList.containsKey(url)) {
            return;
        }
        if (imageView.sf_video != null) {
            imageView.sf_video.setVisibility(View.GONE);
        }
        // The item is stored under url, the key onCloseVideo looks up.
        rendererArrayList.put(url, imageView);
        if (imageView.txsf_video != null) {
            imageView.txsf_video.setVisibility(View.VISIBLE);
            /**播放直播视频*/
            playLive(context, imageView.txsf_video, url);
        }
    }


    /**
     * 暂停视频的播放
     */
    public void onPause(String peerId) {
        // Only the first player bound to peerId is paused. Values are never null because every put
        // stores a String, so equals is safe here.
        for (V2TXLivePlayerImpl key : playerArrayList.keySet()) {
            if (playerArrayList.get(key).equals(peerId)) {
                key.pauseVideo();
                key.pauseAudio();
                break;
            }
        }
    }

    /**
     * 视频的继续播放
     */
    public void onResumeLive(String peerId) {
        for (V2TXLivePlayerImpl key : playerArrayList.keySet()) {
            if (playerArrayList.get(key).equals(peerId)) {
                key.resumeVideo();
                key.resumeAudio();
                break;
            }
        }
    }

    /**
     * 暂停音频的播放
     */
    public void onCloseAudio(String url) {
        for (Map.Entry<V2TXLivePlayerImpl, String> entry : playerArrayList.entrySet()) {
            // The non-empty check skips idle players, whose value is "".
            if (entry.getKey() != null && !TextUtils.isEmpty(entry.getValue().toString()) && url.equals(entry.getValue().toString())) {
                entry.getKey().pauseAudio();
                break;
            }
        }
    }

    /**
     * 恢复音频的播放
     */
    public void onPlayAudio(String url) {
        for (Map.Entry<V2TXLivePlayerImpl, String> entry : playerArrayList.entrySet()) {
            if (entry.getKey() != null && !TextUtils.isEmpty(entry.getValue().toString()) && url.equals(entry.getValue().toString())) {
                entry.getKey().resumeAudio();
                break;
            }
        }
    }


    /**
     * 停止视频的播放
     */
    public void onCloseAllPeeridVideo() {
        // Closes only ids without a colon. For example "u7" is stopped while "u7:cam" keeps
        // playing.
        for (String url : playerArrayList.values()) {
            if (!TextUtils.isEmpty(url) && !url.contains(":")) {
                onCloseVideo(url);
            }
        }
    }

    /**
     * 停止视频的播放
     */
    public void onCloseAllVideo() {
        for (String url : playerArrayList.values()) {
            if (!TextUtils.isEmpty(url)) {
                onCloseVideo(url);
            }
        }
    }

    /**
     * 停止视频的播放
     */
    public void onCloseVideo(String url) {
        // Stops the first player bound to url, detaches its observer so no late retry restarts it,
        // and marks it idle. Putting "" under an existing key only replaces a value, so neither
        // this loop nor the loops in onCloseAll* that call this method hit a
        // ConcurrentModificationException.
        for (Map.Entry<V2TXLivePlayerImpl, String> entry : playerArrayList.entrySet()) {
            if (entry.getKey() != null && !TextUtils.isEmpty(entry.getValue().toString()) && url.equals(entry.getValue().toString())) {
                entry.getKey().stopPlay();
                entry.getKey().setObserver(null);
                playerArrayList.put(entry.getKey(), "");
                // Reverses onPlayVideo's view swap and forgets the item, so a later onPlayVideo
                // for the same url works again.
                if (rendererArrayList.get(url) != null) {
                    rendererArrayList.get(url).txsf_video.setVisibility(View.GONE);
                    if (rendererArrayList.get(url).sf_video != null) {
                        rendererArrayList.get(url).sf_video.setVisibility(View.VISIBLE);
                    }
                    rendererArrayList.remove(url);
                }
                // With the view gone, an error arriving later for a media, screen or file id finds
                // no view and is not retried.
                videoViewArrayList.remove(url);
                break;
            }
        }

    }

    /**
     * 只暂停接收视频
     */
    public void onPauseVideo(String url) {
        for (V2TXLivePlayerImpl key : playerArrayList.keySet()) {
            if (playerArrayList.get(key).equals(url)) {
                key.pauseVideo();
                break;
            }
        }
    }

    /**
     * 只恢复接收视频
     */
    public void onResumeLiveVideo(String url) {
        for (V2TXLivePlayerImpl key : playerArrayList.keySet()) {
            if (playerArrayList.get(key).equals(url)) {
                key.resumeVideo();
                break;
            }
        }
    }

    /**
     * 停止音视频的播放
     */
    public void onCloseAllAudio() {
        // Pauses audio on every player, including idle ones. Players stay bound to their ids.
        for (Map.Entry<V2TXLivePlayerImpl, String> entry : playerArrayList.entrySet()) {
            if (entry.getKey() != null) {
                entry.getKey().pauseAudio();
            }
        }
    }

    /**
     * 释放视频播放的工具类
     */
    public void onRelease() {
        // Stops all players, then clears and nulls the maps and resets the singleton. This
        // instance is unusable afterwards, and callers must fetch a new one through getmInstance.
        // The observer's null checks exist because callbacks may still arrive after this point.
        for (Map.Entry<V2TXLivePlayerImpl, String> entry : playerArrayList.entrySet()) {
            if (entry.getKey() != null) {
                entry.getKey().stopPlay();
            }
        }
        playerArrayList.clear();
        playerArrayList = null;
        urlArrayList.clear();
        urlArrayList = null;
        mediaOptions.clear();
        mediaOptions = null;
        rendererArrayList.clear();
        rendererArrayList = null;
        mInstance = null;
    }


    /**
     * Only delegates to playLive; playScreen does the same.
     */
    public void playMedia(Context context, TXCloudVideoView txCloudVideoView, String peerId) {
        playLive(context, txCloudVideoView, peerId);
    }


    /**
     * The view is recorded before the registration check, so it is kept even when the id is not
     * registered and nothing plays.
     */
    private void playLive(Context context, TXCloudVideoView txCloudVideoView, String peerId) {
        videoViewArrayList.put(peerId, txCloudVideoView);
        if (!urlArrayList.containsKey(peerId)) {
            return;
        }

        // getRenderer may return an idle or already bound player, or a new one. Putting it here is
        // what adds a new player to the map.
        V2TXLivePlayerImpl mLivePlayer = getRenderer(context, peerId);
        playerArrayList.put(mLivePlayer, peerId);
        // Ids containing "media" or "screen" use Fit, which shows the whole frame. All other ids
        // use Fill, which covers the view and may crop.
        mLivePlayer.setRenderFillMode((!peerId.contains("media") && !peerId.contains("screen")) ? V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill
                : V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit);
        /**设置播放渲染控件*/
        mLivePlayer.setRenderView(txCloudVideoView);
        //设置播放延迟
        mLivePlayer.setCacheParams(1, 1);
        // Reports playout volume every 1000 ms, which drives onPlayoutVolumeUpdate below.
        mLivePlayer.enableVolumeEvaluation(1000);
        mLivePlayer.setObserver(new V2TXLivePlayerObserver() {
            @Override
            public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                super.onError(player, code, msg, extraInfo);
                // Both maps are null after onRelease, so callbacks that arrive late do nothing.
                if (playerArrayList != null && urlArrayList != null) {
                    //出错后延迟1.5s重新发起播放（错误码8除外）
                    if (code == 8) {
                        return;
                    }
                    for (Map.Entry<V2TXLivePlayerImpl, String> entry : playerArrayList.entrySet()) {
                        if (entry.getKey() == player) {
                            // Media, screen and file streams are retried only while their view is
                            // still registered, meaning onCloseVideo has not run for them.
                            if (entry.getValue().toString().contains("media") || entry.getValue().toString().contains("screen") || entry.getValue().toString().contains("file")) {
                                if (videoViewArrayList.get(entry.getValue().toString()) == null) {
                                    return;
                                }
                                // The retry checks again that the id is still registered before
                                // restarting, because the stream may have been unregistered or
                                // released during the delay.
                                videoViewArrayList.get(entry.getValue().toString()).postDelayed(() -> {
                                    if (entry.getValue() != null && player != null && urlArrayList != null && entry.getValue() != null && urlArrayList.get(entry.getValue().toString()) != null) {
                                        player.startLivePlay(urlArrayList.get(entry.getValue().toString()).toString() + "&userid=" + TKUserUtil.mySelf_peerId());
                                    }
                                }, 1500);
                            } else {
                                String id;
                                // The part before the first colon is the room user id. For example
                                // "u7:cam" looks up user "u7".
                                if (entry.getValue().toString().contains(":")) {
                                    id = entry.getValue().toString().substring(0, entry.getValue().toString().indexOf(":"));
                                } else {
                                    id = entry.getValue().toString();
                                }
                                // Camera streams are retried only when the user exists and their
                                // publish state is from 1 to 4 inclusive. For example a state of 0
                                // or 5 skips the retry.
                                if (TextUtils.isEmpty(entry.getValue().toString()) || TKRoomManager.getInstance().getUser(id) == null || TKRoomManager.getInstance().getUser(id).getPublishState() <= 0 || TKRoomManager.getInstance().getUser(id).getPublishState() >= 5) {
                                    return;
                                }
                                videoViewArrayList.get(entry.getValue().toString()).postDelayed(() -> {
                                    if (player != null && urlArrayList != null && entry.getValue() != null && urlArrayList.get(entry.getValue().toString()) != null) {
                                        player.startLivePlay(urlArrayList.get(entry.getValue().toString()).toString() + "&userid=" + TKUserUtil.mySelf_peerId());
                                    }
                                }, 1500);
                            }
                            // At most one player can match, since the map is keyed by player
                            // instance.
                            break;
                        }
                    }
                }
            }
            @Override
            public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                super.onWarning(player, code, msg, extraInfo);
            }
            @Override
            public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
                super.onVideoLoading(player, extraInfo);
            }
            @Override
            public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                super.onVideoPlaying(player, firstPlay, extraInfo);
            }
            @Override
            public void onStatisticsUpdate(V2TXLivePlayer player, V2TXLiveDef.V2TXLivePlayerStatistics statistics) {
                super.onStatisticsUpdate(player, statistics);
            }
            @Override
            public void onPlayoutVolumeUpdate(V2TXLivePlayer player, int volume) {
                super.onPlayoutVolumeUpdate(player, volume);
                if (playerArrayList != null && playerArrayList.containsKey(player)) {
                    // The reported level is the volume multiplied by 200. For example, a volume of
                    // 50 is reported as 10000, under the player's bound id.
                    RoomSession.getInstance().onAudioVolume(playerArrayList.get(player), volume * 200);
                }
            }
            @Override
            public void onRenderVideoFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveVideoFrame videoFrame) {
                super.onRenderVideoFrame(player, videoFrame);
            }
            @Override
            public void onReceiveSeiMessage(V2TXLivePlayer player, int payloadType, byte[] data) {
                super.onReceiveSeiMessage(player, payloadType, data);
            }
            @Override
            public void onConnected(V2TXLivePlayer player, Bundle extraInfo) {
                super.onConnected(player, extraInfo);
            }
            @Override
            public void onSnapshotComplete(V2TXLivePlayer player, Bitmap image) {
                super.onSnapshotComplete(player, image);
            }
        });
        // The play address always gets "&userid=" plus the local peer id appended, so each
        // viewer's request carries its own id.
        if (urlArrayList.containsKey(peerId)) {
            mLivePlayer.startLivePlay(urlArrayList.get(peerId).toString() + "&userid=" + TKUserUtil.mySelf_peerId());
        } else {
            mLivePlayer.startLivePlay(peerId);
        }
    }



    public void playScreen(Context context, TXCloudVideoView txCloudVideoView, String peerId) {
        playLive(context, txCloudVideoView, peerId);
    }

    /**
     * These getters return the live maps, not copies, and the maps are null after onRelease.
     */
    public HashMap<String, BaseVideoItem> getRendererArrayList() {
        return rendererArrayList;
    }

    public HashMap<V2TXLivePlayerImpl, String> getPlayerArrayList() {
        return playerArrayList;
    }

    public HashMap<String, Object> getUrlArrayList() {
        return urlArrayList;
    }

    /**
     * Registers or replaces the play address for an id. This must be called before playLive or
     * onPlayVideo will start that id.
     */
    public void setRoomTxVideoUrl(String url, String json) {
        urlArrayList.put(url, json);
    }

    /**
     * Scans the players in HashMap order and returns the first one that is either bound to url or
     * idle (""), rebinding it to url. For example, with {A:"u1", B:""} a request for "u2" returns
     * B, which is now bound to "u2". If nothing matches, a new player is created, and it is not
     * added to the map here.
     */
    public V2TXLivePlayerImpl getRenderer(Context context, String url) {
        synchronized (this) {
            if (playerArrayList.size() > 0) {
                for (V2TXLivePlayerImpl player : playerArrayList.keySet()) {
                    if (player != null) {
                        if (!TextUtils.isEmpty(playerArrayList.get(player))) {
                            if (url.equals(playerArrayList.get(player))) {
                                playerArrayList.put(player, url);
                                return player;
                            }
                        } else {
                            playerArrayList.put(player, url);
                            return player;
                        }
                    }
                }
                return onCreatePlayer(context);
            } else {
                return onCreatePlayer(context);
            }
        }
    }

    /**
     * Stores options per user id, replacing any earlier entry. This class only hands them out
     * through getMediaOptions.
     */
    public void setMediaOptions(String userid, JSONObject options) {
        mediaOptions.put(userid, options);
    }

    public HashMap<String, JSONObject> getMediaOptions() {
        return mediaOptions;
    }
}
