/*
 * Opens a socket.io connection over websocket only, registers one listener per configured event,
 * and turns each incoming event into a RoomListener callback. Outgoing messages are emitted with
 * an ack that routes the server reply back the same way. init must run before connect, because
 * connect reads the url, event list, secure flag and path that init stores. All access to the
 * socket goes through mSocketLock. The optional TLS client is built once when the class loads and
 * is used only when the secure flag is set.
 */
package com.velmeren.signaling;

import android.content.Context;
import android.text.TextUtils;

import com.velmeren.room.TKRoomManagerImpl;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

import thirdpatry.elvishew.xlog.XLog;
import okhttp3.OkHttpClient;

/**
 * Socket.io signaling. Every event named in params.methods is forwarded to the RoomListener,
 * tagged "signalConnection_velmeRen". Ack replies go to onRoomResponse.
 */
public class SignalConnectionSocketImp extends SignalConnection<SignalConnectionSocketImp.Params> {
    public static final String TAG = "SignalConnection";
    /**
     * Built once by the static initializer; it stays null if building fails, because the exception
     * is only printed.
     */
    private static OkHttpClient sOkHttpClient;

    static {
        try {
            prepareOkHttpClient();
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }
    }

    public String connectionType;
    private RoomListener listener = null;
    private String[] methods;
    /**
     * Guards mIo, which connect replaces while close, disconnect, connected and sends read it.
     */
    private Object mSocketLock = new Object();
    private Socket mIo;
    private String mStrUrl;
    private boolean userScureSocket = false;
    private boolean roomPlayback = false;
    /**
     * Lets only the first reconnect event after a connect or disconnect reach
     * onRoomConnectionLost; it is reset by connect() and by the connect and disconnect events.
     */
    private boolean reconnectReported;
    /**
     * Default path, replaced by whatever params.path holds once init runs.
     */
    private String path = "/socket.io";

