/* Part of the stand-in for the app's backend (see StubServer): the IM chat socket on 127.0.0.1. TCP, UTF-8, one
 * JSON object a line: login with the token (result 200, or 401 and close), heartbeat echo, msg -> ack 200 relayed /
 * 210 undeliverable (unknown to_id, to_id blacked the sender, or a system notice's content_type 11-18, which only
 * the server sends) / 401 not logged in, the packet gets from_id and time and is pushed to to_id when online and
 * kept in its queue until a receipt with its uuid comes back; every kept packet is pushed again at login. */
package stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

class ImServer {
    private final StubServer server;
    private final ServerSocket socket;
    private final Map<Long, Conn> online = new HashMap<>();

    ImServer(StubServer server, int port) throws IOException {
        this.server = server;
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        daemon(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    daemon(() -> session(new Conn(s)));
                } catch (IOException e) {
                    // closed
                }
            }
        });
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stub-im");
        t.setDaemon(true);
        t.start();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
        synchronized (server) {
            for (Conn c : online.values()) c.close();
            online.clear();
        }
    }

    /** Called with the server's lock held. */
    void push(long to, Map<String, Object> packet) {
        Conn c = online.get(to);
        if (c != null) c.send(packet);
    }

    private static Map<String, Object> packet(String type, String uuid, String result) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("type", type);
        if (uuid != null) p.put("uuid", uuid);
        if (result != null) p.put("result", result);
        return p;
    }

    @SuppressWarnings("unchecked")
    private void session(Conn c) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.s.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                Map<String, Object> p;
                try {
                    p = (Map<String, Object>) Json.parse(line);
                } catch (RuntimeException e) {
                    continue;
                }
                synchronized (server) {
                    if (!handle(c, p)) return;
                }
            }
        } catch (IOException e) {
            // connection dropped
        } finally {
            synchronized (server) {
                if (c.user != null && online.get(c.user) == c) online.remove(c.user);
            }
            c.close();
        }
    }

    /** Handles one packet; false closes the connection. */
    private boolean handle(Conn c, Map<String, Object> p) {
        String type = StubServer.str(p.get("type")), uuid = (String) p.get("uuid");
        switch (type) {
            case "login": {
                Map<String, Object> u = server.byToken(StubServer.str(p.get("token")));
                if (u == null) {
                    c.send(packet("login", null, "401"));
                    return false;
                }
                c.user = StubServer.id(u);
                Conn old = online.put(c.user, c);
                if (old != null && old != c) old.close();
                c.send(packet("login", null, "200"));
                for (Map<String, Object> kept : new ArrayList<>(server.queues.getOrDefault(c.user, new ArrayList<>())))
                    c.send(kept);
                return true;
            }
            case "heartbeat":
                c.send(packet("heartbeat", null, null));
                return true;
            case "receipt":
                if (c.user != null && server.queues.containsKey(c.user))
                    server.queues.get(c.user).removeIf(k -> p.get("uuid") != null && p.get("uuid").equals(k.get("uuid")));
                return true;
            case "msg": {
                if (uuid == null) uuid = UUID.randomUUID().toString();
                if (c.user == null) {
                    c.send(packet("ack", uuid, "401"));
                    return true;
                }
                long to = StubServer.num(p.get("to_id"));
                Map<String, Object> target = server.users.get(to);
                long kind = StubServer.num(p.get("content_type"));
                if (target == null || kind >= 11 && kind <= 18 || StubServer.find(server.blacks, to, c.user) != null) {
                    c.send(packet("ack", uuid, "210"));
                    return true;
                }
                Map<String, Object> m = new LinkedHashMap<>(p);
                m.put("uuid", uuid);
                m.put("to_id", to);
                m.put("from_id", c.user);
                m.put("time", System.currentTimeMillis());
                server.messages.add(m);
                server.deliver(to, m);
                // a first message counts as a hello (the app greets by voice this way); a seed user greets back
                if (StubServer.find(server.hellos, c.user, to) == null)
                    server.hello(server.users.get(c.user), target, "chat", false);
                c.send(packet("ack", uuid, "200"));
                return true;
            }
            default:
                return true;
        }
    }

    private static class Conn {
        final Socket s;
        Long user;
        private Writer out;

        Conn(Socket s) {
            this.s = s;
            try {
                out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                close();
            }
        }

        void send(Map<String, Object> packet) {
            try {
                out.write(Json.write(packet) + "\n");
                out.flush();
            } catch (IOException | RuntimeException e) {
                close();
            }
        }

        void close() {
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
