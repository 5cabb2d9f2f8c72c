package com.talmeno.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.talmeno.manage.SharePadMgr;
import com.talmeno.manage.WhiteBoardConfig;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.TKRoomManagerObserver;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.TkRoomParams;

import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.Reader;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import roomserver.RoomClients;
import roomserver.RoomServer;

/**
 * The whiteboard's background, changed on page 3 in one client of a room of the classroom server
 * stand-in, reaches the other client as ChangeWbBg with pages 1 and 2 white and page 3 black, and
 * that message paints a whiteboard black.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class WhiteBoardChangeBgUtilTest {
    private RoomServer server;
    private Socket other;

    @After
    public void tearDown() {
        TKRoomManager.getInstance().leaveRoom();
        other.close();
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void backgroundChangeReachesTheOtherClient() throws Exception {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/roomserver/room.json"), StandardCharsets.UTF_8)) {
            server = new RoomServer(reader);
        }
        int httpPort = server.start(0);
        List<JSONObject> otherGot = new CopyOnWriteArrayList<>();
        other = RoomClients.join(server, "1000001", new JSONObject().put("id", "student-2").put("nickname", "Student 2").put("role", 2)
                .put("publishstate", 0).put("hasaudio", false).put("hasvideo", false),
                socket -> socket.on("pubMsg", args -> otherGot.add((JSONObject) args[0])));

        SharePadMgr.getInstance().resetInstance();
        WhiteBoardConfig.getsInstance().resetInstance();
        WhiteBoardChangeBgUtil.clearData();
        TKRoomManager manager = TKRoomManager.getInstance();
        TkRoomParams roomParams = new TkRoomParams();
        roomParams.hasWhiteboard = true;
        manager.init(RuntimeEnvironment.getApplication(), "app", roomParams);
        List<String> calls = new CopyOnWriteArrayList<>();
        manager.registerRoomObserver((TKRoomManagerObserver) Proxy.newProxyInstance(TKRoomManagerObserver.class.getClassLoader(),
                new Class[]{TKRoomManagerObserver.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        RoomParams params = new RoomParams();
        params.setHost(server.getHost());
        params.setPort(httpPort);
        params.setRoomId("1000001");
        params.setUserId("teacher-1");
        params.setNickname("Teacher");
        params.setUserRole(0);
        params.setPassword("teacher");
        assertEquals(0, manager.joinRoom(params, new HashMap<>()));
        waitFor(() -> calls.contains("onRoomJoined"));

        // The teacher, on page 3 with no background set yet, picks black (position 1).
        WhiteBoardChangeBgUtil.showPageNum(3);
        WhiteBoardChangeBgUtil.pubMsgChangeBg(1);
        waitFor(() -> otherGot.stream().anyMatch(m -> "ChangeWbBg".equals(m.optString("name"))));
        JSONObject msg = otherGot.stream().filter(m -> "ChangeWbBg".equals(m.optString("name"))).findFirst().get();
        assertEquals("teacher-1", msg.optString("fromID"));
        Object data = msg.get("data");
        JSONArray pages = (data instanceof JSONObject ? (JSONObject) data : new JSONObject(data.toString())).getJSONArray("page");
        assertEquals(3, pages.length());
        assertEquals("white", pages.getJSONObject(0).getString("type"));
        assertEquals("white", pages.getJSONObject(1).getString("type"));
        assertEquals("black", pages.getJSONObject(2).getString("type"));
        assertEquals(3, pages.getJSONObject(2).getInt("currpage"));

        // A client on page 3 that receives it turns its whiteboard black.
        WhiteBoardChangeBgUtil.clearData();
        View board = new View(RuntimeEnvironment.getApplication());
        WhiteBoardChangeBgUtil.changeBg(board, data.toString());
        assertEquals(0xFF000000, ((ColorDrawable) board.getBackground()).getColor());
        assertEquals(1, WhiteBoardChangeBgUtil.whiteBoardPosition);
    }
}
