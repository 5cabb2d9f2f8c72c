package com.zalnotra.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.obnovex.customized.activity.NewOnetoManyActivity;
import com.obnovex.customized.activity.NewOnetoOneActivity;
import com.zalnotra.room.RoomSession;
import com.zendavo.chinese.AppStartTest;
import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.activity.CourseActivity;
import com.zendavo.chinese.mvp.ui.activity.CourseRoomTest;
import com.zendavo.chinese.mvp.ui.activity.LoginActivityTest;

import io.socket.client.Socket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import roomserver.RoomServer;

/**
 * The public class WARM2026 (room 1000005 has a warm-up video): device testing opens the warm-up
 * screen, which shows the video looped; back stops it and leaves the room. The teacher beginning
 * the class turns it into the room screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class WarmFieldVideoActivityTest {

    private RoomServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = CourseRoomTest.signInWithRooms("13800000001");
    }

    @After
    public void tearDown() throws Exception {
        CourseRoomTest.leave(activity, server);
    }

    @Test
    public void playsTheWarmVideoLoopedAndBackLeavesTheRoom() throws Exception {
        // The class has a password (data.json): a wrong one is refused with the server's message.
        CourseActivity course = LoginActivityTest.openFromMain(R.id.tv_main_course);
        CourseRoomTest.typeClassCode(course, "WARM2026", "warm");
        CourseRoomTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("wrong password for this class", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        activity = CourseRoomTest.enterPublicClass(course, "WARM2026", "warm26", WarmFieldVideoActivity.class);
        VideoView videoView = (VideoView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("http://127.0.0.1/warm/video.mp4", shadowOf(videoView).getVideoURIString());
        assertTrue(videoView.isPlaying());
        MediaPlayer player = new MediaPlayer();
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());

        activity.onBackPressed();
        assertFalse(videoView.isPlaying());
        assertTrue(activity.isFinishing());
        CourseRoomTest.waitFor(() -> !RoomSession.isInRoom);
    }

    /** The warm-up room's settings stay with it: lesson 502, entered next, opens its one-to-one room. */
    @Test
    public void aLessonAfterTheWarmUpRoomOpensItsOwnRoom() throws Exception {
        CourseRoomTest.enterPublicClass(LoginActivityTest.openFromMain(R.id.tv_main_course), "WARM2026", "warm26",
                WarmFieldVideoActivity.class).onBackPressed();
        CourseRoomTest.waitFor(() -> !RoomSession.isInRoom);
        activity = CourseRoomTest.openRoom(502, NewOnetoOneActivity.class);
    }

    /** The teacher begins the class: the warm-up screen opens the room's screen (one-to-many for room type 3) and ends. */
    @Test
    public void theTeacherBeginningTheClassOpensTheRoomScreen() throws Exception {
        activity = CourseRoomTest.enterPublicClass(LoginActivityTest.openFromMain(R.id.tv_main_course), "WARM2026", "warm26",
                WarmFieldVideoActivity.class);
        Socket teacher = CourseRoomTest.teacher(server, "1000005");
        try {
            beginClass(teacher);
            opensTheRoomScreen();
        } finally {
            teacher.close();
        }
    }

    /** The class began before the user came in: the warm-up screen opens the room's screen at once. */
    @Test
    public void aClassBegunBeforeTheUserCameInOpensTheRoomScreen() throws Exception {
        Socket teacher = CourseRoomTest.teacher(server, "1000005");
        try {
            beginClass(teacher);
            activity = CourseRoomTest.enterPublicClass(LoginActivityTest.openFromMain(R.id.tv_main_course), "WARM2026", "warm26",
                    WarmFieldVideoActivity.class);
            opensTheRoomScreen();
        } finally {
            teacher.close();
        }
    }

    private static void beginClass(Socket teacher) throws Exception {
        teacher.emit("pubMsg", new JSONObject().put("name", "ClassBegin").put("id", "ClassBegin").put("toID", "__all")
                .put("data", "{}").put("save", true));
    }

    private void opensTheRoomScreen() throws Exception {
        Intent room = CourseRoomTest.nextStarted();
        assertEquals(NewOnetoManyActivity.class.getName(), room.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        activity = Robolectric.buildActivity(NewOnetoManyActivity.class, room).setup().get();
    }
}
