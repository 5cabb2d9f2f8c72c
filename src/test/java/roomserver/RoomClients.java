package roomserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.json.JSONObject;

/** Another user's Socket.IO client of a classroom server stand-in, in the room tests. */
public final class RoomClients {
    private RoomClients() {
    }

    /** Another user of the room: a Socket.IO client that joins it with these properties; listen sets its handlers before it connects. */
    public static Socket join(RoomServer server, String serial, JSONObject properties, Consumer<Socket> listen) throws Exception {
        IO.Options options = new IO.Options();
        // WebSocket only, and forceNew gives a fresh manager, so this client shares no connection
        // with other clients of the same URL in this JVM.
        options.transports = new String[]{"websocket"};
        options.forceNew = true;
        Socket socket = IO.socket("http://" + server.getHost() + ":" + server.getSocketPort(), options);
        // Handlers are set before connect so that no event sent while joining is missed.
        listen.accept(socket);
        socket.connect();
        // The ack runs on the client's event thread, hence a thread-safe list.
        List<Object> joined = new CopyOnWriteArrayList<>();
        socket.emit("joinRoom", new Object[]{new JSONObject().put("properties", properties)
                .put("roominfo", new JSONObject().put("roomid", serial))}, args -> joined.add(args[0]));
        waitFor(() -> !joined.isEmpty());
        assertEquals("0", String.valueOf(joined.get(0)));
        return socket;
    }

    /**
     * Allows 20 s and fails inside the loop on time-out; it idles the main looper so that app work
     * posted there can go on.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
