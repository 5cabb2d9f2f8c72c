package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.talmeno.common.JSWhitePadInterface;
import com.talmeno.manage.WhiteBoardManager;
import android.view.View;

import com.obnovex.customized.activity.NewOnetoOneActivity;
import com.zalnotra.R;
import com.zalnotra.ui.activity.DeviceTestingActivity;
import com.zendavo.chinese.AppStartTest;
import com.zendavo.chinese.http.model.CourseBean;
import com.zendavo.chinese.http.model.CourseCombBean;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import com.velmeren.room.TKRoomManager;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.activity.TKEndClassActivity;
import com.zalnotra.utils.BlackListUtil;
import com.zalnotra.utils.DisableChatUtil;
import com.zalnotra.utils.TKUserUtil;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import roomserver.RoomClients;
import roomserver.RoomServer;

/**
 * A lesson entered from the course screen: the app server's join answer names the room host
 * (data.json room_host, loopback) and CourseActivity the port (443), where the classroom server
 * stand-in runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class CourseRoomTest {

    private RoomServer room;
    private Application app;
    NewOnetoOneActivity screen;
    /** A room screen of another kind (the public class). */
    Activity otherScreen;
    /** The teacher in the public class's room. */
    private Socket teacher;

    @Before
    public void setUp() throws Exception {
        room = signInWithRooms();
        app = RuntimeEnvironment.getApplication();
    }

    /** The classroom server stand-in on 443, a signed-in student with camera and microphone. */
    static RoomServer signInWithRooms() throws Exception {
        return signInWithRooms("13800000001");
    }

    public static RoomServer signInWithRooms(String phone) throws Exception {
        RoomServer room;
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/roomserver/room.json"), StandardCharsets.UTF_8)) {
            room = new RoomServer(reader);
        }
        room.start(443);
        LoginActivityTest.smsLogin(phone);
        grantRoomPermissions();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return room;
    }

    /** The student's camera, microphone and media, which the course screen's join and the room screens ask for. */
    static void grantRoomPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    @After
    public void tearDown() throws Exception {
        if (teacher != null) {
            teacher.close();
        }
        leave(screen != null ? screen : otherScreen, room);
    }

    /** Leaves the shared room SDK as a user does (back, then OK) and stops the servers. */
    public static void leave(Activity screen, RoomServer room) throws Exception {
        try {
            exit(screen);
        } finally { // the next test binds the same ports
            AppStartTest.server.stop();
            if (room != null) {
                room.stop();
            }
        }
    }

    /** Leaves the room as a user does (back, then OK); a room screen opened here is then destroyed. */
    public static void exit(Activity screen) throws Exception {
        if (screen != null && RoomSession.isInRoom) {
            screen.onBackPressed();
            ArrayList<View> ok = new ArrayList<>();
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, screen.getString(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
            ok.get(0).performClick();
            waitFor(() -> !RoomSession.isInRoom);
            if (roomScreen != null && roomScreen.get() == screen && screen.isFinishing()) {
                roomScreen.destroy();
            }
        }
    }

    /** Runs the main looper until done; the room's join takes a few round trips to the stand-in. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25)); // the room SDK retries on the looper clock
        }
        assertTrue(done.getAsBoolean());
    }

    /** Enters the lesson from the course list; returns the course screen. */
    public static CourseActivity enterLesson(int id) throws Exception {
        CourseActivity course = LoginActivityTest.openFromMain(R.id.tv_main_course);
        waitFor(() -> !course.displayedCourses.isEmpty());
        for (Object item : course.displayedCourses) {
            CourseBean.DatebooksBean lesson = ((CourseCombBean) item).getDatebooksBean();
            if (lesson != null && lesson.getId() == id) {
                course.onEnterClassroom(lesson);
            }
        }
        return course;
    }

    public static Intent nextStarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = null;
        for (int i = 0; i < 600 && (started = shadowOf(app).getNextStartedActivity()) == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(started);
        return started;
    }

    /** Device testing passed: the room screen of the lesson, joined. */
    NewOnetoOneActivity openRoom() throws Exception {
        return screen = openRoom(502, NewOnetoOneActivity.class);
    }

    /** Enters the lesson and passes device testing into the room screen it routes to. */
    public static <T extends Activity> T openRoom(int lesson, Class<T> screenClass) throws Exception {
        return passDeviceTesting(enterLesson(lesson), screenClass);
    }

    /** After a join from the course screen: passes device testing into the room screen it routes to. */
    public static <T extends Activity> T passDeviceTesting(CourseActivity course, Class<T> screenClass) throws Exception {
        Intent testing = nextStarted();
        assertEquals(DeviceTestingActivity.class.getName(), testing.getComponent().getClassName());
        waitFor(() -> course.success);
        Activity device = Robolectric.buildActivity(DeviceTestingActivity.class, testing).setup().get();
        device.findViewById(R.id.txt_testing_ok).performClick();
        Intent roomIntent = nextStarted();
        assertEquals(screenClass.getName(), roomIntent.getComponent().getClassName());
        assertTrue(device.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // device testing's permission request
        roomScreen = Robolectric.buildActivity(screenClass, roomIntent).setup();
        return screenClass.cast(roomScreen.get());
    }

    /** The last room screen opened; once it has left the room, it is destroyed, as the system does with a finished screen. */
    private static ActivityController<? extends Activity> roomScreen;

    /** The teacher: a second Socket.IO client joining room-502. */
    Socket teacher() throws Exception {
        return teacher(room, "room-502");
    }

    public static Socket teacher(RoomServer room, String serial) throws Exception {
        return RoomClients.join(room, serial, new JSONObject().put("id", "teacher-1").put("nickname", "Teacher Zhou").put("role", 0)
                .put("publishstate", 0).put("hasaudio", false).put("hasvideo", false), socket -> { });
    }

    /** The teacher begins the class and goes on stage with camera and microphone. */
    static void beginClassOnStage(Socket teacher) throws Exception {
        teacher.emit("pubMsg", new JSONObject().put("name", "ClassBegin").put("id", "ClassBegin").put("toID", "__all")
                .put("data", "{}").put("save", true));
        waitFor(() -> RoomSession.isClassBegin);
        teacher.emit("setProperty", new JSONObject().put("id", "teacher-1").put("toID", "__all")
                .put("properties", new JSONObject().put("publishstate", 3).put("hasaudio", true).put("hasvideo", true)));
        teacher.emit("publish", new JSONObject().put("extensionId", "teacher-1").put("audio", true).put("video", true));
    }

    /**
     * On a landscape tablet the room screen shows its title bar, chat list, chat input and the video tile, each on
     * screen with a size and none over another; writes what it shows to target/rooms/NAME.png.
     */
    public static void assertRoomScreenShown(Activity screen, View tile, String name) throws Exception {
        waitFor(() -> tile.isShown());
        View root = screen.getWindow().getDecorView();
        Rect window = new Rect(0, 0, root.getWidth(), root.getHeight());
        List<Rect> seen = new ArrayList<>();
        for (View view : new View[]{screen.findViewById(R.id.rel_tool_bar), screen.findViewById(R.id.lv_chat_list),
                screen.findViewById(R.id.tv_input), tile}) {
            Rect rect = new Rect();
            assertTrue(view + " shown", view.isShown() && view.getGlobalVisibleRect(rect) && !rect.isEmpty() && window.contains(rect));
            assertTrue(view + " " + rect + " clear of " + seen, seen.stream().noneMatch(other -> Rect.intersects(rect, other)));
            seen.add(rect);
        }
        Bitmap bitmap = Bitmap.createBitmap(window.width(), window.height(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = Files.newOutputStream(Files.createDirectories(Paths.get("target/rooms")).resolve(name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void joinPassesDeviceTestingAndOpensTheOneToOneRoom() throws Exception {
        openRoom();
        assertFalse(screen.isFinishing());
        assertSame(screen, RoomSession.getInstance().getRoomScreen());
        assertTrue(RoomSession.isInRoom);
        assertEquals("room-502", TKRoomManager.getInstance().getRoomProperties().optString("serial"));
        assertRoomScreenShown(screen, screen.stuVideoItem.parent, "one-to-one");
    }

    /** The teacher goes on stage with his camera: his video plays in the column's teacher tile, and the board keeps its place. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTeachersVideoPlaysInTheOneToOneTeacherTile() throws Exception {
        openRoom();
        View board = screen.findViewById(R.id.rel_wb_container);
        waitFor(() -> board.getWidth() > 0 && screen.teaVideoItem.parent.isShown());
        Rect before = new Rect();
        board.getGlobalVisibleRect(before);
        Socket teacher = teacher();
        try {
            beginClassOnStage(teacher);
            waitFor(() -> "teacher-1".equals(screen.teaVideoItem.peerid) && screen.teaVideoItem.sf_video != null);
            assertEquals("Teacher Zhou", screen.teaVideoItem.txt_name.getText().toString());
            assertTrue(screen.videoItems.isEmpty()); // no one-to-many tile over the board
            assertRoomScreenShown(screen, screen.teaVideoItem.parent, "one-to-one-teacher");
            Rect after = new Rect(), tile = new Rect();
            board.getGlobalVisibleRect(after);
            screen.teaVideoItem.parent.getGlobalVisibleRect(tile);
            assertEquals(before, after);
            assertFalse(Rect.intersects(after, tile));
            assertEquals(View.GONE, screen.teaVideoItem.img_video_back.getVisibility());
            teacher.close(); // he leaves: his tile stops and the board stays beside the column
            waitFor(() -> screen.teaVideoItem.img_video_back.getVisibility() == View.VISIBLE && !RoomSession.getInstance().containUser("teacher-1"));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            board.getGlobalVisibleRect(after);
            assertEquals(before, after);
        } finally {
            teacher.close();
        }
    }

    @Test
    public void theTeacherJoiningAndHisChatReachTheRoomScreen() throws Exception {
        openRoom();
        Socket teacher = teacher();
        try {
            // The room's user map fills on the socket thread, the member list on the main thread after it.
            waitFor(() -> RoomSession.getInstance().containUser("teacher-1")
                    && RoomSession.memberList.stream().anyMatch(u -> u.getPeerId().equals("teacher-1")));
            teacher.emit("sendMessage", new JSONObject().put("toID", "__all")
                    .put("message", new JSONObject().put("msg", "Good evening").put("type", 0).toString()));
            waitFor(() -> RoomSession.chatList.stream().anyMatch(c -> "Good evening".equals(c.getMessage())));
        } finally {
            teacher.close();
        }
    }

    @Test
    public void classEndOpensTheEndPage() throws Exception {
        openRoom();
        Socket teacher = teacher();
        try {
            teacher.emit("pubMsg", new JSONObject().put("name", "ClassBegin").put("id", "ClassBegin").put("toID", "__all")
                    .put("data", "{}").put("save", true));
            waitFor(() -> RoomSession.isClassBegin);
            teacher.emit("delMsg", new JSONObject().put("name", "ClassBegin").put("id", "ClassBegin").put("toID", "__all").put("data", "{}"));
            Intent end = nextStarted();
            assertEquals(TKEndClassActivity.class.getName(), end.getComponent().getClassName());
            Robolectric.buildActivity(TKEndClassActivity.class, end).setup();
        } finally {
            teacher.close();
        }
    }

    @Test
    public void aFailedJoinComesBackToTheCourseScreen() throws Exception {
        room.stop();
        room = null;
        CourseActivity course = enterLesson(502);
        waitFor(() -> course.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CommonDialog));
        assertFalse(course.success);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The public class: its code typed into the dialog of the course screen joins its room (a large class). */
    @Test
    public void aPublicClassCodeJoinsItsRoom() throws Exception {
        CourseActivity course = LoginActivityTest.openFromMain(R.id.tv_main_course);
        enterPublicClass(course);
        assertFalse(course.publicClassDialog.isAdded());
        assertEquals("1000003", TKRoomManager.getInstance().getRoomProperties().optString("serial"));
    }

    /** Types the public class's code into the course screen's dialog; returns its room, with the teacher in it. */
    private LargeClassRoomActivity enterPublicClass(CourseActivity course) throws Exception {
        otherScreen = enterPublicClass(course, "OPEN2026", LargeClassRoomActivity.class);
        teacher = teacher(room, "1000003");
        waitFor(() -> RoomSession.getInstance().containUser("teacher-1"));
        return (LargeClassRoomActivity) otherScreen;
    }

    /** Types a public class's code (data.json public_classes) into the course screen's dialog; returns the room screen it opens. */
    public static <T extends Activity> T enterPublicClass(CourseActivity course, String code, Class<T> screenClass) throws Exception {
        return enterPublicClass(course, code, "", screenClass);
    }

    public static <T extends Activity> T enterPublicClass(CourseActivity course, String code, String password, Class<T> screenClass) throws Exception {
        typeClassCode(course, code, password);
        return passDeviceTesting(course, screenClass);
    }

    /** Types the code and password into the course screen's public class dialog (opened if it isn't) and taps enter. */
    public static void typeClassCode(CourseActivity course, String code, String password) {
        if (course.publicClassDialog == null || !course.publicClassDialog.isAdded()) course.findViewById(R.id.iv_bg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = course.publicClassDialog.getDialog();
        ((EditText) dialog.findViewById(R.id.etNum)).setText(code);
        ((EditText) dialog.findViewById(R.id.etPwd)).setText(password);
        dialog.findViewById(R.id.tvEnter).performClick();
    }

    /** The teacher bans the room's chat, then blacklists this student: the chat input says so, and a blacklisted tap only toasts. */
    @Test
    public void theTeachersChatBanAndBlacklistReachTheChatInput() throws Exception {
        LargeClassRoomActivity screen = enterPublicClass(LoginActivityTest.openFromMain(R.id.tv_main_course));
        TextView input = screen.findViewById(R.id.tv_input);
        // As the teacher's ban button sends it (SendingSignalling.sendBanChatMessage).
        JSONObject ban = new JSONObject().put("name", "EveryoneBanChat").put("id", "EveryoneBanChat").put("toID", "__all")
                .put("data", "{\"isAllBanSpeak\":true}").put("save", true);
        teacher.emit("pubMsg", ban);
        waitFor(() -> DisableChatUtil.isAllDisChatNew);
        assertEquals(screen.getString(R.string.popup_title_chat), input.getText().toString());
        teacher.emit("delMsg", ban);
        waitFor(() -> !DisableChatUtil.isAllDisChatNew);
        assertEquals(screen.getString(R.string.say_something), input.getText().toString());

        // As the member list's blacklist toggle sends it: to the super users, with the nickname.
        JSONObject blacklist = new JSONObject().put("id", TKUserUtil.mySelf().getPeerId()).put("toID", "__allSuperUsers");
        teacher.emit("setProperty", blacklist.put("properties", new JSONObject().put("nickname", TKUserUtil.mySelf().getNickName()).put("inblacklist", true)));
        waitFor(() -> BlackListUtil.ISBLACKLISTT);
        assertEquals(screen.getString(R.string.no_say_something), input.getText().toString());
        input.performClick();
        assertEquals(screen.getString(R.string.no_say_something), ShadowToast.getTextOfLatestToast());
        teacher.emit("setProperty", blacklist.put("properties", new JSONObject().put("nickname", TKUserUtil.mySelf().getNickName()).put("inblacklist", false)));
        waitFor(() -> !BlackListUtil.ISBLACKLISTT);
        assertEquals(screen.getString(R.string.say_something), input.getText().toString());
    }

    /** The teacher puts the student out of the room (what evictUser sends): the student's room is left and its screen closes. */
    @Test
    public void theTeachersKickOutClosesTheStudentsRoom() throws Exception {
        LargeClassRoomActivity screen = enterPublicClass(LoginActivityTest.openFromMain(R.id.tv_main_course));
        teacher.emit("evictParticipant", new JSONObject().put("id", TKUserUtil.mySelf().getPeerId()).put("fromId", "teacher-1").put("reason", 1));
        waitFor(() -> !RoomSession.isInRoom);
        assertTrue(screen.isFinishing());
    }

    /** The teacher takes and gives back the student's upload right (the member list's toggle): the student's photo button follows it. */
    @Test
    public void theTeachersUploadRightTogglesTheStudentsPhotoButton() throws Exception {
        LargeClassRoomActivity screen = enterPublicClass(LoginActivityTest.openFromMain(R.id.tv_main_course));
        RoomControler.setChairmancontrol("0".repeat(57) + "1"); // flag 57: students may upload images
        JSONObject right = new JSONObject().put("id", TKUserUtil.mySelf().getPeerId()).put("toID", "__all");
        teacher.emit("setProperty", right.put("properties", new JSONObject().put("canupload", false)));
        waitFor(() -> screen.titleBarView.cb_choose_photo.getVisibility() == View.GONE);
        teacher.emit("setProperty", right.put("properties", new JSONObject().put("canupload", true)));
        waitFor(() -> screen.titleBarView.cb_choose_photo.getVisibility() == View.VISIBLE);
    }

    /** The teacher gives and takes back the student's screen-share right: the student's share button follows it. */
    @Test
    public void theTeachersShareRightTogglesTheStudentsShareButton() throws Exception {
        LargeClassRoomActivity screen = enterPublicClass(LoginActivityTest.openFromMain(R.id.tv_main_course));
        RoomControler.setChairmancontrol("0".repeat(42) + "1"); // flag 42: students may share their screen
        JSONObject right = new JSONObject().put("id", TKUserUtil.mySelf().getPeerId()).put("toID", "__all");
        teacher.emit("setProperty", right.put("properties", new JSONObject().put("canshare", false)));
        waitFor(() -> screen.titleBarView.ivShareScreen.getVisibility() == View.GONE);
        teacher.emit("setProperty", right.put("properties", new JSONObject().put("canshare", true)));
        waitFor(() -> screen.titleBarView.ivShareScreen.getVisibility() == View.VISIBLE);
    }

    /** The teacher puts the student on stage: the chat folds to its icon, and a chat line then pops up the reminder. */
    @Test
    public void onStageTheChatFoldsAndAChatLinePopsUpTheReminder() throws Exception {
        LargeClassRoomActivity screen = enterPublicClass(LoginActivityTest.openFromMain(R.id.tv_main_course));
        teacher.emit("pubMsg", new JSONObject().put("name", "ClassBegin").put("id", "ClassBegin").put("toID", "__all").put("data", "{}"));
        waitFor(() -> RoomSession.isClassBegin);
        String me = TKUserUtil.mySelf().getPeerId();
        teacher.emit("setProperty", new JSONObject().put("id", me).put("toID", "__all")
                .put("properties", new JSONObject().put("publishstate", 3)));
        waitFor(() -> screen.findViewById(R.id.lv_chat_list).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_message).getVisibility());
        teacher.emit("sendMessage", new JSONObject().put("toID", "__all")
                .put("message", new JSONObject().put("msg", "Open your books").put("type", 0).toString()));
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        View reminder = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("Teacher Zhou", ((TextView) reminder.findViewById(R.id.txt_msg_nickname)).getText().toString());
        assertEquals("Open your books", ((TextView) reminder.findViewById(R.id.txt_ch_msg)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_no_read_message_number)).getText().toString());
    }

    /** The whiteboard page plays a course video (its bridge call): the room SDK shares it, and the teacher's client gets the media stream. */
    @Test
    public void theWhiteboardPagePlaysACourseVideoForTheRoom() throws Exception {
        LargeClassRoomActivity screen = enterPublicClass(LoginActivityTest.openFromMain(R.id.tv_main_course));
        List<JSONObject> streams = new CopyOnWriteArrayList<>();
        teacher.on("onAddStream", args -> streams.add((JSONObject) args[0]));
        teacher.emit("pubMsg", new JSONObject().put("name", "ClassBegin").put("id", "ClassBegin").put("toID", "__all").put("data", "{}"));
        waitFor(() -> RoomSession.isClassBegin);
        JSWhitePadInterface page = (JSWhitePadInterface) shadowOf(screen.wbFragment.getWebView()).getJavascriptInterface("JSWhitePadInterface");
        String url = "http://" + room.getHost() + "/upload/lesson2.mp4";
        page.h5PlayVideoInNative(new JSONObject().put("isPublish", true).put("status", "play").put("url", url).put("fileId", 2).toString());
        waitFor(() -> !streams.isEmpty());
        assertEquals(TKUserUtil.mySelf().getPeerId() + ":media", streams.get(0).optString("extensionId"));
        assertEquals("h5Document", streams.get(0).getJSONObject("attributes").optString("source"));
        assertEquals(2, streams.get(0).getJSONObject("attributes").optInt("fileid"));
    }

    /** The teacher uploads a file to the room, then deletes it (the room's DocumentChange): the student's document list follows. */
    @Test
    public void aRoomFileTheTeacherUploadsAndDeletesFollowsInTheStudentsDocuments() throws Exception {
        enterPublicClass(LoginActivityTest.openFromMain(R.id.tv_main_course));
        JSONObject change = new JSONObject().put("name", "DocumentChange").put("id", "DocumentChange").put("toID", "__allExceptSender");
        JSONObject file = new JSONObject().put("isMedia", false)
                .put("filedata", new JSONObject().put("fileid", "7").put("filename", "lesson7.pdf").put("pagenum", 4));
        teacher.emit("pubMsg", change.put("data", file.toString()));
        waitFor(() -> WhiteBoardManager.getInstance().getDocList().stream().anyMatch(d -> "lesson7.pdf".equals(d.getFilename())));
        teacher.emit("pubMsg", change.put("data", file.put("isDel", true).toString()));
        waitFor(() -> WhiteBoardManager.getInstance().getDocList().stream().noneMatch(d -> "7".equals(d.getFileid())));
    }
}
