package roomserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zalnotra.room.RoomClient;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** The clients of a classroom server stand-in in the room tests: another user's Socket.IO client, and the app's own join. */
public final class RoomClients {
    private RoomClients() {
    }

    /** Another user of the room: a Socket.IO client that joins it with these properties; listen sets its handlers before it connects. */
    public static Socket join(RoomServer server, String serial, JSONObject properties, Consumer<Socket> listen) throws Exception {
        IO.Options options = new IO.Options();
        options.transports = new String[]{"websocket"};
        options.forceNew = true;
        Socket socket = IO.socket("http://" + server.getHost() + ":" + server.getSocketPort(), options);
        listen.accept(socket);
        socket.connect();
        List<Object> joined = new CopyOnWriteArrayList<>();
        socket.emit("joinRoom", new Object[]{new JSONObject().put("properties", properties)
                .put("roominfo", new JSONObject().put("roomid", serial))}, args -> joined.add(args[0]));
        waitFor(() -> !joined.isEmpty());
        assertEquals("0", String.valueOf(joined.get(0)));
        return socket;
    }

    /** The join parameters of student-1 for the room on this server, as the lesson screen hands them to RoomClient. */
    public static Map<String, Object> studentParams(RoomServer server, int httpPort, String serial) {
        Map<String, Object> params = new HashMap<>();
        params.put("host", server.getHost());
        params.put("port", httpPort);
        params.put("serial", serial);
        params.put("userid", "student-1");
        params.put("nickname", "Student");
        params.put("userrole", 2);
        params.put("password", "");
        return params;
    }

    /** The app joins the room through RoomClient from a screen of its own; returns the screen the join starts. */
    public static Intent appJoins(Map<String, Object> params) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RoomClient.getInstance().joinRoom(caller, params);
        waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
        return shadowOf(caller).getNextStartedActivity();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
