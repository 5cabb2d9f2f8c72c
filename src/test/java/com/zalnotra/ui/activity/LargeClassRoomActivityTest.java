package com.zalnotra.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.holder.TKBaseRootHolder;
import com.zalnotra.ui.view.MarqueeTextView;
import com.zendavo.chinese.AppStartTest;
import com.zendavo.chinese.R;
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
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import roomserver.RoomClients;
import roomserver.RoomServer;

/**
 * A signed-in student enters the large-class room (largeliveclass in the room's data) the way the app does:
 * the course screen's public class OPEN2026, device testing, then the live room CustomizedManage names. A second Socket.IO
 * client is the teacher: it begins the class, its video shows in the strip, its chat message in the
 * chat list, it sees the student's hand go up, and ending the class opens the student's end page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class LargeClassRoomActivityTest {

    private static final String SERIAL = "1000003";
    /** A class time shown as hours:minutes:seconds, past 00:00:00. */
    private static final String CLASS_TIME = "(?!00:00:00)\\d\\d:\\d\\d:\\d\\d";

    private RoomServer server;
    private Socket teacher;
    private final List<String> teacherEvents = new CopyOnWriteArrayList<>();
    private LargeClassRoomActivity activity;

    @Before
    public void setUp() throws Exception {
        server = CourseRoomTest.signInWithRooms("13800000001");
        teacher = RoomClients.join(server, SERIAL, new JSONObject().put("id", "teacher-1").put("nickname", "Teacher").put("role", 0)
                .put("publishstate", 0).put("hasaudio", true).put("hasvideo", true), socket -> {
            for (String event : new String[]{"participantJoined", "setProperty"}) {
                socket.on(event, args -> teacherEvents.add(event + " " + args[0]));
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        teacher.close();
        CourseRoomTest.leave(activity, server);
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; teacher saw " + teacherEvents, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private boolean teacherSaw(String prefix, String part) {
        for (String event : teacherEvents) {
            if (event.startsWith(prefix) && event.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void studentJoinsLargeClassSeesTeacherChatAndRaisesHand() throws Exception {
        // The class has begun before the student comes in: the screen asks the room for its time, and its clock runs.
        teacher.emit("pubMsg", new JSONObject().put("name", "ClassBegin").put("id", "ClassBegin").put("toID", "__all")
                .put("data", new JSONObject().toString()));
        activity = CourseRoomTest.enterPublicClass(LoginActivityTest.openFromMain(R.id.tv_main_course), "OPEN2026",
                LargeClassRoomActivity.class);
        waitFor(() -> teacherSaw("participantJoined", "{\"id\":\"1\",")); // the app user: the account's id
        waitFor(() -> RoomSession.isClassBegin);

        // The teacher goes on stage with camera and microphone: its video is a tile of the strip.
        teacher.emit("setProperty", new JSONObject().put("id", "teacher-1").put("toID", "__all")
                .put("properties", new JSONObject().put("publishstate", 3)));
        teacher.emit("publish", new JSONObject().put("extensionId", "teacher-1").put("audio", true).put("video", true));
        waitFor(() -> {
            for (com.zalnotra.ui.holder.VideoItemToMany item : activity.videoItems) {
                if ("teacher-1".equals(item.peerid)) {
                    return true;
                }
            }
            return false;
        });

        teacher.emit("sendMessage", new JSONObject().put("toID", "__all")
                .put("message", new JSONObject().put("msg", "Hello class").put("type", 0).put("time", System.currentTimeMillis() / 1000).toString()));
        waitFor(() -> !RoomSession.chatList.isEmpty() && RoomSession.chatList.get(RoomSession.chatList.size() - 1).getMessage().contains("Hello class"));
        CourseRoomTest.assertRoomScreenShown(activity, activity.videoItems.stream().filter(i -> "teacher-1".equals(i.peerid)).findFirst().get().parent, "large-class");

        activity.titleBarView.rl_hand_up.performClick();
        waitFor(() -> teacherSaw("setProperty", "raisehand"));

        waitFor(() -> activity.titleBarView.getTimeString().matches(CLASS_TIME)); // the clock counts from class start
        // The teacher ends the class: the student gets the end page, with the class time.
        teacher.emit("delMsg", new JSONObject().put("name", "ClassBegin").put("id", "ClassBegin").put("toID", "__all").put("data", "{}"));
        waitFor(() -> String.valueOf(shadowOf(activity).peekNextStartedActivity()).contains(TKEndClassActivity.class.getName()));
        assertTrue(shadowOf(activity).peekNextStartedActivity().getStringExtra("roomTime").matches(CLASS_TIME));
    }

    /** The student is in the room when the teacher begins the class: the room's time follows, and the clock runs. */
    @Test
    public void theClassBeginsWithTheStudentInAndTheClockRuns() throws Exception {
        activity = CourseRoomTest.enterPublicClass(LoginActivityTest.openFromMain(R.id.tv_main_course), "OPEN2026",
                LargeClassRoomActivity.class);
        waitFor(() -> teacherSaw("participantJoined", "{\"id\":\"1\","));
        teacher.emit("pubMsg", new JSONObject().put("name", "ClassBegin").put("id", "ClassBegin").put("toID", "__all").put("data", "{}"));
        waitFor(() -> activity.titleBarView.getTimeString().matches(CLASS_TIME));
    }

    /** With the board zoomed, a press held past a tap ends the press of the view under it. */
    @Test
    public void aHeldPressOnTheZoomedBoardEndsThePressUnderIt() throws Exception {
        activity = CourseRoomTest.enterPublicClass(LoginActivityTest.openFromMain(R.id.tv_main_course), "OPEN2026",
                LargeClassRoomActivity.class);
        activity.onScaleWhiteBoard(2f);
        View board = new View(activity);
        board.setClickable(true);
        activity.mRootHolder.rl_course_touch.addView(board, new RelativeLayout.LayoutParams(-1, -1));
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        board.getLocationOnScreen(at);
        float x = at[0] + board.getWidth() / 2f, y = at[1] + board.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Thread.sleep(300); // the layer times the press on the wall clock
        activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(board.isPressed());
    }

    /** The reward title scrolls once in the time set for it, not in its length times 500 ms. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRewardTitleScrollsInTheTimeSetForIt() throws Exception {
        activity = CourseRoomTest.enterPublicClass(LoginActivityTest.openFromMain(R.id.tv_main_course), "OPEN2026",
                LargeClassRoomActivity.class);
        MarqueeTextView title = activity.titleBarView.tvRewardTitle;
        title.setText("Star pupil");
        title.setRndDuration(1000);
        title.startScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        title.computeScroll();
        assertTrue(title.isPaused());
    }

    /** A closed room screen is not kept alive by the playback bar's group notice. */
    @Test
    public void aClosedRoomScreenKeepsNoViewOfItBehind() throws Exception {
        activity = CourseRoomTest.enterPublicClass(LoginActivityTest.openFromMain(R.id.tv_main_course), "OPEN2026",
                LargeClassRoomActivity.class);
        CourseRoomTest.exit(activity);
        assertTrue(activity.isDestroyed());
        assertNull(TKBaseRootHolder.play_back_ll_group_discussing);
    }
}
