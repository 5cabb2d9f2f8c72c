package com.zalnotra.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.zalnotra.R;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.ToolCaseMgrTest;
import com.zalnotra.tools.TxVideoViewCatchUtils;
import com.zalnotra.tools.forms.FormDataUtil;
import com.zalnotra.ui.live.TKLiveChatQAContainer;
import com.zalnotra.ui.live.TKLiveWebView;
import com.zalnotra.ui.vlive.TKLiveSignDialog;
import com.zalnotra.ui.vlive.TKVLiveNoticeDialog;
import com.zalnotra.ui.vlive.anwser.TKAnswerDialog;
import com.zendavo.chinese.AppStartTest;
import com.zendavo.chinese.mvp.ui.activity.CourseRoomTest;
import com.zendavo.chinese.mvp.ui.activity.LoginActivityTest;

import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import roomserver.RoomClients;
import roomserver.RoomServer;

/**
 * A signed-in student enters the two live rooms (room type 8 in the room's data) from the course screen,
 * by the public class's code (data.json public_classes): the join, device testing, then the room the layout
 * names (14: LiveVerticalActivity, otherwise LiveTxVideoRoomActivity). A second Socket.IO client is the
 * teacher: its pushed stream starts a live player, its chat message reaches the chat list, and ending the
 * class leaves; in the vertical room the student signs in when the teacher asks. The room server listens on
 * the app's room port (443), so run these in a private network namespace.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class LiveRoomsTest {

    private RoomServer server;
    private Socket teacher;
    private Activity roomScreen;
    private final List<String> teacherEvents = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = CourseRoomTest.signInWithRooms("13800000001");
    }

    @After
    public void tearDown() throws Exception {
        if (teacher != null) {
            teacher.close();
        }
        // The vertical room leaves on back without asking; the other room asks, and CourseRoomTest.leave answers OK.
        if (roomScreen instanceof LiveVerticalActivity && RoomSession.isInRoom) {
            roomScreen.onBackPressed();
            waitFor(() -> !RoomSession.isInRoom);
        }
        CourseRoomTest.leave(roomScreen, server);
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; teacher saw " + teacherEvents, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The teacher joins the room, then the student types the public class's code on the course screen and passes device testing. */
    private <T extends Activity> T enterAsStudent(String serial, String code, Class<T> screenClass) throws Exception {
        teacher = RoomClients.join(server, serial, new JSONObject().put("id", "teacher-1").put("nickname", "Teacher").put("role", 0)
                .put("publishstate", 3).put("hasaudio", true).put("hasvideo", true), socket -> { });
        T screen = CourseRoomTest.enterPublicClass(LoginActivityTest.openFromMain(R.id.tv_main_course), code, screenClass);
        roomScreen = screen;
        return screen;
    }

    private LiveTxVideoRoomActivity enterLiveRoom() throws Exception {
        return enterAsStudent("1000008", "LIVE2026", LiveTxVideoRoomActivity.class);
    }

    private LiveVerticalActivity enterVerticalRoom() throws Exception {
        return enterAsStudent("1000014", "VLIVE2026", LiveVerticalActivity.class);
    }

    /** The teacher begins the class, pushes its camera stream, and says hello in the chat. */
    private void teacherBeginsPushesAndChats() throws Exception {
        teacher.emit("pubMsg", new JSONObject().put("name", "ClassBegin").put("id", "ClassBegin").put("toID", "__all")
                .put("data", new JSONObject().toString()));
        waitFor(() -> RoomSession.isClassBegin);
        JSONObject stream = new JSONObject().put("userid", "teacher-1").put("extensionid", "teacher-1")
                .put("pullurl", new JSONObject().put("rtmp", "rtmp://127.0.0.1/live/teacher-1?room=1"));
        JSONObject user = new JSONObject().put("id", "teacher-1")
                .put("properties", new JSONObject().put("nickname", "Teacher").put("role", 0).put("publishstate", 3));
        teacher.emit("pubMsg", new JSONObject().put("name", "OnPushStream").put("id", "OnPushStream").put("toID", "__all")
                .put("data", new JSONObject().put("streamlist", new JSONArray().put(stream))
                        .put("userlist", new JSONArray().put(user)).toString()));
        waitFor(() -> {
            Map<V2TXLivePlayerImpl, String> players = TxVideoViewCatchUtils.getmInstance().getPlayerArrayList();
            for (Map.Entry<V2TXLivePlayerImpl, String> player : players.entrySet()) {
                if ("teacher-1".equals(player.getValue()) && player.getKey().isPlaying() == 1) {
                    return true;
                }
            }
            return false;
        });
        teacher.emit("sendMessage", new JSONObject().put("toID", "__all")
                .put("message", new JSONObject().put("msg", "Hello live").put("type", 0).put("time", System.currentTimeMillis() / 1000).toString()));
        waitFor(() -> !RoomSession.chatList.isEmpty() && RoomSession.chatList.get(RoomSession.chatList.size() - 1).getMessage().contains("Hello live"));
    }

    private void teacherEndsClass() throws Exception {
        teacher.emit("delMsg", new JSONObject().put("name", "ClassBegin").put("id", "ClassBegin").put("toID", "__all").put("data", "{}"));
    }

    @Test
    public void liveRoomPlaysTeacherStreamShowsChatAndEndsOnEndPage() throws Exception {
        LiveTxVideoRoomActivity activity = enterLiveRoom();
        teacherBeginsPushesAndChats();
        // The room's switches (chairmancontrol) show the chat list and its input: the chat/Q&A panel holds the input.
        ViewGroup controls = activity.findViewById(R.id.rel_control_layout);
        assertTrue(controls.getChildAt(controls.getChildCount() - 1) instanceof TKLiveChatQAContainer);
        assertTrue(activity.findViewById(R.id.lin_bottom_chat).isShown());
        teacherEndsClass();
        waitFor(() -> String.valueOf(shadowOf(activity).peekNextStartedActivity()).contains(TKEndClassActivity.class.getName()));
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isTxLiveClass", false));
    }

    @Test
    public void verticalLiveRoomPlaysTeacherStreamShowsChatAndLeavesAtClassEnd() throws Exception {
        LiveVerticalActivity activity = enterVerticalRoom();
        teacherBeginsPushesAndChats();
        teacherEndsClass();
        waitFor(activity::isFinishing);
    }

    /** The teacher starts a sign-in: the student's sign-in dialog signs in with the room's server and tells the room. */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void verticalLiveRoomSignsIn() throws Exception {
        // The sign-in goes over https to the room's port: the app trusts the room server's loopback certificate.
        ToolCaseMgrTest.trustTheRoomServer();
        enterVerticalRoom();
        teacher.on("pubMsg", args -> teacherEvents.add("pubMsg " + args[0]));
        teacher.emit("pubMsg", new JSONObject().put("name", "InitSignIn").put("id", "InitSignIn").put("toID", "__all")
                .put("data", new JSONObject().put("action", "start").put("timer", 60000).put("prompt", "Sign in, please")
                        .put("signinid", "sign-1").toString()));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TKLiveSignDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog sign = ShadowDialog.getLatestDialog();
        assertEquals("Sign in, please", ((TextView) sign.findViewById(R.id.tv_live_sign_desc)).getText().toString());
        sign.findViewById(R.id.tv_live_sign_btn).performClick();
        waitFor(() -> teacherEvents.stream().anyMatch(e -> e.startsWith("pubMsg") && e.contains("\"SignIn_1\"")));
        assertFalse(sign.isShowing());
    }

    /** The teacher bans everyone's chat: the vertical room's chat list shows the ban notice. */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void verticalLiveRoomShowsTheChatBanInItsChatList() throws Exception {
        // HttpHelp makes its https client once, in device testing: the https tests after this one need the room server trusted.
        ToolCaseMgrTest.trustTheRoomServer();
        LiveVerticalActivity activity = enterVerticalRoom();
        teacher.emit("pubMsg", new JSONObject().put("name", "EveryoneBanChat").put("id", "EveryoneBanChat").put("toID", "__all")
                .put("data", new JSONObject().toString()));
        String notice = activity.getString(R.string.chat_prompt_yes);
        waitFor(() -> !RoomSession.chatList.isEmpty() && notice.equals(RoomSession.chatList.get(RoomSession.chatList.size() - 1).getMessage()));
    }

    /** The teacher publishes the room's notice: the vertical room shows it in its notice dialog. */
    @Test
    public void verticalLiveRoomShowsTheTeachersNotice() throws Exception {
        enterVerticalRoom();
        teacher.emit("pubMsg", new JSONObject().put("name", "LiveRoomNoticeInform").put("id", "LiveRoomNoticeInform").put("toID", "__all")
                .put("data", new JSONObject().put("text", "Homework is on page 3").put("status", "pub").toString()));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TKVLiveNoticeDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Homework is on page 3", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.noticeContent)).getText().toString());
    }

    /** The teacher starts an answer card: the student picks B in the live room's card and commits it to the teacher. */
    @Test
    public void verticalLiveRoomAnswerCardCommitsTheStudentsChoice() throws Exception {
        enterVerticalRoom();
        teacher.on("pubMsg", args -> teacherEvents.add("pubMsg " + args[0]));
        JSONArray options = new JSONArray();
        for (int i = 0; i < 3; i++) {
            options.put(new JSONObject().put("hasChose", i == 1).put("answer", String.valueOf((char) ('A' + i))).put("answerIndex", i));
        }
        teacher.emit("pubMsg", new JSONObject().put("name", "Question").put("id", "Question_1000014").put("toID", "__allExceptAuditor")
                .put("data", new JSONObject().put("options", options).put("action", "start").put("rightOptions", new JSONArray().put(1))
                        .put("quesID", "ques_1").toString()));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TKAnswerDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog card = ShadowDialog.getLatestDialog();
        GridView grid = card.findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.checkbox).performClick();
        card.findViewById(R.id.tv_answer_button).performClick();
        waitFor(() -> teacherEvents.stream().anyMatch(e -> e.startsWith("pubMsg") && e.contains("AnswerCommit") && e.contains("\\\"isRight\\\":1")));
    }

    /**
     * The teacher publishes a questionnaire: the student's form opens, the answers the page hands the
     * app are submitted to the room's server when the teacher ends it, and the form shown again with
     * the results is read-only, since the server has the student's answer.
     */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void questionnaireOpensAndItsAnswersReachTheServer() throws Exception {
        ToolCaseMgrTest.trustTheRoomServer();
        enterLiveRoom();
        JSONObject form = new JSONObject().put("id", "form-1").put("form_number", "1").put("fromNickname", "Teacher").put("fromRole", 0);
        teacher.emit("pubMsg", new JSONObject().put("name", "QuestionnaireIn").put("id", "QuestionnaireIn_1").put("toID", "__all")
                .put("data", form.put("action", "pub").toString()));
        waitFor(() -> FormDataUtil.tkLiveWjDialog != null && FormDataUtil.tkLiveWjDialog.isShowing());
        WebView page = ((TKLiveWebView) FormDataUtil.tkLiveWjDialog.findViewById(R.id.wv_live_wj)).getWebView();
        waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("mode=write"));
        Object bridge = shadowOf(page).getJavascriptInterface("JSWhitePadInterface");
        Method saveAnswer = bridge.getClass().getMethod("saveAnswer", String.class);
        saveAnswer.setAccessible(true);
        saveAnswer.invoke(bridge, "{\"answer\":[\"A\",[\"B\",\"C\"]]}");
        shadowOf(Looper.getMainLooper()).idle();
        teacher.emit("pubMsg", new JSONObject().put("name", "QuestionnaireIn").put("id", "QuestionnaireIn_2").put("toID", "__all")
                .put("data", form.put("action", "end").toString()));
        waitFor(() -> !FormDataUtil.tkLiveWjDialog.isShowing());
        teacher.emit("pubMsg", new JSONObject().put("name", "QuestionnaireIn").put("id", "QuestionnaireIn_3").put("toID", "__all")
                .put("data", form.put("action", "result").toString()));
        waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("mode=preview"));
    }
}
