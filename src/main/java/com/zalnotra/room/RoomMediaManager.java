package com.zalnotra.room;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.velmeren.room.TKRoomManager;
import com.zalnotra.tools.TxVideoViewCatchUtils;
import com.zalnotra.ui.holder.BaseVideoItem;

import org.prinerex.RendererCommon;

/**
 * Plays the users' video and audio of a room either through the room SDK or, in a live room whose
 * streams come through Tencent's players, through TxVideoViewCatchUtils.
 */
public class RoomMediaManager {

    private static volatile RoomMediaManager instance;

    public static RoomMediaManager getInstance() {
        if (instance == null) {
            synchronized (RoomMediaManager.class) {
                if (instance == null) {
                    instance = new RoomMediaManager();
                }
            }
        }
        return instance;
    }

    /** True when the room's streams are pulled through Tencent's players (a large live class). */
    public boolean initTxVideo() {
        return RoomInfo.getInstance().isLargeLiveClass() || RoomInfo.getInstance().getRoomType() == 8;
    }

    public void playVideo(String peerId, BaseVideoItem item, RendererCommon.ScalingType mode) {
        if (item == null) {
            return;
        }
        if (initTxVideo()) {
            TxVideoViewCatchUtils.getmInstance().onPlayVideo(item.parent.getContext(), item, peerId);
        } else {
            TKRoomManager.getInstance().playVideo(peerId, item.sf_video, mode);
        }
    }

    public void playVideo(String peerId, BaseVideoItem item, RendererCommon.ScalingType mode, String cameraId) {
        if (item == null) {
            return;
        }
        if (initTxVideo()) {
            TxVideoViewCatchUtils.getmInstance().onPlayVideo(item.parent.getContext(), item, peerId);
        } else {
            TKRoomManager.getInstance().playVideo(peerId, item.sf_video, mode, cameraId);
        }
    }

    public void unPlayVideo(String peerId) {
        if (initTxVideo()) {
            TxVideoViewCatchUtils.getmInstance().onCloseVideo(peerId);
        } else {
            TKRoomManager.getInstance().unPlayVideo(peerId);
        }
    }

    public void unPlayVideo(String peerId, String cameraId) {
        if (initTxVideo()) {
            TxVideoViewCatchUtils.getmInstance().onCloseVideo(peerId);
        } else {
            TKRoomManager.getInstance().unPlayVideo(peerId, cameraId);
        }
    }

    public void playAudio(String peerId) {
        if (initTxVideo()) {
            TxVideoViewCatchUtils.getmInstance().onPlayAudio(peerId);
        } else {
            TKRoomManager.getInstance().playAudio(peerId);
        }
    }

    public void unPlayAudio(String peerId) {
        if (initTxVideo()) {
            TxVideoViewCatchUtils.getmInstance().onCloseAudio(peerId);
        } else {
            TKRoomManager.getInstance().unPlayAudio(peerId);
        }
    }

    /** Receives the item's live video again after onPauseVideo. */
    public void onResumeLiveVideo(BaseVideoItem item) {
        if (item != null && initTxVideo()) {
            TxVideoViewCatchUtils.getmInstance().onResumeLiveVideo(item.peerid);
        }
    }

    /** Stops receiving a user's live video, keeping the sound. */
    public void onPauseVideo(String peerId) {
        if (initTxVideo()) {
            TxVideoViewCatchUtils.getmInstance().onPauseVideo(peerId);
        }
    }

    /** Pauses a user's live video and sound. */
    public void onPauseLive(String peerId) {
        if (initTxVideo()) {
            TxVideoViewCatchUtils.getmInstance().onPause(peerId);
        }
    }

    public void onResumeLive(String peerId) {
        if (initTxVideo()) {
            TxVideoViewCatchUtils.getmInstance().onResumeLive(peerId);
        }
    }

    /** Plays a shared media file of peerId: into the Tencent view in a live room, else through the room. */
    public void onPlayMedia(String peerId, Object renderer, TXCloudVideoView videoView) {
        if (initTxVideo()) {
            TxVideoViewCatchUtils.getmInstance().playMedia(videoView.getContext(), videoView, peerId);
        } else {
            TKRoomManager.getInstance().playMedia(peerId, renderer);
        }
    }
}
