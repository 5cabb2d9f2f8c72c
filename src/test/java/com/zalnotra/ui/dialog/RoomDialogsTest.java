/*
 * Each test starts from setUp: a signed-in account, then a teacher socket in room 1000003 that
 * records what it receives, then the student entering the public class through the course screen
 * and waiting until RoomSession reports the room joined. The tests drive the room's views and then
 * call waitFor. It pumps the main looper until the app's own state, or the text of the teacher's
 * recorded events, shows the effect. The class-begin and drawing-rights steps are shared in
 * beginClassAndLetMeDraw. tearDown closes the teacher before handing the room and server to the
 * shared leave helper.
 */
package com.zalnotra.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmeno.manage.WhiteBoardManager;
import com.zalnotra.R;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.view.PagesViewTemp;
import com.zalnotra.ui.view.guide.FunctionControlGuide;
import com.zalnotra.utils.SharePreferencesHelper;
import com.zalnotra.ui.view.changenetline.OptimalNetworkDialog;
import com.zendavo.chinese.AppStartTest;
import com.zendavo.chinese.mvp.ui.activity.CourseRoomTest;
import com.zendavo.chinese.mvp.ui.activity.LoginActivityTest;

import io.socket.client.Socket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import roomserver.RoomClients;
import roomserver.RoomServer;

