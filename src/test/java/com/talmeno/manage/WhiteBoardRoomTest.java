package com.talmeno.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.talmeno.Constant;
import com.talmeno.bean.TL_PadAction;
import com.talmeno.common.PaintPad;
import com.talmeno.common.ToolsType;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.TKRoomManagerObserver;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.TkRoomParams;

import io.socket.client.Socket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
 * Two clients in a room of the classroom server stand-in: the whiteboard of one (this app, joined
 * through TKRoomManager) and a plain Socket.IO client. A stroke drawn on the paint pad reaches the
 * other client; a stroke and a page turn that the other client publishes reach the whiteboard, and
 * the stroke is drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteBoardRoomTest {
    private RoomServer server;
    private Socket other;
    private final List<JSONObject> otherGot = new CopyOnWriteArrayList<>();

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

    private static int darkPixels(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // As when the parent draws it: the layer the pad saves for its strokes is composited on restore.
        int save = canvas.save();
        view.draw(canvas);
        canvas.restoreToCount(save);
        int dark = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int c = bitmap.getPixel(x, y);
                if (Color.alpha(c) > 0 && Color.red(c) < 100) {
                    dark++;
                }
            }
        }
        return dark;
    }

    private JSONObject otherGotMessage(String name) {
        for (JSONObject msg : otherGot) {
            if (name.equals(msg.optString("name"))) {
                return msg;
            }
        }
        return null;
    }

    private void otherPublishes(String name, String id, Object data) throws Exception {
        other.emit("pubMsg", new JSONObject().put("name", name).put("id", id).put("toID", "__allExceptSender").put("data", data));
    }

    @Test
    public void strokesAndPageTurnsTravelBetweenTheClients() throws Exception {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/roomserver/room.json"), StandardCharsets.UTF_8)) {
            server = new RoomServer(reader);
        }
        int httpPort = server.start(0);
        other = RoomClients.join(server, "1000001", new JSONObject().put("id", "teacher-1").put("nickname", "Teacher").put("role", 0)
                .put("publishstate", 0).put("hasaudio", false).put("hasvideo", false),
                socket -> socket.on("pubMsg", args -> otherGot.add((JSONObject) args[0])));

        SharePadMgr.getInstance().resetInstance();
        WhiteBoardManager.getInstance().resetInstance();
        WhiteBoardConfig.getsInstance().resetInstance();
        WhiteBoardConfig.getsInstance().createWhiteBoard(null);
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
        params.setUserId("student-1");
        params.setNickname("Student");
        params.setUserRole(2);
        assertEquals(0, manager.joinRoom(params, new HashMap<>()));
        waitFor(() -> calls.contains("onRoomJoined"));
        otherPublishes("ClassBegin", "ClassBegin", "{}");
        waitFor(() -> Constant.isClassBegin);

        // The student, allowed to draw, draws a stroke.
        manager.getMySelf().setCanDraw(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        PaintPad pad = new PaintPad(activity, null);
        pad.setPadMgr(SharePadMgr.getInstance());
        pad.setToolsType(ToolsType.pen);
        root.addView(pad, new FrameLayout.LayoutParams(400, 300));
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 300);
        darkPixels(pad);
        long t = SystemClock.uptimeMillis();
        float[][] stroke = {{50, 50}, {100, 80}, {150, 120}, {200, 150}};
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stroke[0][0], stroke[0][1], 0));
        for (int i = 1; i < stroke.length; i++) {
            Thread.sleep(15);
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, stroke[i][0], stroke[i][1], 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 150, 0));
        waitFor(() -> otherGotMessage("SharpsChange") != null);
        JSONObject sent = otherGotMessage("SharpsChange");
        assertEquals("student-1", sent.optString("fromID"));

        // The teacher's client publishes the same stroke as its own: it is drawn here.
        SharePadMgr.getInstance().mSumLetty.clear();
        assertEquals(0, darkPixels(pad));
        otherPublishes("SharpsChange", "teacher###_SharpsChange_0_1", sent.get("data"));
        waitFor(() -> SharePadMgr.getInstance().mSumLetty.containsKey("0-1"));
        TL_PadAction received = SharePadMgr.getInstance().mSumLetty.get("0-1").get(0);
        assertEquals("teacher-1", received.fromID);
        assertTrue(darkPixels(pad) > 0);

        // The teacher turns to page 2 of the room's file.
        otherPublishes("ShowPage", "DocumentFilePage_ShowPage",
                new JSONObject().put("filedata", new JSONObject().put("fileid", "1").put("currpage", 2).put("pagenum", 3)).toString());
        waitFor(() -> SharePadMgr.getInstance().mCurrentShareDoc.getFileData().getCurrpage() == 2);
        assertEquals("1", WhiteBoardManager.getInstance().getCurrentFileDoc().getFileid());
        assertEquals(2, WhiteBoardManager.getInstance().getCurrentFileDoc().getCurrentPage());
    }
}
