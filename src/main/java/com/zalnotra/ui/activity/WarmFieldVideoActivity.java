package com.zalnotra.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.velmeren.room.TKRoomManager;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.CustomizedManage;

/**
 * The warm-up screen of a room that has a warm-up video (RoomInfo.getWarmVideo), opened by
 * DeviceTestingActivity instead of the room screen: the video plays full screen, looped, until the
 * teacher begins the class, which opens the room screen. Back leaves the room.
 */
public class WarmFieldVideoActivity extends TKBaseActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        videoView.setOnPreparedListener(player -> player.setLooping(true));
        videoView.setVideoURI(Uri.parse(RoomInfo.getInstance().getWarmVideo()));
        videoView.start();
    }

    /** The class begins: the room screen opens, chosen as DeviceTestingActivity chooses it for a room without a warm-up video. */
    @Override
    public void onRemotePubMsg(String id, String name, long ts, Object data, boolean inList, String fromId) {
        super.onRemotePubMsg(id, name, ts, data, inList, fromId);
        if ("ClassBegin".equals(name)) {
            openRoomScreen();
        }
    }

    /** A class that began before the user came in: the room screen opens at once. */
    @Override
    public void onRoomJoin() {
        super.onRoomJoin();
        if (RoomSession.isClassBegin) {
            openRoomScreen();
        }
    }

    private void openRoomScreen() {
        RoomInfo info = RoomInfo.getInstance();
        Class<?> screen;
        if (info.getRoomType() == 0 && !RoomControler.isShowAssistantAV()) {
            screen = info.getDoubleShot() ? CustomizedManage.getInstance().getOnetoMany() : CustomizedManage.getInstance().getOnetoOne();
        } else if (info.isLargeLiveClass()) {
            TKRoomManager.getInstance().getMySelf().getProperties().put("livePullType", info.getLiveRtmp().startsWith("webrtc") ? 1 : 0);
            screen = CustomizedManage.getInstance().getOnetoLive();
        } else if (info.getRoomType() == 8) {
            screen = info.getRoomlayout() == 14 ? LiveVerticalActivity.class : LiveTxVideoRoomActivity.class;
        } else {
            screen = CustomizedManage.getInstance().getOnetoMany();
        }
        videoView.stopPlayback();
        startActivity(new Intent(this, screen));
        finish();
    }

    @Override
    public void onBackPressed() {
        videoView.stopPlayback();
        TKRoomManager.getInstance().leaveRoom();
        super.onBackPressed();
    }
}