/**
 * The room's dialogs and panels, opened from the large-class room a signed-in student enters the app's way
 * (the course screen's public class OPEN2026, device testing, LargeClassRoomActivity); a second Socket.IO
 * client is the teacher and sees what the dialogs send.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class RoomDialogsTest {

    /**
     * The room the teacher joins; the checks on teacherEvents only mean anything if this is the
     * room the student enters.
     */
    private static final String SERIAL = "1000003";
    /** The app user's peer id in the room: the signed-in account's id (data.json). */
    private static final String ME = "1";

    private RoomServer server;
    private Socket teacher;
    /**
     * Written from the socket's event threads and read on the test thread, hence the copy-on-write
     * list; each entry is the event name, a space and the first argument's text.
     */
    private final List<String> teacherEvents = new CopyOnWriteArrayList<>();
    private LargeClassRoomActivity room;

    @Before
    public void setUp() throws Exception {
        server = CourseRoomTest.signInWithRooms("13800000001");
        // Listeners are attached in the callback handed to join, on the teacher's socket.
        teacher = RoomClients.join(server, SERIAL, new JSONObject().put("id", "teacher-1").put("nickname", "Teacher").put("role", 0)
                .put("publishstate", 0).put("hasaudio", true).put("hasvideo", true), socket -> {
            // Each listener captures its own event name, so each recorded string tells which event
            // arrived.
            for (String event : new String[]{"participantJoined", "participantLeft", "setProperty", "pubMsg"}) {
                socket.on(event, args -> teacherEvents.add(event + " " + args[0]));
            }
        });
        room = CourseRoomTest.enterPublicClass(LoginActivityTest.openFromMain(R.id.tv_main_course), "OPEN2026",
                LargeClassRoomActivity.class);
        // The tests need the student in the room, so setUp waits for RoomSession's flag rather
        // than trusting the returned activity.
        waitFor(() -> RoomSession.isInRoom);
    }

    @After
    public void tearDown() throws Exception {
        teacher.close();
        CourseRoomTest.leave(room, server);
    }

    /**
     * Polls every 20 ms for up to 20 s, idling the main looper each round so work posted from
     * socket threads runs; on timeout the message lists every event the teacher saw.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; teacher saw " + teacherEvents, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * An event counts if it starts with the event name and contains the fragment anywhere, so
     * fragments must match the raw JSON text, including escaped quotes where data is itself a JSON
     * string.
     */
    private boolean teacherSaw(String prefix, String part) {
        return teacherEvents.stream().anyMatch(e -> e.startsWith(prefix) && e.contains(part));
    }

    /**
     * The order matters: the class begins first, then candraw is set on the student's peer id;
     * each step is confirmed by the app's own state, not by the teacher's echo.
     */
    private void beginClassAndLetMeDraw() throws Exception {
        teacher.emit("pubMsg", new JSONObject().put("name", "ClassBegin").put("id", "ClassBegin").put("toID", "__all")
                .put("data", new JSONObject().toString()));
        waitFor(() -> RoomSession.isClassBegin);
        teacher.emit("setProperty", new JSONObject().put("id", ME).put("toID", "__all")
                .put("properties", new JSONObject().put("candraw", true)));
        waitFor(() -> com.zalnotra.utils.TKUserUtil.mySelf().isCanDraw());
    }

    /** The row of the course list that names the file. */
    public static View fileRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tk_tv_course_name);
            // contentEquals compares against the CharSequence the TextView holds, which need not
            // be a String.
            if (name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void pickingAFileOfTheCourseListShowsItToTheRoom() throws Exception {
        beginClassAndLetMeDraw();
        room.titleBarView.cb_file_person_media_list.setChecked(true);
        CourseDialog dialog = CourseDialog.getInstance();
        waitFor(() -> dialog.getView() != null);
        RecyclerView list = dialog.getView().findViewById(R.id.tk_rv_course_list);
        // More than one item means the list holds entries past its first.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the room's file comes after the blank board
        waitFor(() -> fileRow(list, "lesson2.pdf") != null);
        fileRow(list, "lesson2.pdf").performClick();
        // ShowPage carries its data as a JSON string inside the message, so fileid appears with
        // escaped quotes in the raw event text, as in the next check.
        waitFor(() -> teacherSaw("pubMsg", "\"name\":\"ShowPage\""));
        assertTrue(teacherSaw("pubMsg", "\\\"fileid\\\":\\\"2\\\""));
        // The app's own whiteboard must also show file 2 as current, not only the message sent.
        assertEquals("2", WhiteBoardManager.getInstance().getCurrentFileDoc().getFileid());
    }

    @Test
    public void theMicrophoneActionOnMyVideoTileClosesMyMicrophone() throws Exception {
        beginClassAndLetMeDraw();
        RoomControler.setChairmancontrol("00000001"); // flag 7 on: the room lets students close their own microphone
        teacher.emit("setProperty", new JSONObject().put("id", ME).put("toID", "__all")
                .put("properties", new JSONObject().put("publishstate", 1))); // on stage with the microphone
        // The student's tile appears only after the publishstate change reaches the app.
        waitFor(() -> room.videoItems.stream().anyMatch(item -> ME.equals(item.peerid)));
        room.videoItems.stream().filter(item -> ME.equals(item.peerid)).findFirst().get().parent.performClick();
        // Waits for the view as well, since the fragment can be found before its view exists.
        waitFor(() -> room.getSupportFragmentManager().findFragmentByTag(TkVideoToolsDialogFragment.class.getName()) != null
                && room.getSupportFragmentManager().findFragmentByTag(TkVideoToolsDialogFragment.class.getName()).getView() != null);
        room.getSupportFragmentManager().findFragmentByTag(TkVideoToolsDialogFragment.class.getName())
                .getView().findViewById(R.id.lin_audio).performClick();
        // Ties the check to the exact field order of the sent JSON: fromID first, then properties
        // with publishstate 4.
        waitFor(() -> teacherSaw("setProperty", "\"fromID\":\"" + ME + "\",\"properties\":{\"publishstate\":4}"));
    }

    @Test
    public void theLinePickerSwitchesToTheChosenLine() throws Exception {
        // Runs without beginning the class.
        room.titleBarView.llyt_net_line.performClick();
        waitFor(() -> room.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OptimalNetworkDialog && f.getView() != null));
        View picker = room.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof OptimalNetworkDialog).findFirst().get().getView();
        RecyclerView lines = picker.findViewById(R.id.tk_recyclerview);
        waitFor(() -> lines.getChildCount() == 2); // the room's two lines, the first in use
        // Picks the second row (index 1); after OK the title bar must show the line name formatted
        // with 2, the one-based number of that row.
        lines.getChildAt(1).performClick();
        picker.findViewById(R.id.tk_btn_ok).performClick();
        waitFor(() -> room.titleBarView.tk_line_name.getText().toString().equals(room.getString(R.string.tk_line, 2)));
    }

    @Test
    public void aReportedProblemIsSentToTheRoomServer() throws Exception {
        room.titleBarView.findViewById(R.id.iv_report_problem).performClick();
        // The activity keeps the dialog in a field; the click shows it at once, which the next
        // assertion checks.
        ReportProblemDialog report = room.reportProblemDialog;
        assertTrue(report.isShowing());
        RecyclerView problems = report.findViewById(R.id.recyclerView);
        waitFor(() -> problems.getChildCount() == 3); // the room's list of problems
        problems.getChildAt(0).performClick();
        report.findViewById(R.id.tv_commit).performClick();
        // Success is seen only through the toast text and the dialog closing; what reached the
        // server is not inspected.
        waitFor(() -> room.getString(R.string.tk_report_commit_msg).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(report.isShowing());
    }

    @Test
    public void theNextPageArrowOfThePageBarTurnsThePageForTheRoom() throws Exception {
        beginClassAndLetMeDraw();
        teacher.emit("setProperty", new JSONObject().put("id", ME).put("toID", "__all")
                .put("properties", new JSONObject().put("totalauthority", true))); // the teacher lets me turn pages
        waitFor(() -> Boolean.TRUE.equals(com.zalnotra.utils.TKUserUtil.mySelf().getProperties().get("totalauthority")));
        // ShowPage for file 2 at page 1 of 2 gives the page bar something to turn; the data is
        // sent as a JSON string.
        teacher.emit("pubMsg", new JSONObject().put("name", "ShowPage").put("id", "DocumentFilePage_ShowPage").put("toID", "__all")
                .put("data", new JSONObject().put("filedata", new JSONObject().put("fileid", "2").put("currpage", 1).put("pagenum", 2)).toString()));
        PagesViewTemp bar = room.pagesViewTemp;
        TextView count = bar.findViewById(R.id.page_tv_nums);
        waitFor(() -> count.getText().toString().equals("1 / 2"));
        View next = bar.findViewById(R.id.page_iv_right);
        // The arrow is hit through the bar's touch dispatch rather than performClick, so the bar's
        // own touch handling runs; the point is the arrow's centre from its on-screen location.
        int[] at = new int[2];
        next.getLocationOnScreen(at);
        float x = at[0] + next.getWidth() / 2f, y = at[1] + next.getHeight() / 2f;
        // DOWN at time 0 and UP at 10 ms at the same point form a tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // currpage 2, in escaped quotes because it sits inside the data string, shows the page
        // moved from 1 to 2.
        waitFor(() -> teacherSaw("pubMsg", "\\\"currpage\\\":2"));
        assertTrue(teacherSaw("pubMsg", "\"name\":\"ShowPage\""));
    }

    @Test
    public void theToolsGuideShowsWhenIMayDrawAndStaysAwayOnceDismissed() throws Exception {
        beginClassAndLetMeDraw();
        ArrayList<View> guides = new ArrayList<>();
        // guides is never cleared between rounds, so the size-one check works because the first
        // round that finds the text ends the wait.
        waitFor(() -> {
            room.getWindow().getDecorView().findViewsWithText(guides, room.getString(R.string.t3f_guide_tools), View.FIND_VIEWS_WITH_TEXT);
            return guides.size() == 1;
        });
        // The guide sits four parents above its text view; a change in the guide's nesting breaks
        // this cast.
        FunctionControlGuide guide = (FunctionControlGuide) guides.get(0).getParent().getParent().getParent().getParent();
        assertTrue(guide.isShown());
        ((CompoundButton) guide.findViewById(R.id.tk_cb_jump)).setChecked(true);
        guide.findViewById(R.id.tk_tv_ok).performClick();
        assertFalse(guide.isShown());
        assertTrue(SharePreferencesHelper.get(room, "courseFunctionControlGuide", false));
    }

    /** The title bar's back opens the room's confirm dialog: OK leaves the room. */
    @Test
    public void theExitDialogLeavesTheRoom() throws Exception {
        room.titleBarView.llyt_back.performClick();
        ArrayList<View> ok = new ArrayList<>();
        // The OK button is found by the platform's OK text in the latest dialog's window.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok,
                room.getString(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // The app's flag drops first; participantLeft with the student's id then confirms the
        // server saw the leave.
        waitFor(() -> !RoomSession.isInRoom);
        waitFor(() -> teacherEvents.contains("participantLeft " + ME));
        assertFalse(RoomSession.isInRoom);
    }
}
