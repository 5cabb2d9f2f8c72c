/* Part of the classroom server stand-in (not served): the room's one port speaks both plain http (the
 * room SDK's calls) and https (the tools' file server calls, e.g. the voice answer's upload). Each
 * connection is handed, by its first byte (0x16 starts a TLS handshake), to the plain or the TLS
 * server behind it. The TLS side uses the loopback certificate in roomserver.p12 (127.0.0.1,
 * localhost; store password "roomserver"). Loopback only.
 */
package roomserver;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class PortFront {

    static final String KEYSTORE = System.getProperty("roomserver.keystore", "stubs/roomserver/roomserver.p12");
    static final char[] PASSWORD = "roomserver".toCharArray();

    private final ServerSocket server;

    /** Listens on host:port (0 = a free one), handing plain connections to plainPort and TLS ones to tlsPort. */
    PortFront(String host, int port, int plainPort, int tlsPort) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName(host));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    Thread handler = new Thread(() -> hand(client, host, plainPort, tlsPort), "roomserver-front");
                    handler.setDaemon(true);
                    handler.start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "roomserver-accept");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() throws IOException {
        server.close();
    }

    /** The TLS context of the https side, from the loopback key store. */
    static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, PASSWORD);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static void hand(Socket client, String host, int plainPort, int tlsPort) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            int first = in.read();
            if (first < 0) {
                return;
            }
            try (Socket target = new Socket(host, first == 0x16 ? tlsPort : plainPort)) {
                OutputStream out = target.getOutputStream();
                out.write(first);
                Thread back = new Thread(() -> pipe(target, c), "roomserver-front-back");
                back.setDaemon(true);
                back.start();
                pipe(c, target);
                back.join();
            }
        } catch (IOException | InterruptedException ignored) {
            // The client or the server closed the connection.
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // Either side closed.
        }
    }
}
