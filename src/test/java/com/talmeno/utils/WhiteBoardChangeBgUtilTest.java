package com.talmeno.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.obnovex.customized.activity.NewOnetoManyActivity;
import com.velmeren.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.room.RoomSession;
import com.zendavo.chinese.AppStartTest;
import com.zendavo.chinese.mvp.ui.activity.CourseRoomTest;

import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import roomserver.RoomClients;
import roomserver.RoomServer;

/**
 * The teacher account in the small-class room entered from the app's start (lesson 504,
 * NewOnetoManyActivity), with an assistant's Socket.IO client in the room: the teacher begins the
 * class, the assistant turns the whiteboard to page 3 and the teacher picks black for it. The
 * assistant gets ChangeWbBg with pages 1 and 2 white and page 3 black, and the room's ChangeWbBg
 * paints the room screen's whiteboard black.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class WhiteBoardChangeBgUtilTest {
    private RoomServer server;
    private Socket assistant;
    private NewOnetoManyActivity screen;
    private final List<JSONObject> assistantGot = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() throws Exception {
        if (assistant != null) {
            assistant.close();
        }
        CourseRoomTest.leave(screen, server);
    }

    private JSONObject assistantGot(String name) {
        return assistantGot.stream().filter(m -> name.equals(m.optString("name"))).findFirst().orElse(null);
    }

    /** The teacher enters the room with the assistant in it and begins the class. */
    private void beginClassWithAssistant() throws Exception {
        server = CourseRoomTest.signInWithRooms("13800000003");
        assistant = RoomClients.join(server, "room-504", new JSONObject().put("id", "assistant-1").put("nickname", "Assistant").put("role", 1)
                .put("publishstate", 0).put("hasaudio", false).put("hasvideo", false),
                socket -> socket.on("pubMsg", args -> assistantGot.add((JSONObject) args[0])));
        screen = CourseRoomTest.openRoom(504, NewOnetoManyActivity.class);
        screen.titleBarView.txt_class_begin.performClick();
        CourseRoomTest.waitFor(() -> RoomSession.isClassBegin);
    }

    @Test
    public void backgroundChangeReachesTheAssistantAndPaintsTheWhiteboard() throws Exception {
        beginClassWithAssistant();

        // The assistant turns the whiteboard to page 3 (the room's page bar hides the arrows in class, NewOnetoManyActivity.java:81).
        assistant.emit("pubMsg", new JSONObject().put("name", "ShowPage").put("id", "DocumentFilePage_ShowPage").put("toID", "__all")
                .put("data", new JSONObject().put("filedata", new JSONObject().put("fileid", "0").put("currpage", 3).put("pagenum", 3)).toString()));
        CourseRoomTest.waitFor(() -> WhiteBoardChangeBgUtil.mCurrpage == 3);
        View board = screen.mRootHolder.wb_proto_genesis;
        assertEquals(0xFFFFFFFF, ((ColorDrawable) board.getBackground()).getColor());

        // The teacher picks black (position 1): nothing in the app opens the background picker
        // (WhiteBoardBgChangePopupWindow.java:145) or calls pubMsgChangeBg, so its choice is made here.
        WhiteBoardChangeBgUtil.pubMsgChangeBg(1);
        CourseRoomTest.waitFor(() -> assistantGot("ChangeWbBg") != null);
        JSONObject msg = assistantGot("ChangeWbBg");
        assertEquals(TKRoomManager.getInstance().getMySelf().getPeerId(), msg.optString("fromID"));
        JSONArray pages = new JSONObject(msg.get("data").toString()).getJSONArray("page");
        assertEquals(3, pages.length());
        assertEquals("white", pages.getJSONObject(0).getString("type"));
        assertEquals("white", pages.getJSONObject(1).getString("type"));
        assertEquals("black", pages.getJSONObject(2).getString("type"));
        assertEquals(3, pages.getJSONObject(2).getInt("currpage"));

        // The room sends ChangeWbBg to everyone: the room screen's whiteboard turns black.
        CourseRoomTest.waitFor(() -> ((ColorDrawable) board.getBackground()).getColor() == 0xFF000000);
        assertEquals(1, WhiteBoardChangeBgUtil.whiteBoardPosition);
    }

    /** Page 1 already has a background and the assistant turns to page 2: the teacher's black for page 2 is sent with it. */
    @Test
    public void backgroundOfAPageNotYetListedIsAdded() throws Exception {
        beginClassWithAssistant();
        assistant.emit("pubMsg", new JSONObject().put("name", "ChangeWbBg").put("id", "ChangeWbBg").put("toID", "__allExceptSender")
                .put("data", new JSONObject().put("page", new JSONArray().put(new JSONObject().put("currpage", 1).put("type", "green"))).toString()));
        CourseRoomTest.waitFor(() -> WhiteBoardChangeBgUtil.wbChangeBean != null);
        assistant.emit("pubMsg", new JSONObject().put("name", "ShowPage").put("id", "DocumentFilePage_ShowPage").put("toID", "__all")
                .put("data", new JSONObject().put("filedata", new JSONObject().put("fileid", "0").put("currpage", 2).put("pagenum", 2)).toString()));
        CourseRoomTest.waitFor(() -> WhiteBoardChangeBgUtil.mCurrpage == 2);

        WhiteBoardChangeBgUtil.pubMsgChangeBg(1);
        CourseRoomTest.waitFor(() -> assistantGot("ChangeWbBg") != null);
        JSONArray pages = new JSONObject(assistantGot("ChangeWbBg").get("data").toString()).getJSONArray("page");
        assertEquals(2, pages.length());
        assertEquals("green", pages.getJSONObject(0).getString("type"));
        assertEquals("black", pages.getJSONObject(1).getString("type"));
        assertEquals(2, pages.getJSONObject(1).getInt("currpage"));
    }
}
