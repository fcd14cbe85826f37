/* Part of the server stand-in: the front of its HTTP port. Through a proxy the JDK's HttpURLConnection (the JVM
 * under Robolectric) writes a root URL as "POST http://203.0.113.10:8080 HTTP/1.1", with no "/" after the
 * authority where Android's client writes one, and HttpServer can't route a request without a path. The front
 * reads each connection's head, adds that "/", asks for the connection to close after the answer (so a kept-alive
 * connection never carries an unread head), and pipes the rest to the HttpServer both ways. */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

final class PathFront {
    private final ServerSocket socket;
    private final int target;

    PathFront(int port, int target) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.target = target;
        daemon(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    daemon(() -> serve(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() throws IOException {
        socket.close();
    }

    private void serve(Socket client) {
        try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), target)) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b, ends = 0;
            while (ends < 4 && (b = in.read()) != -1) {
                head.write(b);
                ends = b == '\r' || b == '\n' ? ends + 1 : 0;
            }
            String h = head.toString("ISO-8859-1")
                    .replaceFirst("^(\\S+ [a-z]+://[^/\\s]+) ", "$1/ ")
                    .replaceAll("(?im)^(proxy-)?connection:.*\\r\\n", "")
                    .replaceFirst("\\r\\n", "\r\nConnection: close\r\n");
            OutputStream toServer = server.getOutputStream();
            toServer.write(h.getBytes(StandardCharsets.ISO_8859_1));
            toServer.flush();
            daemon(() -> pipe(in, toServer));
            pipe(server.getInputStream(), c.getOutputStream());
        } catch (IOException ignored) {
            // the client or the server went away
        }
    }

    private static void pipe(InputStream from, OutputStream to) {
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = from.read(buf)) != -1; ) {
                to.write(buf, 0, n);
                to.flush();
            }
        } catch (IOException ignored) {
            // closed
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stub-http-front");
        t.setDaemon(true);
        t.start();
    }
}
