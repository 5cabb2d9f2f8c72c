package com.zalnotra.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.TKRoomManagerObserver;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.TkRoomParams;
import com.zalnotra.room.RoomInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import roomserver.RoomServer;

/** A joined room with a warm-up video shows it looped; back stops it and leaves the room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WarmFieldVideoActivityTest {

    @Test
    public void playsTheWarmVideoLoopedAndBackLeavesTheRoom() throws Exception {
        RoomServer server = new RoomServer(Files.newBufferedReader(Paths.get("stubs/roomserver/room.json"), StandardCharsets.UTF_8));
        int port = server.start(0);
        List<String> calls = new CopyOnWriteArrayList<>();
        TKRoomManager manager = TKRoomManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), "app", new TkRoomParams());
        manager.registerRoomObserver((TKRoomManagerObserver) Proxy.newProxyInstance(TKRoomManagerObserver.class.getClassLoader(),
                new Class[]{TKRoomManagerObserver.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        RoomParams params = new RoomParams();
        params.setHost(server.getHost());
        params.setPort(port);
        params.setRoomId("1000001");
        params.setUserId("student-1");
        params.setNickname("Student");
        params.setUserRole(2);
        manager.joinRoom(params, new HashMap<>());
        waitFor(calls, "onRoomJoined");
        RoomInfo.getInstance().setRoomInfo(new JSONObject().put("warmvideo", "http://127.0.0.1/warm/video.mp4"));

        WarmFieldVideoActivity activity = Robolectric.buildActivity(WarmFieldVideoActivity.class).setup().get();
        VideoView videoView = (VideoView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("http://127.0.0.1/warm/video.mp4", shadowOf(videoView).getVideoURIString());
        assertTrue(videoView.isPlaying());
        MediaPlayer player = new MediaPlayer();
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());

        activity.onBackPressed();
        assertFalse(videoView.isPlaying());
        assertTrue(activity.isFinishing());
        waitFor(calls, "onRoomLeaved");
        server.stop();
    }

    private static void waitFor(List<String> calls, String call) throws InterruptedException {
        for (int i = 0; i < 1000 && !calls.contains(call); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(calls.toString(), calls.contains(call));
    }
}
