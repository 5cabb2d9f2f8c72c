package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.click.UserManager;

import com.example.xdysdk.ClassActivity;
import com.obnovex.customized.activity.NewOnetoManyActivity;
import com.obnovex.customized.activity.NewOnetoOneActivity;
import com.pritalio.libclass.XdyX5WebViewTest;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.zalnotra.utils.TKUserUtil;
import com.zendavo.chinese.AppStartTest;
import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.CourseCombBean;
import com.zendavo.chinese.http.model.ReplayBean;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import com.zendavo.chinese.mvp.ui.dialog.PlayBackDialog;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import roomserver.RoomServer;

/**
 * A held lesson's replay: the app server's replay answer names the room host (data.json room_host)
 * and the recording's path on the classroom server stand-in (port 443, RoomVariable's default);
 * the recorded room opens in its room screen in playback mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class ReviewCourseActivityTest {

    private RoomServer room;
    private Application app;

    @Before
    public void setUp() throws Exception {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/roomserver/room.json"), StandardCharsets.UTF_8)) {
            room = new RoomServer(reader);
        }
        room.start(443);
        LoginActivityTest.smsLogin();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() throws Exception {
        // A replay still open is left as the user leaves it, so that the next test joins anew
        // (a seek's clear-all has reset RoomSession.isInRoom, which the leave waits on).
        TKBaseActivity screen = RoomSession.getInstance().getRoomScreen();
        RoomSession.isInRoom = screen != null && !screen.isFinishing();
        CourseRoomTest.leave(screen, room);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private Intent nextStarted() throws Exception {
        Intent started = null;
        for (int i = 0; i < 600 && (started = shadowOf(app).getNextStartedActivity()) == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(started);
        return started;
    }

    @Test
    public void aRoomRecordingPlaysBackInTheRoomScreen() throws Exception {
        // The main screen loads the user, whose name the replay joins with.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> UserManager.getInstance().getUser() != null);
        Intent roomIntent = EvaluationActivityTest.tapLesson(500, R.id.iv_play_back);
        assertEquals(NewOnetoOneActivity.class.getName(), roomIntent.getComponent().getClassName());
        NewOnetoOneActivity screen = Robolectric.buildActivity(NewOnetoOneActivity.class, roomIntent).setup().get();
        waitFor(() -> RoomSession.isInRoom);
        assertFalse(screen.isFinishing());
        assertSame(screen, RoomSession.getInstance().getRoomScreen());
        assertTrue(RoomSession.isPlayBack);
        assertTrue(TKUserUtil.mySelf_isPlayback());
        assertEquals(View.VISIBLE, screen.mRootHolder.re_play_back.getVisibility());
        assertEquals("Unit 1 Numbers", screen.mRootHolder.tv_back_name.getText().toString());
        // The recording's messages play on its clock: the class begins and the teacher's chat line shows.
        waitFor(() -> RoomSession.chatList.stream().anyMatch(c -> "Welcome to the lesson".equals(c.getMessage())));
        assertTrue(RoomSession.isClassBegin);
        // The replay's controls show on opening; they hide after 5 s without a touch, and a tap on
        // the replay shows them again.
        View controls = screen.mPlayBackSeekPopupWindow.rel_play_back;
        waitFor(controls::isAttachedToWindow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(controls.isAttachedToWindow());
        View replay = screen.mRootHolder.re_play_back;
        touch(replay, replay.getWidth() / 2f, replay.getHeight() / 2f);
        waitFor(controls::isAttachedToWindow);
    }

    @Test
    public void aRecordingTheClassroomServerLacksComesBackToTheReviewScreen() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> UserManager.getInstance().getUser() != null);
        ReviewCourseActivity review = LoginActivityTest.openFromMain(R.id.tv_main_review);
        ReplayBean replay = new ReplayBean();
        replay.setHost(room.getHost());
        ReplayBean.RecordpathBean record = new ReplayBean.RecordpathBean();
        record.setSerial("room-500");
        record.setWebhost("http://" + room.getHost() + ":443/");
        record.setRecordpath("record/room-404/rec-404/");
        replay.setRecordpath(List.of(record));
        review.joinPlaybackRoom(replay, 0);
        waitFor(() -> review.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CommonDialog));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Dragging the replay's bar plays the recording on from there, the chat rebuilt up to it; at the bar's end the recording ends. */
    @Test
    public void theReplaysBarSeeksTheRecording() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> UserManager.getInstance().getUser() != null);
        NewOnetoOneActivity screen = Robolectric.buildActivity(NewOnetoOneActivity.class, EvaluationActivityTest.tapLesson(500, R.id.iv_play_back)).setup().get();
        waitFor(() -> hasChatLine("Welcome to the lesson"));
        ViewGroup controls = (ViewGroup) screen.mPlayBackSeekPopupWindow.rel_play_back;
        waitFor(controls::isAttachedToWindow);
        SeekBar bar = (SeekBar) IntStream.range(0, controls.getChildCount()).mapToObj(controls::getChildAt).filter(v -> v instanceof SeekBar).findFirst().get();
        // A touch at 3/4 of the bar: past the 40th s of the 60 s recording, with a chat line every 2 s.
        touch(bar, bar.getWidth() * 3 / 4f, bar.getHeight() / 2f);
        int line = bar.getProgress() / 2000;
        assertTrue(line >= 20);
        waitFor(() -> IntStream.rangeClosed(1, line).allMatch(n -> hasChatLine("Line " + n)));
        assertFalse(hasChatLine("Line " + (line + 4)));
        // A touch at the bar's end: the recording ends and its controls show Play.
        touch(bar, bar.getWidth(), bar.getHeight() / 2f);
        ArrayList<View> play = new ArrayList<>();
        waitFor(() -> {
            controls.findViewsWithText(play, screen.getString(R.string.classui_playback_play), View.FIND_VIEWS_WITH_TEXT);
            return !play.isEmpty();
        });
    }

    private static boolean hasChatLine(String line) {
        return RoomSession.chatList.stream().anyMatch(c -> line.equals(c.getMessage()));
    }

    private static void touch(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cancelled tab lists the booking data.json marks cancelled, not the held lessons. */
    @Test
    public void theCancelledTabListsTheCancelledBooking() throws Exception {
        ReviewCourseActivity review = Robolectric.buildActivity(ReviewCourseActivity.class).setup().get();
        waitFor(() -> !review.displayCourses.isEmpty());
        review.findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> review.displayCourses.size() == 1 && ((CourseCombBean) review.displayCourses.get(0)).getDatebooksBean().getId() == 506);
    }

    @Test
    public void aReplayInSeveralVideosPlaysThePickedOne() throws Exception {
        ReviewCourseActivity review = LoginActivityTest.openFromMain(R.id.tv_main_review);
        review.classKey = "20261210-1800-TeacherZhou";
        ReplayBean replay = new ReplayBean();
        List<ReplayBean.Mp4PathBean> videos = new ArrayList<>();
        for (String file : new String[] {"http://127.0.0.1/replay-1.mp4", "http://127.0.0.1/replay-2.mp4"}) {
            ReplayBean.Mp4PathBean video = new ReplayBean.Mp4PathBean();
            video.setPlaypath_mp4(file);
            videos.add(video);
        }
        replay.setMp4_path(videos);
        review.showReplay(replay);
        shadowOf(Looper.getMainLooper()).idle();
        PlayBackDialog picker = (PlayBackDialog) review.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PlayBackDialog).findFirst().get();
        RecyclerView list = picker.getView().findViewById(com.zendavo.chinese.R.id.rvPlayback);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = nextStarted();
        assertEquals(PlayMp4Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/replay-2.mp4", started.getStringExtra("Mp4_Url"));
        assertEquals("20261210-1800-TeacherZhou-2", started.getStringExtra("activity_key"));
    }

    @Test
    public void aWebClassReplayOpensTheWebClassroom() throws Exception {
        ReviewCourseActivity review = LoginActivityTest.openFromMain(R.id.tv_main_review);
        Intent started = EvaluationActivityTest.tapLesson(review, 505, R.id.iv_play_back);
        assertEquals(ClassActivity.class.getName(), started.getComponent().getClassName());
        // the replay's page is the url of the server's replay answer
        assertEquals(AppStartTest.server.baseUrl() + "files/classroom.html?serial=room-505", started.getStringExtra("class_url"));
        ClassActivity classroom = Robolectric.buildActivity(ClassActivity.class, started).setup().get();
        assertEquals(started.getStringExtra("class_url"), shadowOf(classroom.webView).getLastLoadedUrl());
        // the loaded page asks what it runs in; it joins no channel, so its push asks are ignored
        XdyX5WebViewTest.page(classroom.webView, "1011", "调试", "{\"open\":1}");
        XdyX5WebViewTest.page(classroom.webView, "1000", "加载webview", "{}");
        XdyX5WebViewTest.page(classroom.webView, "1005", "推流", "{\"uid\":2002,\"userName\":\"Xiaoming\",\"userRole\":\"normal\",\"video\":true,\"audio\":true}");
        shadowOf(Looper.getMainLooper()).idle();
        String log = classroom.logViewer.getText().toString();
        assertTrue(log, log.contains("\"type\":\"2000\"") && log.contains("\"os\":\"android\""));
        assertFalse(classroom.channelJoined);
        assertTrue(classroom.playerViews.isEmpty());
        // the page's quit returns to the past lessons
        XdyX5WebViewTest.page(classroom.webView, "1004", "退出频道", "{\"uid\":2002,\"channelId\":\"\",\"action\":\"quit\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(classroom.isFinishing());
        assertFalse(review.isFinishing());
    }

    /**
     * After another room (lesson 504), and again in a second opening of the replay, the replay's Pause stops the
     * recording (a chat line comes every 2 s) and Play runs it on; lesson 504 then still joins.
     */
    @Test
    public void theReplaysControlsWorkAfterAnotherRoom() throws Exception {
        CourseRoomTest.grantRoomPermissions();
        CourseRoomTest.exit(CourseRoomTest.openRoom(504, NewOnetoManyActivity.class));
        for (int opening = 0; opening < 2; opening++) {
            ActivityController<NewOnetoOneActivity> replay = Robolectric.buildActivity(NewOnetoOneActivity.class,
                    EvaluationActivityTest.tapLesson(500, R.id.iv_play_back)).setup();
            waitFor(() -> lines() > 0);
            tapControl(replay.get(), R.string.classui_playback_pause);
            long paused = lines();
            Thread.sleep(3000); // longer than the 2 s between lines: none comes while paused
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(paused, lines());
            tapControl(replay.get(), R.string.classui_playback_play);
            waitFor(() -> lines() > paused);
            CourseRoomTest.exit(replay.get());
            replay.destroy();
        }
        CourseRoomTest.exit(CourseRoomTest.openRoom(504, NewOnetoManyActivity.class));
    }

    /** The recording's "Line N" chat lines shown so far. */
    private static long lines() {
        return RoomSession.chatList.stream().filter(c -> c.getMessage() != null && c.getMessage().startsWith("Line ")).count();
    }

    /** Taps the replay's control button that shows the text. */
    private static void tapControl(NewOnetoOneActivity screen, int text) {
        ArrayList<View> button = new ArrayList<>();
        screen.mPlayBackSeekPopupWindow.rel_play_back.findViewsWithText(button, screen.getString(text), View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
    }
}
