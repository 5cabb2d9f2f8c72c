package com.zalnotra.toolcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.os.Looper;
import android.os.SystemClock;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmeno.common.GlobalToolsType;
import com.talmeno.manage.WhiteBoardManager;
import com.talmeno.utils.WhiteBoardChangeBgUtil;
import com.velmeren.room.TKRoomManager;
import com.zalnotra.R;
import com.obnovex.customized.activity.NewOnetoManyActivity;
import com.zendavo.chinese.AppStartTest;
import com.zendavo.chinese.mvp.ui.activity.CourseRoomTest;
import com.zalnotra.course.CourseThumbnailDialog;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.dialog.RoomDialogsTest;
import com.zalnotra.customcolor.CustomPickerPopupWindow;
import com.zalnotra.room.RoomClient;
import com.zalnotra.screenshare.ScreenService;
import com.zalnotra.screenshare.ScreenSharePopupWindow;
import com.zalnotra.setting.TranslationLanguagePopupWindow;
import com.talmeno.manage.WBSession;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.groups.ManualGroupingDetailsPopupWindow;
import com.zalnotra.toolcase.groups.RandomGroupingDetailsPopupWindow;
import com.zalnotra.toolcase.minimize.MinimizeToolsPopupWindow;
import com.zalnotra.toolcase.toolsmenu.SmallToolsEnum;
import com.zalnotra.toolcase.toolsmenu.ToolsPopupWindow;
import com.zalnotra.utils.GroupingNumsUtil;
import com.zalnotra.toolcase.minimize.ToolsMinimizeType;
import com.zalnotra.tools.CustomizedManage;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.ui.activity.DeviceTestingActivity;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.photoupload.PhotoSettingActivity;
import com.zalnotra.utils.OralUtil;

import io.socket.client.Socket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import roomserver.RoomClients;
import roomserver.RoomServer;

