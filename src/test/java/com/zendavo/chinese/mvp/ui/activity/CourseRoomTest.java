package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obnovex.customized.activity.NewOnetoOneActivity;
import com.zalnotra.R;
import com.zalnotra.ui.activity.DeviceTestingActivity;
import com.zendavo.chinese.http.model.CourseBean;
import com.zendavo.chinese.http.model.CourseCombBean;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import roomserver.RoomServer;

/**
 * A lesson entered from the course screen: the app server's join answer names the room host
 * (data.json room_host, loopback) and CourseActivity the port (443), where the classroom server
 * stand-in runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginActivityTest.LoopbackApplication.class)
public class CourseRoomTest {

    private RoomServer room;
    private Application app;

    @AfterClass
    public static void stopServer() {
        LoginActivityTest.stopServer();
    }

    @Before
    public void setUp() throws Exception {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/roomserver/room.json"), StandardCharsets.UTF_8)) {
            room = new RoomServer(reader);
        }
        room.start(443);
        LoginActivityTest.smsLogin();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        room.stop();
    }

    /** Enters lesson 502 from the course list; returns the course screen. */
    private CourseActivity enterLesson(int id) throws Exception {
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class).setup().get();
        LoginActivityTest.waitFor(() -> !course.displayedCourses.isEmpty());
        for (Object item : course.displayedCourses) {
            CourseBean.DatebooksBean lesson = ((CourseCombBean) item).getDatebooksBean();
            if (lesson != null && lesson.getId() == id) {
                System.err.println("DBG entering " + id);
                course.onEnterClassroom(lesson);
            }
        }
        return course;
    }

    private Intent nextStarted() throws Exception {
        Intent[] started = new Intent[1];
        for (int i = 0; i < 100 && (started[0] = shadowOf(app).getNextStartedActivity()) == null; i++) { Thread.sleep(50); shadowOf(android.os.Looper.getMainLooper()).idle(); }
        System.err.println("DBG started " + started[0] + " err=" + com.zalnotra.room.RoomSession.getInstance().errorMsg + " frags=" + ((androidx.fragment.app.FragmentActivity) com.jess.arms.integration.AppManager.getAppManager().getTopActivity()).getSupportFragmentManager().getFragments() + " top=" + com.jess.arms.integration.AppManager.getAppManager().getTopActivity());
        if (started[0] != null) return started[0];
        LoginActivityTest.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void joinPassesDeviceTestingAndOpensTheOneToOneRoom() throws Exception {
        CourseActivity course = enterLesson(502);
        Intent testing = nextStarted();
        assertEquals(DeviceTestingActivity.class.getName(), testing.getComponent().getClassName());
        LoginActivityTest.waitFor(() -> course.success);

        Activity device = Robolectric.buildActivity(DeviceTestingActivity.class, testing).setup().get();
        device.findViewById(R.id.txt_testing_ok).performClick();
        Intent roomIntent = nextStarted();
        assertEquals(NewOnetoOneActivity.class.getName(), roomIntent.getComponent().getClassName());
        assertTrue(device.isFinishing());

        NewOnetoOneActivity screen = Robolectric.buildActivity(NewOnetoOneActivity.class, roomIntent).setup().get();
        assertTrue(!screen.isFinishing());
    }
}