    private SignalCall onRecMsg = new SignalCall() {
        @Override
        public void call(String method, Object... args) {
            if (listener != null) {
                if (method == "connect") {
                    reconnectReported = false;
                    listener.onRoomConnected("signalConnection_velmeRen");
                } else if (method == "disconnect") {
                    reconnectReported = false;
                    // In IM-class rooms the socket is also disconnected here before the listener
                    // is told; args[0] is taken as the reason and turned into a string.
                    if (TK_ROOM_TYPE.isIMClass(TKRoomManagerImpl.getInstance().getRoomType())) {
                        disconnect();
                    }
                    listener.onRoomDisconnected(String.valueOf(args[0]), "signalConnection_velmeRen");
                } else if (method == "reconnect") {
                    if (reconnectReported) {
                        return;
                    }
                    reconnectReported = true;
                    listener.onRoomConnectionLost("signalConnection_velmeRen");
                } else if (method == "reconnect_attempt") {
                    listener.onRoomReconnectAttempt(args, "signalConnection_velmeRen");
                } else if (method == "connect_error" || method == "connect_timeout" || method == "error") {
                    listener.onRoomConnectionError(args, "signalConnection_velmeRen", method);

                } else {
                    // Outside playback, a JSON payload whose non-empty uuid is already in the
                    // shared cacheMap is dropped. For example, two messages with uuid "a" deliver
                    // only the first until disAllConnect clears the cache. An empty uuid is stored
                    // but never filters anything.
                    if (!roomPlayback && args.length > 0 && args[0] instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) args[0];
                        if (jsonObject.has("uuid")) {
                            String uuid = jsonObject.optString("uuid");
                            // drop messages whose uuid was already delivered
                            if (!TextUtils.isEmpty(uuid) && cacheMap.containsKey(uuid)) {
                                return;
                            }
                            cacheMap.put(uuid, uuid);
                        }
                    }
                    listener.onRoomNotification(method, args, "signalConnection_velmeRen", false);
                }
            }
        }
    };
    private SignalAck onResponse = new SignalAck() {
        @Override
        public void call(String method, Object[] args, Object callback, Object userarg) {
            if (listener != null) {
                listener.onRoomResponse(method, args, callback, userarg, "signalConnection_velmeRen");
            }
        }
    };


    public SignalConnectionSocketImp() {
    }

    /**
     * Loads a JKS keystore from a file relative to the working directory and uses it both for
     * client keys and for trusted certificates, so the server certificate must chain to an entry
     * in that store. The hostname check accepts only localhost. The first trust manager is cast to
     * X509TrustManager, which OkHttp needs alongside the socket factory.
     */
    private static void prepareOkHttpClient() throws GeneralSecurityException, IOException {
        final KeyStore keyStore = KeyStore.getInstance("JKS");
        final File file = new File("src/test/resources/keystore.jks");
        try (FileInputStream in = new FileInputStream(file)) {
            keyStore.load(in, "password".toCharArray());
        }

        final KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("SunX509");
        keyManagerFactory.init(keyStore, "password".toCharArray());

        final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("SunX509");
        trustManagerFactory.init(keyStore);

        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);

        sOkHttpClient = new OkHttpClient.Builder()
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return hostname.equals("localhost");
                    }
                })
                .sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagerFactory.getTrustManagers()[0])
                .build();
    }

    @Override
    public void close() {
        synchronized (mSocketLock) {
            if (mIo != null) {
                mIo.close();
            }
        }
    }

    @Override
    public void connect() {
        // Returns early when a socket is already connected, so repeated calls do not open a second
        // one.
        if (connected()) {
            return;
        }
        if (TextUtils.isEmpty(mStrUrl)) {
            XLog.i("connect url =  null", "SignalConnection", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        reconnectReported = false;
        IO.Options opt = new IO.Options();
        // With the secure flag set, both HTTP calls and the websocket use the prepared
        // OkHttpClient; otherwise the library defaults apply.
        if (userScureSocket) {
            opt.callFactory = sOkHttpClient;
            opt.webSocketFactory = sOkHttpClient;
        }

        opt.transports = new String[]{"websocket"};
        opt.forceNew = false;
        // Reconnection is left to the client library; its reconnect events come back through
        // onRecMsg only when their names are listed in methods.
        opt.reconnection = true;
        opt.path = path;
        synchronized (mSocketLock) {
            try {
                mIo = IO.socket(mStrUrl, opt);
                XLog.i("connect = url = " + mStrUrl + " opt = " + opt.path, "SignalConnection", Thread.currentThread().getStackTrace()[2].getLineNumber());

            } catch (URISyntaxException e) {
                // A malformed url is rethrown unchecked, so callers of connect see a
                // RuntimeException rather than a silent return.
                throw new RuntimeException(e);
            }
            // Listeners are attached before mIo.connect() so that no event from the new socket is
            // missed; a methods array that init never set fails here.
            for (int i = 0; i < methods.length; i++) {
                mIo.on(methods[i], new ListenerEx(methods[i], onRecMsg));
            }
            mIo.connect();
        }
    }

    @Override
    public boolean connected() {
        // Returns false before the first connect, since mIo is still null.
        synchronized (mSocketLock) {
            if (mIo != null) {
                return mIo.connected();
            }
            return false;
        }
    }

    @Override
    public void destory() {
    }

    @Override
    public void disconnect() {
        synchronized (mSocketLock) {
            if (mIo != null) {
                mIo.disconnect();
            }
        }
    }

    @Override
    public String getConnectionType() {
        return "signalConnection_velmeRen";
    }

    @Override
    public void getGroupOnlineMemberCount(OnlineMemberCountCallback onlineMemberCountCallback) {
    }

    @Override
    public void init(Context context, Params params, RoomListener roomListener) {
        // Only stores settings; no socket exists until connect is called.
        this.mStrUrl = params.uri;
        listener = roomListener;
        this.methods = params.methods;
        this.userScureSocket = params.userScureSocket;
        this.roomPlayback = params.roomPlayback;
        this.path = params.path;
        connectionType = "signalConnection_velmeRen";
    }

    @Override
    public void sendMessageToConnection(String event, Object callback, Object... args) {
        // Without a socket the message is dropped; otherwise args go out as the event payload and
        // the reply comes back through AckEx with a null userarg.
        synchronized (mSocketLock) {
            if (mIo != null) {
                mIo.emit(event, args, new AckEx(event, callback, null, onResponse));
            }
        }
    }

    /**
     * Carries the event name, the caller's callback object and userarg with each emit, because the
     * library's Ack receives only the reply arguments.
     */
    public class AckEx implements Ack {
        public final String event;
        public final Object object;
        public final SignalAck fn;
        public final Object userarg;

        public AckEx(String method, Object callback, Object userarg, SignalAck onResCallback) {
            event = method;
            object = callback;
            this.fn = onResCallback;
            this.userarg = userarg;
        }

        @Override
        public void call(Object... args) {
            this.fn.call(this.event, args, this.object, this.userarg);
        }
    }

    /**
     * Binds an event name to the shared onRecMsg, because Emitter.Listener's call does not receive
     * the event name.
     */
    public class ListenerEx implements Emitter.Listener {
        public final String event;
        public final SignalCall fn;

        public ListenerEx(String method, SignalCall onRecMsgCallback) {
            event = method;
            this.fn = onRecMsgCallback;
        }

        @Override
        public void call(Object... args) {
            this.fn.call(this.event, args);
        }
    }

    /**
     * Settings fixed at construction and read by init; the outer class reads the private fields
     * directly.
     */
    public static class Params extends SignalingParams {
        private String uri;
        private String[] methods;
        private boolean userScureSocket;
        private boolean roomPlayback;
        private String path;

        public Params(String uri, String[] methods, boolean userScureSocket, boolean roomPlayback, String path) {
            super();
            this.uri = uri;
            this.methods = methods;
            this.userScureSocket = userScureSocket;
            this.roomPlayback = roomPlayback;
            this.path = path;
        }
    }

    public interface SignalCall {
        void call(String method, Object... args);
    }

    public interface SignalAck {
        void call(String method, Object[] args, Object callback, Object userarg);
    }
}
