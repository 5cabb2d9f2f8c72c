/*
 * Robolectric tests that drive the app's one-to-many room screen from both ends. setUp reads the
 * test's name to pick the student or teacher account, joins a second socket client to the room
 * server and opens room 504. Each test then either emits pubMsg, sendMessage or setProperty from
 * that client or clicks the app's views. waitFor pumps the main looper until the app's reaction
 * shows, or until teacherEvents (everything the second client received) holds the expected
 * message. tearDown dismisses the popups and resets the tool utilities obtained through
 * getInstance before closing the socket and leaving the room, so the next test starts without
 * them.
 */
package com.zalnotra.toolcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.TKVideoMirrorMode;
import com.zalnotra.R;
import com.obnovex.customized.activity.NewOnetoManyActivity;
import com.zendavo.chinese.AppStartTest;
import com.zendavo.chinese.mvp.ui.activity.CourseRoomTest;
import com.zalnotra.oralEvaluation.OralPopupWindow;
import com.zalnotra.oralEvaluation.OralResultPopupWindow;
import com.zalnotra.oralEvaluation.PrivateInfo;
import com.zalnotra.entity.ChatData;
import com.zalnotra.room.RoomSession;
import com.zalnotra.utils.OralUtil;
import com.zalnotra.utils.TKVoiceTestUtil;
import com.zalnotra.toolcase.answer.AnswerPopupWindow;
import com.zalnotra.toolcase.answer.AnswerStatisticsView;
import com.zalnotra.toolcase.answer.PublishAnswerView;
import com.zalnotra.toolcase.answer.TKCustomEditText;
import com.zalnotra.toolcase.toolsmenu.SmallToolsEnum;
import com.zalnotra.toolcase.toolsmenu.ToolsPopupWindow;
import com.zalnotra.setting.NetworkStatusPopupWindow;
import com.zalnotra.setting.SettingPopupWindow;
import com.zalnotra.setting.VideoMirrorPopupWindow;
import com.zalnotra.utils.MemberRaiseHandutil;
import com.zalnotra.utils.SharePreferenceUtil;
import com.zalnotra.viewutils.TeacherRaseHandPopWindowUtil;
import com.zalnotra.ui.dialog.TkLiveRedPacketDialog;

import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import roomserver.RoomClients;
import roomserver.RoomServer;

