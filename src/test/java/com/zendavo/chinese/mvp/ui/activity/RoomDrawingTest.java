package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talmeno.common.BlackBoardPaintPad;
import com.talmeno.common.PaintPad;
import com.talmeno.manage.SharePadMgr;
import com.zalnotra.R;
import com.zalnotra.room.RoomSession;
import com.zalnotra.utils.TKUserUtil;

import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Drawing in the one-to-one room entered from the course screen (CourseRoomTest's path): the
 * student picks a tool from the room's tools bar and draws on the whiteboard's paint pad; the
 * teacher's Socket.IO client receives the stroke as the shape the tool makes, once the teacher
 * has granted candraw. The mini blackboard the teacher opens shows over the board with his strokes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.zendavo.chinese.AppStartTest.LoopbackApplication.class, qualifiers = "w1280dp-h720dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomDrawingTest {

    private final CourseRoomTest room = new CourseRoomTest();
    private Socket teacher;
    private final List<JSONObject> teacherGot = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        room.setUp();
        room.openRoom();
        teacher = room.teacher();
        teacher.on("pubMsg", args -> teacherGot.add((JSONObject) args[0]));
        teacher.emit("pubMsg", new JSONObject().put("name", "ClassBegin").put("id", "ClassBegin").put("toID", "__all")
                .put("data", "{}").put("save", true));
        CourseRoomTest.waitFor(() -> RoomSession.isClassBegin);
    }

    @After
    public void tearDown() throws Exception {
        teacher.close();
        room.tearDown();
    }

    /** Taps a view of the room screen, as a finger on the screen does. */
    private void touch(View view, float[]... points) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View decor = room.screen.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, action, at[0] + points[i][0], at[1] + points[i][1], 0));
            Thread.sleep(15);
        }
    }

    private void tap(View view) throws InterruptedException {
        touch(view, new float[]{view.getWidth() / 2f, view.getHeight() / 2f}, new float[]{view.getWidth() / 2f, view.getHeight() / 2f});
    }

    private void stroke(View pad) throws InterruptedException {
        touch(pad, new float[]{30, 200}, new float[]{60, 230}, new float[]{90, 260}, new float[]{120, 300}, new float[]{120, 300});
    }

    /** The screen is drawn once, as on a device. */
    private void drawScreenOnce() {
        View decor = room.screen.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The teacher grants the student drawing, and the student's tools bar shows. */
    private void teacherGrantsDrawing() throws Exception {
        teacher.emit("setProperty", new JSONObject().put("id", TKUserUtil.mySelf().getPeerId()).put("toID", "__all")
                .put("properties", new JSONObject().put("candraw", true)));
        CourseRoomTest.waitFor(() -> TKUserUtil.mySelf().isCanDraw() && room.screen.toolsView.getVisibility() == View.VISIBLE);
    }

    /** The mode of the next stroke the teacher receives. */
    private String teacherGetsStroke() throws Exception {
        return teacherGetsStrokeData().optString("mode");
    }

    private JSONObject teacherGetsStrokeData() throws Exception {
        CourseRoomTest.waitFor(() -> teacherGot.stream().anyMatch(m -> "SharpsChange".equals(m.optString("name"))));
        JSONObject msg = teacherGot.stream().filter(m -> "SharpsChange".equals(m.optString("name"))).findFirst().get();
        teacherGot.clear();
        assertEquals(TKUserUtil.mySelf().getPeerId(), msg.optString("fromID"));
        return new JSONObject(msg.optString("data"));
    }

    @Test
    public void theStudentDrawsWithTheToolsOnceTheTeacherGrantsDrawing() throws Exception {
        PaintPad pad = room.screen.faceShareFragment.getPaintTopView();
        drawScreenOnce();
        stroke(pad); // before the teacher grants drawing: nothing goes out
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(teacherGot.stream().noneMatch(m -> "SharpsChange".equals(m.optString("name"))));

        teacherGrantsDrawing();

        tap(room.screen.toolsView.iv_pen);
        stroke(pad);
        assertEquals("ft_markerPen", teacherGetsStroke());
        tap(room.screen.toolsView.iv_form);
        stroke(pad);
        assertEquals("ft_Rectangle", teacherGetsStroke());
        tap(room.screen.toolsView.iv_eraser);
        stroke(pad);
        assertEquals("ft_Eraser", teacherGetsStroke());

        // The text tool: a tap on the board opens the input line; the text sent goes as text.
        tap(room.screen.toolsView.iv_font);
        touch(pad, new float[]{60, 250}, new float[]{60, 250});
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) ((ViewGroup) input).getChildAt(0)).setText("Hello");
        ((ViewGroup) input).getChildAt(1).performClick();
        assertEquals("ft_Text", teacherGetsStroke());
    }

    /** Pixels drawn dark on a view, as the screen shows it. */
    private static int darkPixels(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int save = canvas.save(); // the pad's stroke layer is composited on restore, as in the parent's draw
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

    /** The teacher opens the mini blackboard and shows it over the board; returns its pad, laid out. */
    private BlackBoardPaintPad openBlackboard() throws Exception {
        BlackBoardPaintPad board = room.screen.findViewById(R.id.black_bord_paint);
        View frame = room.screen.findViewById(R.id.rlyt_black_bord);
        assertEquals(View.GONE, frame.getVisibility());
        teacher.emit("pubMsg", new JSONObject().put("name", "BlackBoard_new").put("id", "BlackBoard_new").put("toID", "__allExceptAuditor")
                .put("data", "{}").put("associatedMsgID", "ClassBegin"));
        teacher.emit("pubMsg", new JSONObject().put("name", "Banshu_whiteBoard").put("id", "Banshu_whiteBoard").put("toID", "__all")
                .put("data", new JSONObject().put("isShow", true).toString()));
        CourseRoomTest.waitFor(() -> frame.getVisibility() == View.VISIBLE && SharePadMgr.getInstance().mCurrentShareDocBlackBord != null);
        room.screen.getWindow().getDecorView().requestLayout();
        CourseRoomTest.waitFor(() -> board.getWidth() > 0);
        return board;
    }

    @Test
    public void theTeachersMiniBlackboardOpensAndShowsHisStrokes() throws Exception {
        BlackBoardPaintPad board = openBlackboard();
        assertEquals(0, darkPixels(board));

        JSONObject stroke = new JSONObject().put("mode", "ft_Rectangle").put("docId", "BlackBoard_new").put("page", "1")
                .put("penWidth", 8).put("penColor", Color.BLACK).put("fill", true).put("touchUp", true)
                .put("points", new JSONArray().put(new JSONArray().put(100).put(100))).put("end", new JSONArray().put(600).put(600));
        teacher.emit("pubMsg", new JSONObject().put("name", "SharpsChange").put("id", "teacher###_SharpsChange_BlackBoard_new_1")
                .put("toID", "__allExceptSender").put("data", stroke.toString()));
        CourseRoomTest.waitFor(() -> SharePadMgr.getInstance().mSumLettyBlackBord.containsKey("BlackBoard_new-1"));
        assertTrue(darkPixels(board) > 0);
    }

    @Test
    public void theStudentDrawsOnTheMiniBlackboardWithThePenChosen() throws Exception {
        teacherGrantsDrawing();
        BlackBoardPaintPad board = openBlackboard();
        tap(room.screen.toolsView.iv_pen);
        stroke(board);
        CourseRoomTest.waitFor(() -> teacherGot.stream().anyMatch(m -> "SharpsChange".equals(m.optString("name"))));
        JSONObject msg = teacherGot.stream().filter(m -> "SharpsChange".equals(m.optString("name"))).findFirst().get();
        assertEquals("BlackBoard_new", new JSONObject(msg.optString("data")).optString("docId"));
        assertEquals("ft_markerPen", teacherGetsStroke());
    }

    /** The tools bar's mouse: once chosen instead of the pen, a stroke on the board draws nothing for the room. */
    @Test
    public void theMouseOfTheToolsBarStopsTheStudentsDrawing() throws Exception {
        PaintPad pad = room.screen.faceShareFragment.getPaintTopView();
        drawScreenOnce();
        teacherGrantsDrawing();
        tap(room.screen.toolsView.iv_pen);
        stroke(pad);
        assertEquals("ft_markerPen", teacherGetsStroke());
        tap(room.screen.toolsView.iv_default);
        stroke(pad);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(teacherGot.stream().noneMatch(m -> "SharpsChange".equals(m.optString("name"))));
    }

    /** A level pen stroke: each of its points reaches the teacher, not only its two ends. */
    @Test
    public void aLevelPenStrokeReachesTheTeacherWithAllItsPoints() throws Exception {
        PaintPad pad = room.screen.faceShareFragment.getPaintTopView();
        drawScreenOnce();
        teacherGrantsDrawing();
        tap(room.screen.toolsView.iv_pen);
        touch(pad, new float[]{30, 200}, new float[]{60, 200}, new float[]{90, 200}, new float[]{120, 200}, new float[]{150, 200});
        JSONObject data = teacherGetsStrokeData();
        assertEquals("ft_markerPen", data.optString("mode"));
        assertEquals(5, data.optJSONArray("points").length());
    }
}
