/*
 * Runs TKRoomManager through a room join against a RoomServer started locally from
 * stubs/roomserver/room.json, while a second Socket.IO client, joined as the teacher, records what
 * it receives as strings in otherEvents. A dynamic proxy implements TKRoomManagerObserver and
 * records each callback name in observerCalls. waitFor polls both lists and drains the Robolectric
 * main looper between checks. setUp must start the server and join the teacher before any test
 * runs, and tearDown closes that client before stopping the server. The last two tests call Net
 * against the same server's HTTP port rather than the room.
 */
package com.velmeren.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.velmeren.base.net.GET;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.base.net.POST;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.TkRoomParams;

import io.socket.client.Socket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.Reader;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import roomserver.RoomClients;
import roomserver.RoomServer;

/**
 * A client joins a room through TKRoomManager against the classroom server stand-in; a second
 * client (a plain Socket.IO client in the same room) sees it join, gets its pubMsg and property
 * change, sees its audio stream published when the teacher sets its publish state, and sees it
 * leave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TKRoomManagerTest {

    /**
     * Room serial shared by the teacher client in setUp and the first join test; the second join
     * test joins serial 1000002 instead.
     */
    private static final String SERIAL = "1000001";

    private RoomServer server;
    private int httpPort;
    private Socket other;
    /**
     * Each entry is the event name, a space and the first argument's string form, so otherSaw can
     * match the name as a prefix and any text of the payload.
     */
    private final List<String> otherEvents = new CopyOnWriteArrayList<>();
    private final List<String> observerCalls = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/roomserver/room.json"), StandardCharsets.UTF_8)) {
            server = new RoomServer(reader);
        }
        // The port returned here is the one the joins and the Net base URLs use, so nothing
        // depends on a fixed port.
        httpPort = server.start(0);

        other = RoomClients.join(server, SERIAL, new JSONObject().put("id", "teacher-1").put("nickname", "Teacher").put("role", 0)
                .put("publishstate", 0).put("hasaudio", false).put("hasvideo", false), socket -> {
            // Only these five events are recorded; any other event the teacher client receives
            // never appears in otherEvents or in timeout messages.
            for (String event : new String[]{"participantJoined", "participantLeft", "pubMsg", "setProperty", "onAddStream"}) {
                socket.on(event, args -> otherEvents.add(event + " " + args[0]));
            }
        });
    }

    @After
    public void tearDown() {
        other.close();
        server.stop();
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20 seconds; a failed assertion prints both lists, so a timeout shows how
        // far the exchange got.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; other client saw " + otherEvents + ", observer got " + observerCalls,
                    System.currentTimeMillis() < end);
            // Callbacks posted to the main looper run only when the test idles it, so without this
            // step observerCalls might never fill.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * For example, an entry "participantJoined {...student-1...}" matches prefix
     * "participantJoined" with part "student-1"; the first match returns true at once.
     */
    private boolean otherSaw(String prefix, String part) {
        for (String event : otherEvents) {
            if (event.startsWith(prefix) && event.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void joinTalkPublishAndLeaveAreSeenByTheOtherClient() throws Exception {
        TKRoomManager manager = join(SERIAL);

        // The three waits check that the manager reports its own join, that the teacher sees the
        // student arrive, and that the student is told of the teacher already present.
        waitFor(() -> observerCalls.contains("onRoomJoined"));
        waitFor(() -> otherSaw("participantJoined", "student-1"));
        waitFor(() -> observerCalls.contains("onUserJoined teacher-1"));
        assertEquals("Student", manager.getMySelf().getNickName());

        manager.pubMsg("ClassBegin", "ClassBegin", "__all", new JSONObject().put("topic", "lesson 1").toString(), true, 0);
        waitFor(() -> otherSaw("pubMsg", "ClassBegin"));
        manager.changeUserProperty("student-1", "__all", "raisehand", true);
        waitFor(() -> otherSaw("setProperty", "raisehand"));

        // Setting the student's publishstate to 1 from the teacher client should make the student
        // publish, which the teacher sees as onAddStream carrying student-1.
        other.emit("setProperty", new JSONObject().put("id", "student-1").put("toID", "__all")
                .put("properties", new JSONObject().put("publishstate", 1)));
        waitFor(() -> otherSaw("onAddStream", "student-1"));

        manager.leaveRoom();
        waitFor(() -> otherSaw("participantLeft", "student-1"));
        waitFor(() -> observerCalls.contains("onRoomLeaved"));
    }

    @Test
    public void aConfigWithoutBackupLinesStillJoins() throws Exception {
        TKRoomManager manager = join("1000002");

        waitFor(() -> observerCalls.contains("onRoomJoined"));
        manager.leaveRoom();
        waitFor(() -> observerCalls.contains("onRoomLeaved"));
    }

    private TKRoomManager join(String serial) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Every observer method is recorded by name, with the peer id appended when the first
        // argument is a RoomUser, giving for example "onUserJoined teacher-1". Boolean methods
        // return false because a proxy returning null for a primitive return type throws
        // NullPointerException.
        TKRoomManagerObserver observer = (TKRoomManagerObserver) Proxy.newProxyInstance(
                TKRoomManagerObserver.class.getClassLoader(), new Class[]{TKRoomManagerObserver.class},
                (proxy, method, args) -> {
                    StringBuilder call = new StringBuilder(method.getName());
                    if (args != null && args.length > 0 && args[0] instanceof RoomUser) {
                        call.append(' ').append(((RoomUser) args[0]).getPeerId());
                    }
                    observerCalls.add(call.toString());
                    return method.getReturnType() == boolean.class ? false : null;
                });
        // RECORD_AUDIO is granted before joining, so the audio publish in the first test is not
        // blocked by a missing permission.
        shadowOf((Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TKRoomManager manager = TKRoomManager.getInstance();
        // The manager is a singleton, so init and observer registration happen again on each join,
        // before joinRoom, so that no early callback is missed.
        manager.init(context, "app", new TkRoomParams());
        manager.registerRoomObserver(observer);

        RoomParams params = new RoomParams();
        params.setHost(server.getHost());
        params.setPort(httpPort);
        params.setRoomId(serial);
        params.setUserId("student-1");
        params.setNickname("Student");
        params.setUserRole(2);
        // A return of 0 only means the join was started; the tests then wait on observerCalls for
        // onRoomJoined.
        assertEquals(0, manager.joinRoom(params, new HashMap<>()));
        return manager;
    }

    @Test
    public void userJsonIsReadWithItsProperties() {
        // The properties value is itself a JSON string, so parseJson must decode it a second time
        // to reach nickname and role.
        RoomUser user = new RoomUser().parseJson("{\"id\":\"student-1\",\"properties\":\"{\\\"nickname\\\":\\\"Xiaoming\\\",\\\"role\\\":2}\"}");

        assertEquals("Xiaoming", user.getNickName());
        assertEquals(2, user.getRole());
        assertEquals("student-1", user.getPeerId());
    }

    interface ClientIp {
        /**
         * Both methods target the same path: asMap by GET with a Map reply type, and asText by
         * POST with a second annotation after its POST.
         */
        @GET("ClientAPI/getClientIP")
        void asMap(String baseUrl, String query, NetService.Respose<Map<String, Object>> respose);

        @POST("ClientAPI/getClientIP")
        @Deprecated
        void asText(String baseUrl, Map<String, String> form, NetService.Respose<String> respose);
    }

    /** A reply whose type only names String among its arguments is parsed, not passed as text. */
    @Test
    public void netParsesAReplyOfAMapType() throws Exception {
        BlockingQueue<Object> got = new LinkedBlockingQueue<>();
        // The assertion expects the reply's "ip" entry to equal the server host, since the client
        // connects from that host.
        new Net().request(ClientIp.class).asMap("http://" + server.getHost() + ":" + httpPort, "", new NetService.Respose<Map<String, Object>>() {
            @Override
            public void onSuccess(int code, String message, String response, Map<String, Object> result) {
                got.add(result.get("ip"));
            }

            @Override
            public void onError(int code, String errorMessage) {
                // Errors go into the same queue, so a failed request shows its message in the
                // assertion instead of as a 10-second poll timeout returning null.
                got.add(errorMessage);
            }
        });
        assertEquals(server.getHost(), got.poll(10, TimeUnit.SECONDS));
    }

    /** A method with another annotation after its POST still goes to the POST's path. */
    @Test
    public void netKeepsThePathOfAMethodWithAnotherAnnotation() throws Exception {
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        new Net().request(ClientIp.class).asText("http://" + server.getHost() + ":" + httpPort, new HashMap<>(), new NetService.Respose<String>() {
            @Override
            public void onSuccess(int code, String message, String response, String result) {
                got.add(result);
            }

            @Override
            public void onError(int code, String errorMessage) {
                got.add(errorMessage);
            }
        });
        assertTrue(got.poll(10, TimeUnit.SECONDS).contains(server.getHost()));
    }
}