/**
 * More tools, set up as in ToolCaseMgrTest: from the course screen the app's user (the student, or
 * the teacher account in the tests named teacher*) enters lesson 504's room, the app's one-to-many
 * room screen; a second client of the room is the teacher (or a student).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class ToolCaseMgrMoreTest {

    private static final String SERIAL = ToolCaseMgrTest.SERIAL;

    private RoomServer server;
    private Socket teacher;
    private final List<String> teacherEvents = new CopyOnWriteArrayList<>();
    private Socket student3;
    private NewOnetoManyActivity screen;
    @Rule
    public TestName testName = new TestName();

    /** The translation list is asked of the room over https (ToolCaseMgrTest.trustTheRoomServer). */
    @BeforeClass
    public static void trustTheRoomServer() {
        ToolCaseMgrTest.trustTheRoomServer();
    }

    @Before
    public void setUp() throws Exception {
        boolean appTeaches = testName.getMethodName().startsWith("teacher");
        server = CourseRoomTest.signInWithRooms(appTeaches ? ToolCaseMgrTest.TEACHER_PHONE : ToolCaseMgrTest.STUDENT_PHONE);
        teacher = ToolCaseMgrTest.otherClient(server, appTeaches, teacherEvents);
        if (!testName.getMethodName().startsWith("deviceTest")) {
            screen = CourseRoomTest.openRoom(504, NewOnetoManyActivity.class);
        }
    }

    @After
    public void tearDown() throws Exception {
        OralUtil.getInstance().closeAllORalPop();
        teacher.close();
        if (student3 != null) {
            student3.close();
        }
        if (screen == null) {
            TKRoomManager.getInstance().leaveRoom(); // joined, but still in device testing
        }
        CourseRoomTest.leave(screen, server);
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; the teacher saw " + teacherEvents, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private boolean teacherSaw(String event, String text) {
        return teacherEvents.stream().anyMatch(e -> e.startsWith(event) && e.contains(text));
    }

    private void teacherPublishes(String name, String id, String toID, JSONObject data) throws Exception {
        teacher.emit("pubMsg", new JSONObject().put("name", name).put("id", id).put("toID", toID)
                .put("data", data.toString()).put("save", true));
    }

    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** The teacher opens the go board: its page loads; minimised, it waits in the tools bar, and a tap there restores it. */
    @Test
    public void weiQiBoardMinimisedAndRestored() throws Exception {
        LargeClassRoomActivity room = screen;
        teacherPublishes("ClassBegin", "ClassBegin", "__all", new JSONObject());
        teacherPublishes("WeiQi", "WeiQi", "__allExceptAuditor", new JSONObject());
        waitFor(() -> room.mRootHolder.weiqi_rl.getVisibility() == View.VISIBLE);
        String url = shadowOf(room.mRootHolder.weiqi_wv).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://" + RoomClient.webServer + "/static/wei_qi/index.html?client_type=app&role=2"));

        room.mRootHolder.weiqi_minimize.performClick();
        assertEquals(View.GONE, room.mRootHolder.weiqi_rl.getVisibility());
        assertTrue(MinimizeToolsPopupWindow.getInstance().isMinimize(ToolsMinimizeType.wei_qi));
        RecyclerView bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tk_recyclerView);
        layOut(bar, 600, 200);
        View item = bar.getChildAt(0);
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, room.mRootHolder.weiqi_rl.getVisibility());
        assertTrue(!MinimizeToolsPopupWindow.getInstance().isMinimize(ToolsMinimizeType.wei_qi));
    }

    /** Choosing the black board in the background picker publishes the page's new background to the room. */
    @Test
    public void whiteboardBackgroundPicker() throws Exception {
        teacherPublishes("ClassBegin", "ClassBegin", "__all", new JSONObject());
        waitFor(() -> RoomSession.isClassBegin);
        // Nothing in the app opens the picker (WhiteBoardBgChangePopupWindow has no caller): it is shown on the room screen here.
        WhiteBoardBgChangePopupWindow picker = new WhiteBoardBgChangePopupWindow(screen, WhiteBoardChangeBgUtil::pubMsgChangeBg);
        picker.showWhiteBoardBgChangePopupWindow(screen.mRootHolder.rel_parent);
        RecyclerView grid = picker.getContentView().findViewById(R.id.rv_white_board);
        layOut(grid, 600, 600);
        grid.getChildAt(1).findViewById(R.id.iv_white_board_bg).performClick();
        waitFor(() -> teacherSaw("pubMsg", "ChangeWbBg") && teacherSaw("pubMsg", "black"));
    }

    /** The shared background picker, its choice refreshed from the page, shows on the room screen. */
    @Test
    public void sharedWhiteboardBackgroundPickerShows() throws Exception {
        WhiteBoardBgChangePopupWindow picker = WhiteBoardBgChangePopupWindow.getInstance(screen, WhiteBoardChangeBgUtil::pubMsgChangeBg);
        picker.changeBgChecked();
        picker.showWhiteBoardBgChangePopupWindow(screen.mRootHolder.rel_parent);
        assertTrue(picker.isShowing());
    }

    /** Taps a view of the room screen as a finger does: down and up at its middle. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Granted drawing, the student opens the pen's panel from the tools bar: a preset and then a colour made in the custom picker become the pen's colour, and the room is told. */
    @Test
    public void paintToolsAndCustomColour() throws Exception {
        teacherPublishes("ClassBegin", "ClassBegin", "__all", new JSONObject());
        waitFor(() -> RoomSession.isClassBegin);
        teacher.emit("setProperty", new JSONObject().put("id", TKUserUtil.mySelf().getPeerId()).put("toID", "__all")
                .put("properties", new JSONObject().put("candraw", true)));
        waitFor(() -> screen.toolsView.getVisibility() == View.VISIBLE);
        teacherEvents.clear();
        tap(screen.toolsView.iv_pen);
        waitFor(() -> teacherSaw("setProperty", "primaryColor"));

        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        panel.findViewById(R.id.rb_red).performClick();
        int red = GlobalToolsType.global_pencolor;
        panel.findViewById(R.id.ll_more_color).performClick();
        assertTrue(CustomPickerPopupWindow.getInstance().isShowing());
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String hex = ((TextView) picker.findViewById(R.id.custom_color_values_16)).getText().toString();
        assertTrue(hex, hex.matches("#[0-9a-f]{6}"));
        picker.findViewById(R.id.add_custom_color).performClick();
        int custom = GlobalToolsType.global_pencolor;
        assertEquals(hex, String.format("#%06x", custom & 0xffffff));
        assertTrue(custom != red);
        waitFor(() -> teacherSaw("setProperty", "\"primaryColor\":\"" + hex + "\""));
    }

    /** The teacher opens the room's course list from the title bar and renames the room's file there: the room is told. */
    @Test
    public void teacherRenamesARoomFileInTheCourseLibrary() throws Exception {
        waitFor(() -> WhiteBoardManager.getInstance().getDocList().stream().anyMatch(d -> "lesson1.pdf".equals(d.getFilename())));
        screen.titleBarView.cb_file_person_media_list.performClick();
        waitFor(() -> CourseDialog.getInstance().getDialog() != null && CourseDialog.getInstance().getDialog().isShowing());
        Dialog library = CourseDialog.getInstance().getDialog();
        RecyclerView list = library.findViewById(R.id.tk_rv_course_list);
        layOut(list, 600, 800);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("lesson1.pdf".equals(((TextView) list.getChildAt(i).findViewById(R.id.tk_tv_course_name)).getText().toString())) {
                row = list.getChildAt(i);
            }
        }
        assertTrue("lesson1.pdf is listed", row != null);

        row.findViewById(R.id.tk_iv_course_more).performClick();
        library.findViewById(R.id.tk_tv_course_rename).performClick();
        ((TextView) library.findViewById(R.id.tv_et_rename)).setText("Lesson one");
        library.findViewById(R.id.tk_tv_course_rename_commit).performClick();
        waitFor(() -> teacherSaw("pubMsg", "FileRename") && teacherSaw("pubMsg", "Lesson one.pdf"));
    }

    /** Before class the app's teacher puts the room's document on the board from the course list; the page bar's thumbnail button opens its pages, and a tap on one turns the teacher's own board to that page. */
    @Test
    public void teacherPageThumbnailsTurnThePage() throws Exception {
        screen.titleBarView.cb_file_person_media_list.setChecked(true);
        CourseDialog library = CourseDialog.getInstance();
        waitFor(() -> library.getView() != null);
        RecyclerView files = library.getView().findViewById(R.id.tk_rv_course_list);
        waitFor(() -> files.getAdapter().getItemCount() > 1);
        files.scrollToPosition(files.getAdapter().getItemCount() - 1); // the room's file comes after the blank board
        waitFor(() -> RoomDialogsTest.fileRow(files, "lesson1.pdf") != null);
        RoomDialogsTest.fileRow(files, "lesson1.pdf").performClick();
        ImageView thumbnails = screen.pagesViewTemp.iv_thumbnail;
        waitFor(() -> thumbnails.getVisibility() == View.VISIBLE); // the page bar shows it to the teacher for a paged document
        screen.titleBarView.cb_file_person_media_list.setChecked(false);
        int[] at = new int[2];
        thumbnails.getLocationOnScreen(at);
        float x = at[0] + thumbnails.getWidth() / 2f, y = at[1] + thumbnails.getHeight() / 2f;
        screen.pagesViewTemp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.pagesViewTemp.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        CourseThumbnailDialog dialog = (CourseThumbnailDialog) screen.getSupportFragmentManager().findFragmentByTag(CourseThumbnailDialog.class.getName());
        RecyclerView pages = dialog.getView().findViewById(R.id.tk_recyclerview);
        layOut(pages, 400, 800);
        assertEquals(3, pages.getAdapter().getItemCount());
        pages.getChildAt(1).performClick();
        assertEquals(2, WhiteBoardManager.getInstance().getCurrentFileDoc().getCurrentPage());
    }

    /** Two students who can be grouped (student-2 and a third client) in a class begun; returns the grouping window opened from the toolbox. */
    private View groupingFromTheToolbox() throws Exception {
        student3 = RoomClients.join(server, SERIAL, new JSONObject().put("id", "student-3").put("nickname", "Student3")
                .put("role", 2).put("tk_version", "3"), socket -> { });
        teacher.emit("setProperty", new JSONObject().put("id", "student-2").put("toID", "__all").put("properties", new JSONObject().put("tk_version", "3")));
        teacherPublishes("ClassBegin", "ClassBegin", "__all", new JSONObject());
        waitFor(() -> RoomSession.isClassBegin && GroupingNumsUtil.canGroupingStudentNum() == 2);
        screen.titleBarView.cb_tool_case.performClick();
        RecyclerView grid = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layOut(grid, 1200, 800);
        grid.getChildAt(SmallToolsEnum.grouping.ordinal()).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The app's teacher groups two students at random from the toolbox; the grouping panel, minimised, waits in the tools bar, a tap there restores it, and the discussion starts. */
    @Test
    public void teacherGroupsAtRandomMinimisesThePanelAndStartsTheDiscussion() throws Exception {
        View grouping = groupingFromTheToolbox();
        grouping.findViewById(R.id.tv_automatic_grouping).performClick();
        grouping.findViewById(R.id.tv_start_grouping).performClick();
        assertTrue(RandomGroupingDetailsPopupWindow.getInstance().isShowing());
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        panel.findViewById(R.id.view_random_fold).performClick();
        waitFor(() -> MinimizeToolsPopupWindow.getInstance().isMinimize(ToolsMinimizeType.group_random));
        RecyclerView bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tk_recyclerView);
        layOut(bar, 600, 200);
        View item = bar.getChildAt(0);
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(!MinimizeToolsPopupWindow.getInstance().isMinimize(ToolsMinimizeType.group_random));
        // Starting the discussion sends the groups to the room.
        panel.findViewById(R.id.tv_random_start_discussion).performClick();
        waitFor(() -> teacherSaw("pubMsg", "DivideIntoGroup") && teacherSaw("pubMsg", "student-3"));
        RandomGroupingDetailsPopupWindow.getInstance().dismiss();
    }

    /** Grouping by hand: the manual panel lists both students as not yet grouped. */
    @Test
    public void teacherGroupsByHand() throws Exception {
        View grouping = groupingFromTheToolbox();
        grouping.findViewById(R.id.tv_manual_grouping).performClick();
        grouping.findViewById(R.id.tv_start_grouping).performClick();
        assertTrue(ManualGroupingDetailsPopupWindow.getInstance().isShowing());
        RecyclerView ungrouped = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_manual_ungrouping);
        assertEquals(2, ungrouped.getAdapter().getItemCount());
        ManualGroupingDetailsPopupWindow.getInstance().dismiss();
    }

    /** The app's teacher taps the class time: the timer-type popup offers class time or online time, and the title bar follows the choice. */
    @Test
    public void teacherPicksTheTimerType() throws Exception {
        LinearLayout classTime = screen.titleBarView.ll_time_text;
        LinearLayout onlineTime = screen.titleBarView.ll_online_time;
        classTime.performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, pop.findViewById(R.id.iv_class_time).getVisibility());
        pop.findViewById(R.id.student_time_ll).performClick();
        assertEquals(View.GONE, classTime.getVisibility());
        assertEquals(View.VISIBLE, onlineTime.getVisibility());
    }

    /** The app's teacher begins the class and ends it before its end time: the room reminds first, and ending then ends the class. */
    @Test
    public void teacherRemindedWhenEndingClassEarly() throws Exception {
        View classBegin = screen.titleBarView.txt_class_begin;
        classBegin.performClick();
        waitFor(() -> RoomSession.isClassBegin);
        waitFor(() -> !"00:00:00".equals(screen.titleBarView.getTimeString())); // the teacher's clock runs
        classBegin.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment remind = (androidx.fragment.app.DialogFragment)
                (screen).getSupportFragmentManager().findFragmentByTag("TKCommonDialog");
        assertEquals(screen.getString(R.string.remind), ((TextView) remind.getView().findViewById(R.id.tk_tv_title)).getText().toString());
        remind.getView().findViewById(R.id.tk_tv_ensure).performClick();
        waitFor(() -> teacherSaw("delMsg", "ClassBegin") && !WBSession.isClassBegin);
        RoomOperation.getInstance().isAlreadyBegin = false; // the singleton outlives this room; the other tests start before class
    }

    /** Device testing of a lesson entered from the course screen, the camera and microphone taken back meanwhile, asks for them (with no explanation first: the app hides it, AppLifecycleDelegate). */
    @Test
    public void deviceTestAsksForCameraAndMicrophone() throws Exception {
        CourseRoomTest.enterLesson(504); // the course screen lets in only a user with camera and microphone (CourseActivity.hasRequiredPermissions)
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO); // taken back in the system settings while the room is joined
        Activity testing = Robolectric.buildActivity(DeviceTestingActivity.class, CourseRoomTest.nextStarted()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(testing).getLastRequestedPermission();
        assertEquals(4, request.requestCode);
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).containsAll(List.of(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)));
    }

    /** Device testing of a lesson entered with the camera and microphone granted asks for nothing more. */
    @Test
    public void deviceTestAsksForNothingMoreWhenCameraAndMicrophoneAreGranted() throws Exception {
        CourseRoomTest.enterLesson(504);
        Activity testing = Robolectric.buildActivity(DeviceTestingActivity.class, CourseRoomTest.nextStarted()).setup().get();
        assertNull(shadowOf(testing).getLastRequestedPermission());
    }

    /** Allowed to upload by the teacher, the student takes a photo from the title bar's upload menu: the shot goes through the photo screen (as a camera shot), where it is turned before it is kept. */
    @Test
    public void photoTurnedBeforeUpload() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        File shot = new File(screen.getCacheDir(), "shot.png");
        try (OutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        teacher.emit("setProperty", new JSONObject().put("id", "student-1").put("toID", "__all")
                .put("properties", new JSONObject().put("canupload", true))); // the teacher lets the student upload
        CheckBox upload = screen.titleBarView.cb_choose_photo;
        waitFor(() -> upload.getVisibility() == View.VISIBLE);
        upload.performClick();
        ArrayList<View> take = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(take, screen.getString(R.string.classui_upload_camera), View.FIND_VIEWS_WITH_TEXT);
        take.get(0).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1, camera.requestCode);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        Intent photo = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, photo.getIntExtra("requestCode", 0));

        PhotoSettingActivity setting = Robolectric.buildActivity(PhotoSettingActivity.class, photo).setup().get();
        ImageView preview = setting.findViewById(R.id.tk_iv_photo);
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(100, shown.getWidth());
        setting.findViewById(R.id.tk_tv_rotation).performClick();
        assertTrue(((BitmapDrawable) preview.getDrawable()).getBitmap() != shown);
        setting.findViewById(R.id.tk_tv_finish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertTrue(setting.isFinishing());
    }

    /** The student shares the screen from the title bar: granted the capture, the share runs in its service and the room hears of it; the floating button stops it. */
    @Test
    public void screenShareStartsAndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent serviceIntent = new Intent(screen, ScreenService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(serviceIntent, new ComponentName(screen, ScreenService.class),
                Robolectric.buildService(ScreenService.class).create().get().onBind(serviceIntent));
        screen.titleBarView.ivShareScreen.performClick();
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1002, capture.requestCode);
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> teacherSaw("setProperty", "\"tk_screenstate\":1"));
        // The room reports the own ":screen" stream ready (publish, offer, answer, ready): the stop popup comes up.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ScreenSharePopupWindow.getInstance() != null && shadowOf(app).getLatestPopupWindow() != null
                    && shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_stop_share) != null;
        });
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_stop_share).performClick();
        waitFor(() -> teacherSaw("setProperty", "\"tk_screenstate\":0"));
    }

    /** The settings' translation row lists the room's languages; the one picked becomes the row's label. */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void translationLanguagePicked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CheckBox settingButton = screen.titleBarView.cb_setting;
        settingButton.performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.setting_fanyi_ll).performClick();
        assertTrue(TranslationLanguagePopupWindow.getInstance().isShowing());
        RecyclerView languages = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.translate_language_rv);
        waitFor(() -> languages.getAdapter() != null);
        layOut(languages, 600, 600);
        assertEquals(2, languages.getChildCount());
        assertEquals("English", ((TextView) languages.getChildAt(1).findViewById(R.id.tv_language_name)).getText().toString());
        languages.getChildAt(1).performClick();

        assertTrue(settingButton.isChecked()); // still checked since the first tap: a tap unchecks it, the next opens the settings again
        settingButton.performClick();
        settingButton.performClick();
        assertEquals("English", ((TextView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.fanyi_tv)).getText().toString());
    }
}
