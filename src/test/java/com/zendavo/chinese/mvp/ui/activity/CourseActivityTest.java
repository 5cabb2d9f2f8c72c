/*
 * Covers entering a web class from the lesson list. enterWebClass opens the list from the main
 * screen, finds the row of lesson 503 and taps its enter button. The first test grants the
 * permissions and stores a video layout, then checks the started classroom intent and builds
 * ClassActivity from it. It joins a second member and quits through the page bridge. The second
 * test grants nothing and expects a microphone permission dialog and no started activity.
 */
package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.av.xrtc.XrtcEngine;
import com.example.xdysdk.ClassActivity;
import com.jess.arms.utils.DataHelper;
import com.pritalio.libclass.XdyX5WebViewTest;
import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.CourseCombBean;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The lesson list against the stand-in server; entering a web class (eclass 2) opens the web classroom by URL, whose page joins and quits. */
public class CourseActivityTest extends ServerActivityTest {

    /** Opens the lesson list and taps "enter classroom" on the web-class lesson (503). */
    public static CourseActivity enterWebClass() throws Exception {
        CourseActivity activity = LoginActivityTest.openFromMain(R.id.tv_main_course);
        waitFor(() -> activity.courseAdapter.getItemCount() == 3);
        // With three rows, if position 0 is not lesson 503 the lookup takes position 1 as the web
        // lesson.
        int web = ((CourseCombBean) activity.displayedCourses.get(0)).getDatebooksBean().getId() == 503 ? 0 : 1;
        RecyclerView list = activity.findViewById(R.id.rv_course);
        list.scrollToPosition(web);
        // Measuring and laying out at 1600 by 800 binds view holders for the visible rows; without
        // it, findViewHolderForAdapterPosition can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1600, 800);
        list.findViewHolderForAdapterPosition(web).itemView.findViewById(R.id.tv_enter_class).performClick();
        return activity;
    }

    @Test
    public void listsTheLessonsAndEntersAWebClassByItsUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // The app's start stores the default video layout (AppLifecycleDelegate); this test app doesn't.
        DataHelper.setIntergerSF(app, "course_size", 1);
        CourseActivity activity = enterWebClass();
        assertFalse(activity.findViewById(R.id.tv_empty).isShown()); // lessons listed: the empty group is hidden

        // The classroom start does not happen on the click itself, so the test peeks until an
        // intent is queued before taking it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassActivity.class.getName(), started.getComponent().getClassName());
        // videoLayout=1 matches the course_size value stored before entering, and the serial names
        // the lesson's room.
        assertEquals(server.baseUrl() + "files/classroom.html?serial=room-503&videoLayout=1", started.getStringExtra("class_url"));

        // the web classroom loads the page, which joins and shows the second member; its quit returns to the lessons
        ClassActivity classroom = Robolectric.buildActivity(ClassActivity.class, started).setup().get();
        assertEquals(started.getStringExtra("class_url"), shadowOf(classroom.webView).getLastLoadedUrl());
        XrtcEngine student = XdyX5WebViewTest.joinWithASecondMember(classroom);
        // The page sends a quit action; afterwards the classroom must have left the channel,
        // cleared its player views and finished, while the lesson list stays open.
        XdyX5WebViewTest.page(classroom.webView, "1004", "退出频道", "{\"uid\":1001,\"channelId\":\"room1\",\"action\":\"quit\"}");
        idle();
        assertFalse(classroom.channelJoined);
        assertTrue(classroom.playerViews.isEmpty());
        assertTrue(classroom.isFinishing());
        assertFalse(activity.isFinishing());
        // The second member's engine came from joinWithASecondMember and is released here at the
        // end of the test.
        student.destroy();
    }

    @Test
    public void withoutTheMicrophoneItAsksFirstAndJoinsNothing() throws Exception {
        CourseActivity activity = enterWebClass();
        idle();
        CommonDialog ask = (CommonDialog) activity.getSupportFragmentManager().getFragments().get(0);
        // The dialog title ends with the microphone permission name, which shows that the
        // microphone is asked for before any join.
        assertTrue(ask.getArguments().getString("title").endsWith(activity.getString(R.string.perm_name_microphone)));
        // The sleep and idle give a delayed start time to happen, so the null check means that no
        // classroom was started, not merely that none has started yet.
        Thread.sleep(300);
        idle();
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
