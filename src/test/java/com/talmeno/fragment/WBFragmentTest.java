package com.talmeno.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obnovex.customized.activity.NewOnetoManyActivity;
import com.talmeno.common.JSWhitePadInterface;
import com.talmeno.manage.WBSession;
import com.zalnotra.R;
import com.zendavo.chinese.AppStartTest;
import com.zendavo.chinese.mvp.ui.activity.CourseRoomTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import roomserver.RoomServer;

/**
 * The whiteboard page of the room screen entered from the app's start (lesson 504,
 * NewOnetoManyActivity) is loaded with the JS bridge, and the page's calls through the bridge reach
 * the whiteboard and the room screen's page bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class WBFragmentTest {
    private RoomServer server;
    private NewOnetoManyActivity screen;

    @After
    public void tearDown() throws Exception {
        CourseRoomTest.leave(screen, server);
    }

    @Test
    public void pageCallsThroughTheBridgeReachTheRoomScreen() throws Exception {
        server = CourseRoomTest.signInWithRooms("13800000001");
        screen = CourseRoomTest.openRoom(504, NewOnetoManyActivity.class);
        WebView page = screen.wbFragment.getWebView();
        assertSame(JSWhitePadInterface.getInstance(), shadowOf(page).getJavascriptInterface("JSWhitePadInterface"));
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith(WBFragment.PAGE_PATH));

        // The page's script does not run here: its calls are made on the bridge as the script makes them.
        JSWhitePadInterface bridge = (JSWhitePadInterface) shadowOf(page).getJavascriptInterface("JSWhitePadInterface");
        View cover = ((ViewGroup) screen.wbFragment.getView()).getChildAt(2); // over the page until its document has loaded
        assertEquals(View.VISIBLE, cover.getVisibility());
        bridge.onPageFinished("");
        // The page is told the page the room shows, to start on it.
        CourseRoomTest.waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("receiveMessage({\"name\":\"ShowPage\""));
        assertTrue(WBSession.isPageFinish);
        bridge.docLoadSuccess("{\"isLoadSuccess\":true,\"isHideToolbar\":false}");
        CourseRoomTest.waitFor(() -> cover.getVisibility() == View.GONE);
        bridge.changePage("{\"fileid\":\"0\",\"currpage\":2,\"pagenum\":3}");
        TextView count = screen.pagesViewTemp.findViewById(R.id.page_tv_nums);
        CourseRoomTest.waitFor(() -> "2 / 3".equals(count.getText().toString()));
    }
}