/**
 * The student signs in, enters the small-class lesson (504) from the course screen and passes device
 * testing into the app's one-to-many room screen (NewOnetoManyActivity), joined to the classroom
 * server stand-in; a second client (the teacher) publishes tool messages, which reach the tools
 * through the screen's onRemotePubMsg and ToolCaseMgr. In the tests named teacher* the app's user is
 * the teacher account (data.json) and the second client is a student.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class ToolCaseMgrTest {

    /**
     * The room serial used to join the second client; it is also part of the Question message id
     * ("Question_room-504") and of the prefix the oral test expects in the evaluation credentials.
     */
    static final String SERIAL = "room-504";
    /**
     * setUp signs in with this account unless the test name starts with "teacher", in which case
     * it uses TEACHER_PHONE.
     */
    static final String STUDENT_PHONE = "13800000001";
    static final String TEACHER_PHONE = "13800000003";

    /**
     * Returned by CourseRoomTest.signInWithRooms in setUp and handed back to CourseRoomTest.leave
     * in tearDown.
     */
    private RoomServer server;
    /**
     * The second client in the room. In the teacher* tests it joins as the student "student-2", so
     * the name only fits the other tests.
     */
    private Socket teacher;
    /**
     * Socket listeners append to this list from the socket's threads while test code streams over
     * it. Copy-on-write lets that iteration run without a ConcurrentModificationException.
     */
    private final List<String> teacherEvents = new CopyOnWriteArrayList<>();
    /**
     * The room screen returned by CourseRoomTest.openRoom; tests reach its title bar and root
     * holder views directly.
     */
    private NewOnetoManyActivity screen;
    /** The app user's peer id in the room: the account's id. */
    private String me;
    /**
     * Gives setUp the running test's method name, so the account and the second client's role can
     * be chosen before the test body runs.
     */
    @Rule
    public TestName testName = new TestName();

    /**
     * The room server's loopback certificate is trusted from the start (the JDK's TLS reads these
     * settings): HttpHelp makes its https client, with the trust it has then, already in device testing.
     */
    @BeforeClass
    public static void trustTheRoomServer() {
        // Set in @BeforeClass so the trust store is in place before setUp signs in and before the
        // first https client is built.
        System.setProperty("javax.net.ssl.trustStore", "stubs/roomserver/roomserver.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "roomserver");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** The other client of the room, recording what it receives: the teacher, or a student when the app's user teaches. */
    static Socket otherClient(RoomServer server, boolean appTeaches, List<String> events) throws Exception {
        // The second client always takes the role opposite the app's user: role 2 "student-2" when
        // the app teaches, otherwise role 0 "teacher-1". The tests match on these ids and the
        // nicknames "Student2" and "Teacher".
        return RoomClients.join(server, SERIAL, appTeaches ? new JSONObject().put("id", "student-2").put("nickname", "Student2").put("role", 2)
                : new JSONObject().put("id", "teacher-1").put("nickname", "Teacher").put("role", 0), socket -> {
            // Listeners are attached in the join callback, so messages arriving right after the
            // join are recorded too. Each one is stored as "event payload". Because a pubMsg's
            // data field is itself a JSON string, its inner quotes show up escaped, which is why
            // several tests match on \\\" sequences.
            for (String event : new String[]{"pubMsg", "delMsg", "setProperty", "sendMessage"}) {
                socket.on(event, args -> events.add(event + " " + args[0]));
            }
        });
    }

    @Before
    public void setUp() throws Exception {
        // Any test whose name begins with "teacher" runs with the app signed in as the teacher.
        boolean appTeaches = testName.getMethodName().startsWith("teacher");
        server = CourseRoomTest.signInWithRooms(appTeaches ? TEACHER_PHONE : STUDENT_PHONE);
        teacher = otherClient(server, appTeaches, teacherEvents);
        screen = CourseRoomTest.openRoom(504, NewOnetoManyActivity.class);
        // Used to build the per-user message ids the tests wait for, such as
        // "SendVoiceAnsweringResult_" + me.
        me = TKRoomManager.getInstance().getMySelf().getPeerId();
    }

    @After
    public void tearDown() throws Exception {
        // The method name is spelled as the popup class declares it.
        NewMessageReminderPopWindow.getInstance().dissmis();
        OralUtil.getInstance().closeAllORalPop();
        TKVoiceTestUtil.getInstance().reset();
        // The second client leaves before the app's screen leaves the room and the server is
        // handed to CourseRoomTest.leave.
        teacher.close();
        CourseRoomTest.leave(screen, server);
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Twenty-second deadline. On timeout, the assertion message lists everything the second
        // client received, which shows how far the exchange got.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; the teacher saw " + teacherEvents, System.currentTimeMillis() < end);
            // Runs the tasks queued on the main looper, so work that socket threads posted reaches
            // the views. The 20 ms sleep then gives the network threads time to make progress
            // before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Sends a pubMsg as the second client. data is serialized to a string and save is set to true.
     * toID picks the audience, for example "__all" or "__allExceptAuditor".
     */
    private void teacherPublishes(String name, String id, String toID, JSONObject data) throws Exception {
        teacher.emit("pubMsg", new JSONObject().put("name", name).put("id", id).put("toID", toID)
                .put("data", data.toString()).put("save", true));
    }

    /** The teacher publishes a choice question; the student sees the card, submits, and sees the results. */
    @Test
    public void answerCard() throws Exception {
        // Class is started first, so the room is in session when the question arrives.
        teacherPublishes("ClassBegin", "ClassBegin", "__all", new JSONObject());
        JSONArray options = new JSONArray();
        // Builds three options, A, B and C, with answerIndex 0 to 2. For i = 1 the answer is "B"
        // and hasChose is true, and rightOptions [1] below makes B the correct one.
        for (int i = 0; i < 3; i++) {
            options.put(new JSONObject().put("hasChose", i == 1).put("answer", String.valueOf((char) ('A' + i))).put("answerIndex", i));
        }
        JSONObject question = new JSONObject().put("options", options).put("action", "start")
                .put("rightOptions", new JSONArray().put(1)).put("quesID", "ques_1")
                .put("state", new JSONObject().put("questionType", "ChoiceQuestion").put("options", options));
        // The question is addressed to everyone except auditors, under the id "Question_room-504",
        // with action "start".
        teacherPublishes("Question", "Question_" + SERIAL, "__allExceptAuditor", question);
        AnswerPopupWindow card = AnswerPopupWindow.getInstance();
        // The answer card appears only after the socket message has been handled on the main
        // thread, so the test waits rather than checking once.
        waitFor(() -> card.isShowing());
        PublishAnswerView publish = card.contentView.findViewById(R.id.publish_answer_view);
        assertEquals(View.VISIBLE, publish.getVisibility());
        GridView grid = publish.findViewById(R.id.gridview);
        // One grid cell per published option: three.
        assertEquals(3, grid.getAdapter().getCount());

        // Builds position 1's row through the adapter and clicks its checkbox, which selects B,
        // the right option, before committing.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.checkbox).performClick();
        publish.findViewById(R.id.tv_answer_commit).performClick();
        // Choosing B should produce an AnswerCommit whose escaped data carries "isRight":1.
        waitFor(() -> teacherEvents.stream().anyMatch(e -> e.startsWith("pubMsg") && e.contains("AnswerCommit") && e.contains("\\\"isRight\\\":1")));

        // Statistics state: one answer, on B (result [0,1,0], resultNum 1), with 30 seconds of
        // answering time.
        JSONObject results = new JSONObject().put("questionType", "ChoiceQuestion").put("options", options)
                .put("result", new JSONArray().put(0).put(1).put(0)).put("resultNum", 1).put("ansTime", 30)
                .put("rightOptions", new JSONArray().put(1));
        // The question is ended first, and then the result is published with hasPub true. After
        // that the card should switch from answering to statistics.
        teacherPublishes("Question", "Question_" + SERIAL, "__allExceptAuditor", new JSONObject().put("options", options)
                .put("action", "end").put("rightOptions", new JSONArray().put(1)).put("quesID", "ques_1").put("state", results));
        teacherPublishes("PublishResult", "PublishResult", "__allExceptAuditor", new JSONObject().put("result", results.get("result"))
                .put("resultNum", 1).put("ansTime", 30).put("rightOptions", new JSONArray().put(1)).put("hasPub", true));
        AnswerStatisticsView statistics = card.contentView.findViewById(R.id.answer_statistics_view);
        TextView rightOrMine = statistics.findViewById(R.id.tv_answer_right_or_my);
        // The statistics line should begin with the localized "right answer" text followed by B,
        // the letter at rightOptions [1].
        String right = screen.getString(R.string.answer_right) + "B";
        waitFor(() -> statistics.getVisibility() == View.VISIBLE && rightOrMine.getText().toString().startsWith(right));
        assertEquals(View.GONE, publish.getVisibility());

        // A second question right after: the student's first answer to it goes out whole, not as a change to the first.
        teacherPublishes("Question", "Question_" + SERIAL, "__allExceptAuditor", question.put("quesID", "ques_2"));
        // question.put on the line above changed the same object's quesID to "ques_2". The publish
        // view coming back shows the card has reopened for answering.
        waitFor(() -> publish.getVisibility() == View.VISIBLE);
        // This time option 0, A, is chosen.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.checkbox).performClick();
        publish.findViewById(R.id.tv_answer_commit).performClick();
        waitFor(() -> teacherEvents.stream().anyMatch(e -> e.startsWith("pubMsg") && e.contains("AnswerCommit") && e.contains("ques_2")));
        // Takes the first recorded commit for ques_2 and checks its content in full.
        String second = teacherEvents.stream().filter(e -> e.contains("AnswerCommit") && e.contains("ques_2")).findFirst().get();
        // modify 0 means the commit is a fresh answer. actions {"0":1} records option 0 as chosen.
        assertTrue(second, second.contains("\\\"modify\\\":0") && second.contains("\\\"actions\\\":{\\\"0\\\":1}"));
    }

    /** An answer field placed on the room screen, typed into past fifty characters: it keeps the first fifty and its counter shows 50/50. */
    @Test
    public void answerFieldKeepsFiftyCharacters() throws Exception {
        TKCustomEditText field = new TKCustomEditText(screen); // nothing in the app places it: it is put on the room screen here
        ((ViewGroup) screen.findViewById(android.R.id.content)).addView(field);
        EditText input = field.findViewById(R.id.tk_edt_input_desc);
        // Appends 51 letters one at a time: i % 26 gives a to z, then a to y. The 51st letter, i =
        // 50, is 'y' (50 % 26 = 24). It is the one dropped, so the kept text ends at 'x' (i = 49).
        for (int i = 0; i < 51; i++) {
            input.append(String.valueOf((char) ('a' + i % 26)));
        }
        assertEquals("abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwx", input.getText().toString());
        // The counter shows typed length over the limit: 50/50.
        assertEquals("50/50", ((TextView) field.findViewById(R.id.tk_tv_number)).getText().toString());
    }

    /** The teacher's toolbox (shown to the teacher only) opens the timer; started, it asks the room for its time and counts down from it. */
    @Test
    public void teacherStartsTheTimerFromTheToolbox() throws Exception {
        // The toolbox checkbox is visible here because the app's user is the teacher.
        assertEquals(View.VISIBLE, screen.titleBarView.cb_tool_case.getVisibility());
        screen.titleBarView.cb_tool_case.performClick();
        // The toolbox opens as a popup whose content view is a RecyclerView grid of tools.
        RecyclerView grid = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The RecyclerView only creates child views once it has been measured and laid out.
        // Picking a child by SmallToolsEnum.timer.ordinal() then relies on the grid listing tools
        // in enum order.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1200, 800);
        grid.getChildAt(SmallToolsEnum.timer.ordinal()).performClick();
        assertTrue(TimerPopupWindow.getInstance().isShow());
        // Opening a tool marks its enum entry as checked.
        assertTrue(SmallToolsEnum.timer.isCheck());

        // The timer popup's content: child 1 is the time text, and child 2 is a row of buttons
        // whose child 1 starts the timer.
        ViewGroup timer = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView time = (TextView) timer.getChildAt(1);
        // The timer starts at five minutes.
        assertEquals("05:00", time.getText().toString());
        ((ViewGroup) timer.getChildAt(2)).getChildAt(1).performClick();
        assertTrue(TimerPopupWindow.isUpdateTime);
        waitFor(() -> {
            // Each pass moves the looper clock on by one second, which drives the countdown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !"05:00".equals(time.getText().toString());
        });
        // A few seconds of looper time have passed, so the shown time is in 04:50 to 04:59.
        assertTrue(time.getText().toString(), time.getText().toString().matches("04:5[0-9]"));
    }

    /** The teacher starts a voice answer; the student's dialog records, and the submitted recording is uploaded and announced. */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void voiceAnswer() throws Exception {
        // The upload goes over https to the room's port (trustTheRoomServer).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        // Class begins before the voice answer starts: a 60-second answer in "zh".
        teacherPublishes("ClassBegin", "ClassBegin", "__all", new JSONObject());
        teacherPublishes("VoiceAnswering", "VoiceAnswering", "__allExceptAuditor",
                new JSONObject().put("status", "start").put("time", 60).put("lang", "zh"));
        // The dialog is added once the VoiceAnswering message has been handled on the main thread.
        waitFor(() -> TKToolVoiceAnswerDialog.getInstance().isAdded());
        View submit = TKToolVoiceAnswerDialog.getInstance().getDialog().findViewById(R.id.tk_tv_va_summit);
        // Each pass moves the looper half a second forward until the submit button becomes enabled
        // while recording.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return submit.isEnabled();
        });
        // The recording has been written as the single file in the app's external "audio"
        // directory.
        assertEquals(1, screen.getExternalFilesDir("audio").list().length);
        submit.performClick();
        // Submitting should upload the file and then publish a result under the per-user id
        // "SendVoiceAnsweringResult_" + me, with "upload" in its content.
        waitFor(() -> teacherEvents.stream().anyMatch(e -> e.startsWith("pubMsg")
                && e.contains("SendVoiceAnsweringResult_" + me + "") && e.contains("upload")));
    }

    /** The app's teacher opens a voice answer from the toolbox and starts it; a student's answer is listed and the teacher plays it. */
    @Test
    public void teacherPlaysAStudentsVoiceAnswer() throws Exception {
        // Here the app teaches, so the toolbox opens. Its grid is laid out as in the timer test,
        // and the voice-answer tool is picked by its enum ordinal.
        screen.titleBarView.cb_tool_case.performClick();
        RecyclerView grid = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1200, 800);
        grid.getChildAt(SmallToolsEnum.voice_answer.ordinal()).performClick();
        waitFor(() -> TKToolVoiceAnswerDialog.getInstance().isAdded());
        View dialog = TKToolVoiceAnswerDialog.getInstance().getDialog().findViewById(android.R.id.content);
        // Pressing start in the teacher's dialog publishes a VoiceAnswering start, which the
        // second client, a student here, receives.
        dialog.findViewById(R.id.tk_tv_va_start).performClick();
        waitFor(() -> teacherEvents.stream().anyMatch(e -> e.startsWith("pubMsg") && e.contains("VoiceAnswering") && e.contains("start")));

        // Gives Robolectric's media player a 3000 ms duration for this data source, so playing the
        // answer's audio URL can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/upload/1.mp3"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The second client answers as student-2 with a relative audio URL.
        teacherPublishes("SendVoiceAnsweringResult", "SendVoiceAnsweringResult_student-2", "__allExceptAuditor",
                new JSONObject().put("id", "student-2").put("nickName", "Student2").put("audioUrl", "/upload/1.mp3"));
        RecyclerView answers = dialog.findViewById(R.id.tk_rv_va_submit);
        // The adapter may not exist yet when the dialog opens, so both its presence and a count of
        // one are awaited.
        waitFor(() -> answers.getAdapter() != null && answers.getAdapter().getItemCount() == 1);
        // Laid out so the RecyclerView creates row 0 and its views can be read and clicked.
        answers.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        answers.layout(0, 0, 600, 600);
        assertEquals("Student2", ((TextView) answers.getChildAt(0).findViewById(R.id.tk_answer_name)).getText().toString());
        View play = answers.getChildAt(0).findViewById(R.id.tk_answer_play);
        play.performClick();
        // The play button turns selected once playback has started.
        waitFor(play::isSelected);
    }

    /** The teacher starts an oral test; the student's popup gets the evaluation credentials from the room, records, submits and sees the result. */
    @Test
    public void oralEvaluation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        // The student speaks: the microphone gives a loud tone (a square wave) the whole time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // The shadowed microphone fills each read with 16-bit samples.
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Writes only the high byte of each two-byte sample and alternates between two
                // values every 40 bytes, keyed on the absolute index i. The i + 1 bound keeps an
                // odd-sized read from writing past its range.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    data[i + 1] = (byte) ((i / 40) % 2 == 0 ? 0x20 : 0xe0);
                }
                // Reporting the full size makes every read a complete buffer, so recording never
                // sees a short read.
                return size;
            }
        });
        // Starts a 30-second oral test of type 0 on "ni hao", with evaluationid 7 and four score
        // thresholds (60, 70, 80, 90).
        teacherPublishes("ClassBegin", "ClassBegin", "__all", new JSONObject());
        teacherPublishes("SpeechAssessment", "SpeechAssessment", "__allExceptAuditor", new JSONObject().put("status", "start")
                .put("time", 30).put("type", 0).put("content", "ni hao").put("condition", 1).put("evaluationid", 7)
                .put("evalMode", 0).put("fraction", new JSONArray().put(60).put(70).put(80).put(90)));
        OralPopupWindow oral = OralPopupWindow.getInstance();
        waitFor(() -> oral.isShowing());
        // The newest popup is the oral popup; its views are read from its content view.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View ready = popup.findViewById(R.id.ready_ll);
        // The ready section is hidden once the countdown before recording has run. Each pass
        // advances the looper by 500 ms.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ready.getVisibility() == View.GONE;
        });
        // The credentials come from the room: the secret id begins with "sts-room-504".
        assertTrue(PrivateInfo.secretId.startsWith("sts-" + SERIAL));
        // Lets half a second of real time pass while recording before commit is pressed.
        Thread.sleep(500);
        popup.findViewById(R.id.commit).performClick();
        // All of the recording carries voice: the evaluation scores it 100, five stars, and the teacher gets the score.
        waitFor(() -> OralResultPopupWindow.getInstance().isShowing());
        // The result popup's fifth star is checked: it must have been built from the yellow star
        // drawable.
        View stars = OralResultPopupWindow.getInstance().getPopupWindow().getContentView();
        assertEquals(R.drawable.tk_oral_star_yellow, shadowOf(((ImageView) stars.findViewById(R.id.tk_iv_result5)).getDrawable()).getCreatedFromResId());
        // The score also goes to the other client, under the per-user id "SpeechAssessmentResult_"
        // + me, with result 100.
        waitFor(() -> teacherEvents.stream().anyMatch(e -> e.startsWith("pubMsg") && e.contains("SpeechAssessmentResult_" + me + "")
                && e.contains("\\\"result\\\":100")));
        // Removes the custom audio source so later tests don't read the square wave.
        ShadowAudioRecord.clearSource();
    }

    /** The student records but doesn't submit: when the oral test's time runs out, the recording is submitted and the popup closes. */
    @Test
    public void oralEvaluationSubmittedWhenTimeRunsOut() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        teacherPublishes("ClassBegin", "ClassBegin", "__all", new JSONObject());
        // Same start as oralEvaluation, but with a 3-second limit and evaluationid 8, so time runs
        // out quickly.
        teacherPublishes("SpeechAssessment", "SpeechAssessment", "__allExceptAuditor", new JSONObject().put("status", "start")
                .put("time", 3).put("type", 0).put("content", "ni hao").put("condition", 1).put("evaluationid", 8)
                .put("evalMode", 0).put("fraction", new JSONArray().put(60).put(70).put(80).put(90)));
        OralPopupWindow oral = OralPopupWindow.getInstance();
        waitFor(() -> oral.isShowing());
        // Each pass advances the looper 500 ms, so the 3-second limit passes after about six
        // passes. The loop ends once the automatic submission has published a result.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return teacherEvents.stream().anyMatch(e -> e.startsWith("pubMsg") && e.contains("SpeechAssessmentResult_" + me + ""));
        });
        // After the automatic submission the oral popup is no longer showing.
        assertTrue(!oral.isShowing());
    }

    /** A red envelope in the teacher's chat: the chat list shows it, the student opens it and the server's share shows. */
    @Test
    public void redPacket() throws Exception {
        // A chat message whose message field is a JSON string with msgtype "redenvelope", id
        // "rp-1" and a blessing text.
        teacher.emit("sendMessage", new JSONObject().put("toID", "__all").put("message", new JSONObject().put("msg", "Red packet")
                .put("msgtype", "redenvelope").put("redpacket_id", "rp-1").put("redpacket_blessing", "Well done").put("type", 0).toString()));
        TkLiveRedPacketDialog dialog = TkLiveRedPacketDialog.getInstance();
        // The dialog exists before it shows, so both the dialog and its showing state are awaited.
        waitFor(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        // The red envelope is also the newest entry in the room's chat list.
        ChatData chat = RoomSession.chatList.get(RoomSession.chatList.size() - 1);
        assertEquals("rp-1", chat.getRedpacket_id());
        TextView blessing = dialog.getView().findViewById(R.id.tk_redpacket_blessing);
        assertEquals("Well done", blessing.getText().toString());

        // Opening the envelope asks the server for this user's share.
        dialog.getView().findViewById(R.id.tk_open_redpacket).performClick();
        TextView amount = dialog.getView().findViewById(R.id.tk_number_redpacket);
        // The share the server returns is displayed as "10".
        waitFor(() -> "10".equals(amount.getText().toString()));
        assertEquals(screen.getString(R.string.redpacket_piece), ((TextView) dialog.getView().findViewById(R.id.tk_redpacket_state)).getText().toString());
    }

    /** The app's teacher sees a student's raised hand in the raise-hand list and the member list, and lets that student upload files. */
    @Test
    public void teacherSeesRaisedHandAndLetsTheStudentUpload() throws Exception {
        // The second client, "student-2" here, raises its hand by setting a property broadcast to
        // "__all".
        teacher.emit("setProperty", new JSONObject().put("id", "student-2").put("toID", "__all")
                .put("properties", new JSONObject().put("raisehand", true)));
        // The room screen puts the raised hand in the teacher's raise-hand list.
        waitFor(() -> !MemberRaiseHandutil.getInstance().getAllRaseHandList().isEmpty());
        // Opening the raise-hand area shows the teacher's popup with one raised hand listed.
        screen.mRootHolder.rase_hand_cl.performClick();
        RecyclerView hands = TeacherRaseHandPopWindowUtil.getInstance().popupWindow.getContentView().findViewById(R.id.teacher_rase_hand_pop_rv);
        assertEquals(1, hands.getAdapter().getItemCount());

        // The member list popup's first row is built through its adapter and belongs to Student2.
        screen.titleBarView.cb_member_list.performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_student_name_data);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Student2", ((TextView) first.findViewById(R.id.tv_student_name)).getText().toString());
        // The row's "more" button opens a panel for that student.
        first.findViewById(R.id.iv_student_more).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Student2", ((TextView) panel.findViewById(R.id.member_tv_student_name)).getText().toString());
        // Allowing uploads should send setProperty with canupload true. properties travels as an
        // object, not a string, so its quotes are not escaped in the recorded event.
        panel.findViewById(R.id.tv_student_up_file).performClick();
        waitFor(() -> teacherEvents.stream().anyMatch(e -> e.startsWith("setProperty") && e.contains("\"canupload\":true")));
    }

    /** The teacher's chat message shows in the room's chat list; the student's reply, typed in the chat input, reaches the teacher. */
    @Test
    public void chat() throws Exception {
        // A plain chat message, type 0, to "__all"; the message field is a JSON string.
        teacher.emit("sendMessage", new JSONObject().put("toID", "__all")
                .put("message", new JSONObject().put("msg", "Hello class").put("type", 0).toString()));
        ListView list = screen.mRootHolder.lv_chat_list;
        waitFor(() -> list.getAdapter().getCount() > 0);
        // The newest row is built through the adapter and shows the second client's nickname,
        // "Teacher", and the text.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("Teacher", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Hello class", ((TextView) row.findViewById(R.id.txt_ch_msg)).getText().toString());

        // Tapping the input opens the chat input popup, which becomes the latest popup window.
        screen.mRootHolder.tv_input.performClick();
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) input.findViewById(R.id.tk_et_chat_input)).setText("Thank you");
        input.findViewById(R.id.tk_btn_chat_send).performClick();
        // The reply arrives at the second client as a sendMessage containing the typed text.
        waitFor(() -> teacherEvents.stream().anyMatch(e -> e.startsWith("sendMessage") && e.contains("Thank you")));
    }

    /** The settings open from the setting button: the mic switch is stored, the mirror choice is kept, the network page opens. */
    @Test
    public void settings() throws Exception {
        // Settings are opened only after the class has begun.
        teacherPublishes("ClassBegin", "ClassBegin", "__all", new JSONObject());
        waitFor(() -> RoomSession.isClassBegin);
        CheckBox settingButton = screen.titleBarView.cb_setting;
        settingButton.performClick();
        View setting = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(SettingPopupWindow.getInstance().isShowing());

        setting.findViewById(R.id.disable_audio_iv).performClick();
        // Switching the mic off stores tk_disableaudio as true in the "RoomNuberAndNick"
        // preferences.
        assertTrue(screen.getSharedPreferences("RoomNuberAndNick", 0).getBoolean("tk_disableaudio", false));

        setting.findViewById(R.id.tk_video_mirror_ll).performClick();
        assertTrue(VideoMirrorPopupWindow.getInstance().isShowing());
        // The mirror modes list is laid out so its rows exist, and row 1 is clicked.
        RecyclerView modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        modes.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        modes.layout(0, 0, 600, 600);
        modes.getChildAt(1).performClick();
        // Row 1 stores the enabled mirror mode's name under "tk_video_mirror".
        assertEquals(TKVideoMirrorMode.TKVideoMirrorModeEnable.name(), SharePreferenceUtil.getString(screen, "tk_video_mirror", ""));

        // The setting button is clicked again, and the network row is then found in the view
        // captured at the first opening.
        settingButton.performClick();
        setting.findViewById(R.id.setting_wifi_ll).performClick();
        assertTrue(NetworkStatusPopupWindow.getInstance().isShowing());
    }
}
