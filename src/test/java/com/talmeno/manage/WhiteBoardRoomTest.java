/*
 * Runs the student's room screen against a RoomServer with a teacher joined over Socket.IO, and
 * checks what the teacher's messages do to the whiteboard. The teacher starts the class, turns the
 * shared file to page 2 and draws a filled rectangle. The test waits for each step to reach
 * SharePadMgr and WhiteBoardManager, then counts dark pixels on the paint pad. Native graphics
 * mode makes drawing into a bitmap produce real pixels for that count. A second test checks that a
 * pad removed from the window is not refreshed when the manager informs its pads. tearDown closes
 * the teacher's socket before leaving the room.
 */
package com.talmeno.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.obnovex.customized.activity.NewOnetoManyActivity;
import com.talmeno.bean.TL_PadAction;
import com.talmeno.common.PaintPad;
import com.zalnotra.room.RoomSession;
import com.zendavo.chinese.AppStartTest;
import com.zendavo.chinese.mvp.ui.activity.CourseRoomTest;

import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import roomserver.RoomClients;
import roomserver.RoomServer;

/**
 * The student in the small-class room entered from the app's start (lesson 504, NewOnetoManyActivity)
 * and the teacher's Socket.IO client: the teacher's page turn of the room's file and his stroke on
 * that page reach the room screen's whiteboard, and the stroke is drawn on its paint pad. (The
 * student's own stroke reaching the teacher is RoomDrawingTest's.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class, qualifiers = "w1280dp-h720dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteBoardRoomTest {
    private RoomServer server;
    private Socket teacher;
    private NewOnetoManyActivity screen;

    @After
    public void tearDown() throws Exception {
        if (teacher != null) {
            teacher.close();
        }
        CourseRoomTest.leave(screen, server);
    }

    /**
     * Renders the view into a fresh bitmap and counts pixels that are not fully transparent and
     * have a red channel below 100. An opaque black pixel counts, but a transparent background
     * pixel does not. The view must already have a non-zero size, because createBitmap rejects a
     * zero width or height.
     */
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
                dark += Color.alpha(c) > 0 && Color.red(c) < 100 ? 1 : 0;
            }
        }
        return dark;
    }

    private void teacherPublishes(String name, String id, Object data) throws Exception {
        teacher.emit("pubMsg", new JSONObject().put("name", name).put("id", id).put("toID", "__allExceptSender").put("data", data));
    }

    @Test
    public void theTeachersPageTurnAndStrokeReachTheWhiteboard() throws Exception {
        server = CourseRoomTest.signInWithRooms("13800000001");
        teacher = RoomClients.join(server, "room-504", new JSONObject().put("id", "teacher-1").put("nickname", "Teacher").put("role", 0)
                .put("publishstate", 0).put("hasaudio", false).put("hasvideo", false), socket -> { });
        screen = CourseRoomTest.openRoom(504, NewOnetoManyActivity.class);
        // The test waits until the student sees the class as begun before sending the page and
        // stroke messages.
        teacherPublishes("ClassBegin", "ClassBegin", "{}");
        CourseRoomTest.waitFor(() -> RoomSession.isClassBegin);

        // The teacher turns to page 2 of the room's file.
        teacherPublishes("ShowPage", "DocumentFilePage_ShowPage",
                new JSONObject().put("filedata", new JSONObject().put("fileid", "1").put("currpage", 2).put("pagenum", 3)).toString());
        // mCurrentShareDoc is null until a page has been shown, so the wait checks for null before
        // reading its page.
        CourseRoomTest.waitFor(() -> SharePadMgr.getInstance().mCurrentShareDoc != null
                && SharePadMgr.getInstance().mCurrentShareDoc.getFileData().getCurrpage() == 2);
        assertEquals("1", WhiteBoardManager.getInstance().getCurrentFileDoc().getFileid());
        assertEquals(2, WhiteBoardManager.getInstance().getCurrentFileDoc().getCurrentPage());

        // He draws a stroke on that page: it is drawn on the room's whiteboard.
        PaintPad pad = screen.faceShareFragment.getPaintTopView();
        View decor = screen.getWindow().getDecorView();
        // Forces a layout pass so that the pad gets a size, since darkPixels needs a non-zero
        // width and height.
        decor.requestLayout();
        CourseRoomTest.waitFor(() -> pad.getWidth() > 0);
        // The pad starts with no dark pixels, so any found later come from the stroke.
        assertEquals(0, darkPixels(pad));
        // A filled black rectangle from (100, 100) to (600, 600) on page 2 of file 1, matching the
        // docId and page in the message id below.
        JSONObject stroke = new JSONObject().put("mode", "ft_Rectangle").put("docId", "1").put("page", "2")
                .put("penWidth", 8).put("penColor", Color.BLACK).put("fill", true).put("touchUp", true)
                .put("points", new JSONArray().put(new JSONArray().put(100).put(100))).put("end", new JSONArray().put(600).put(600));
        teacherPublishes("SharpsChange", "teacher###_SharpsChange_1_2", stroke.toString());
        // The received stroke is stored under the key file-page, here 1-2.
        CourseRoomTest.waitFor(() -> SharePadMgr.getInstance().mSumLetty.containsKey("1-2"));
        TL_PadAction received = SharePadMgr.getInstance().mSumLetty.get("1-2").get(0);
        assertEquals("teacher-1", received.fromID);
        assertTrue(darkPixels(pad) > 0);
    }

    @Test
    public void aDetachedDisplayPadIsNoLongerRefreshed() {
        int[] refreshes = {0};
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The override counts refreshes instead of drawing.
        PaintPad pad = new PaintPad(activity, null) {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }
        };
        pad.setPadMgr(SharePadMgr.getInstance());
        pad.setDrawShow(true);
        activity.setContentView(pad);
        // Replacing the content view detaches the pad from the window.
        activity.setContentView(new View(activity));
        // Asks the manager to refresh its pads; the detached pad is expected not to be called,
        // leaving the count at zero.
        SharePadMgr.getInstance().informTop();
        assertEquals(0, refreshes[0]);
    }
}
