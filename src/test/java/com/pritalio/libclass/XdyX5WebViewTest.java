package com.pritalio.libclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;


import com.av.xrtc.XrtcEngine;
import com.av.xrtc.params.UserParam;
import com.example.xdysdk.ClassActivity;
import com.pritalio.libclass.activities.XdyClassActivity;
import com.pritalio.libclass.model.PlayerView;
import com.pritalio.libclass.view.XdyCardView;
import com.zendavo.chinese.mvp.ui.activity.CourseActivity;
import com.zendavo.chinese.mvp.ui.activity.CourseActivityTest;
import com.zendavo.chinese.mvp.ui.activity.ServerActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The test stands for the classroom page: it sends the page's bridge messages
 * (xdyAndroid._js2native) and reads the replies the page would get in the debug log (1011).
 * The page is the one the course screen's web lesson opens, after sign-in from the app's start.
 */
public class XdyX5WebViewTest extends ServerActivityTest {

    public static void page(XdyX5WebView webView, String type, String name, String data) {
        com.alibaba.fastjson.JSONObject msg = new com.alibaba.fastjson.JSONObject();
        msg.put("type", type);
        msg.put("name", name);
        msg.put("data", data);
        // through the object the screen registers for the page's script
        ((XdyX5WebView) shadowOf(webView).getJavascriptInterface("xdyAndroid"))._js2native("nativeWebRtcAction", msg.toJSONString());
    }

    /**
     * As the page does once loaded: lays out the tiles, lists the members, joins channel room1 as the teacher (1001)
     * and pushes its own camera; then the announced student (2002) joins from its own engine and gets a tile.
     * Returns the student's engine.
     */
    public static XrtcEngine joinWithASecondMember(XdyClassActivity activity) throws Exception {
        XdyX5WebView webView = activity.webView;
        page(webView, "1011", "调试", "{\"open\":1}");
        page(webView, "1001", "用户视图", "{\"list\":[{\"id\":\"t\",\"userRole\":\"host\",\"width\":30,\"height\":20,\"left\":0,\"top\":0,\"radius\":1,\"volumeBtn\":1,\"zoomBtn\":1},"
                + "{\"id\":\"s\",\"userRole\":\"normal\",\"width\":30,\"height\":20,\"left\":40,\"top\":0,\"radius\":1,\"volumeBtn\":1,\"zoomBtn\":1}]}");
        page(webView, "1002", "用户列表", "{\"list\":[{\"uid\":1001,\"userName\":\"Teacher\",\"userRole\":\"host\",\"openCamera\":1,\"openMicrophones\":1},"
                + "{\"uid\":2002,\"userName\":\"Xiaoming\",\"userRole\":\"normal\",\"openCamera\":1,\"openMicrophones\":1}]}");
        page(webView, "1003", "加入频道", "{\"appId\":\"demo\",\"domain\":\"\",\"secretKey\":\"\",\"sdkType\":\"agoraRtc\",\"channelId\":\"room1\",\"uid\":1001,"
                + "\"channelMode\":\"Communication\",\"channelKey\":\"\",\"videoProfile\":\"360p\",\"videoDynamicSubscribe\":false}");
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(XdyClassManager.getInstance().engine);
        assertTrue(activity.channelJoined);
        assertTrue(activity.logViewer.getText().toString().contains("\"name\":\"加入频道\""));

        page(webView, "1005", "推流", "{\"uid\":1001,\"userName\":\"Teacher\",\"userRole\":\"host\",\"video\":true,\"audio\":true}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.findPlayerView(1001).isVideoMuted());

        // the second member joins the same channel from its own engine
        XrtcEngine other = XrtcEngine.createRtc(new XrtcInitParams(XdyClassManager.getInstance(), "agoraRtc", "demo", "", ""));
        other.joinChannel(new UserParam(2002), "", "room1");
        shadowOf(Looper.getMainLooper()).idle();

        String log = activity.logViewer.getText().toString();
        assertTrue(log, log.contains("\"name\":\"远端加入频道\"") && log.contains("\"uid\":2002"));
        PlayerView tile = activity.findPlayerView(2002);
        assertNotNull(tile);
        assertEquals("normal", tile.getUserRole());
        assertSame(activity.videoGrid, tile.getCardView().getParent());
        assertEquals(View.VISIBLE, tile.getCardView().getVisibility());
        assertFalse(tile.isVideoMuted());
        assertEquals("Xiaoming", tile.getNameView().getText().toString());
        return other;
    }

    @Test
    public void pagePopupWithoutAlignOpensCentred() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // the course screen's web lesson opens the web classroom with the server's page
        CourseActivity course = CourseActivityTest.enterWebClass();
        waitFor(() -> shadowOf(course).peekNextStartedActivity() != null);
        Intent started = shadowOf(course).getNextStartedActivity();
        assertEquals(ClassActivity.class.getName(), started.getComponent().getClassName());
        ClassActivity activity = Robolectric.buildActivity(ClassActivity.class, started).setup().get();

        page(activity.webView, "3502", "咨询弹窗", "{\"url\":\"http://127.0.0.1:8080/advisory\",\"width\":80,\"height\":50}");
        idle();

        assertTrue(activity.webDialogFragment.getDialog().isShowing());
        assertEquals(Gravity.CENTER, activity.webDialogFragment.getDialog().getWindow().getAttributes().gravity);
        assertEquals("http://127.0.0.1:8080/advisory", shadowOf(activity.webDialogFragment.webView).getLastLoadedUrl());
    }

    @Test
    public void cardDeclaredInALayoutResets() {
        XdyCardView card = new XdyCardView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        card.resetView();
        assertEquals(View.GONE, card.getAudioPlayImgView().getVisibility());
    }
}
