/*
 * The IM socket connection used by the whole process. Connecting, closing and every write run on
 * one writer thread in the order submitted, while a reader thread per socket splits input into
 * lines and dispatches them. sendMessage registers a callback and a timeout under the packet's
 * uuid. An ACK, a write failure and the timeout each go through finish on the main thread, and
 * only the first to remove the entry calls its callback. AppSession's connected flag is cleared on
 * close and set from the server's login reply.
 */
package com.ixnetor.tongcheng.im.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.config.AppConfig;
import com.ixnetor.tongcheng.im.callback.SendCallback;
import com.ixnetor.tongcheng.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The IM socket: one JSON packet per line. It logs in with the access token, sends packets in
 * order on one writer thread, matches each ACK to its SendCallback by uuid, and hands pushed
 * packets ("msg", "notice") to the handler given by IMService. Callbacks run on the main thread.
 */
public class IMSocketManager {

    private static final String TAG = IMSocketManager.class.getSimpleName();

    private static IMSocketManager instance;

    /**
     * With one thread, a close queued by disconnect runs after any writes already queued, and
     * writes never interleave on the stream.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Both maps are keyed by packet uuid and touched from the main and writer threads; finish
     * removes from both together.
     */
    private final Map<String, SendCallback> callbacks = new ConcurrentHashMap<String, SendCallback>();
    private final Map<String, Runnable> timeouts = new ConcurrentHashMap<String, Runnable>();

    /**
     * volatile because the writer, reader and main threads all read it. close sets it to null
     * before closing the stream, so later writes fail at once with "not connected".
     */
    private volatile Socket socket;
    private String token;
    private Handler packetHandler;

    public static IMSocketManager instance() {
        synchronized (IMSocketManager.class) {
            if (instance == null) {
                instance = new IMSocketManager();
            }
            return instance;
        }
    }

    /** Connects (again) with this token; pushed packets go to packetHandler as String objs. */
    public void connect(final String token, Handler packetHandler) {
        this.packetHandler = packetHandler;
        // The same token with an open socket keeps the existing connection, though the handler
        // above is still replaced. A null token falls through, and the queued task only closes.
        if (token != null && token.equals(this.token) && socket != null) {
            return;
        }
        this.token = token;
        reconnectSockerServer();
    }

    public void disconnect() {
        // Cleared first, so reconnect tasks submitted later find no token and stay disconnected.
        token = null;
        writer.execute(new Runnable() {
            @Override
            public void run() {
                close();
            }
        });
    }

    public void reconnectSockerServer() {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                close();
                if (TextUtils.isEmpty(token)) {
                    return;
                }
                try {
                    Socket s = new Socket(AppConfig.imHost, AppConfig.imPort);
                    socket = s;
                    // The reader starts before the login line is written, so the server's login
                    // reply is not missed.
                    startReader(s);
                    JsonObject login = new JsonObject();
                    login.addProperty("type", "login");
                    login.addProperty("token", token);
                    write(login.toString());
                } catch (IOException e) {
                    LogUtils.error(TAG, "connect failed: " + e);
                    // A failed connect or login write leaves the socket null and the connected
                    // flag false; nothing here retries.
                    close();
                }
            }
        });
    }

    /** Sends a packet that expects no ACK (receipts). */
    public void sendPacket(final String payload) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    write(payload);
                } catch (IOException e) {
                    LogUtils.error(TAG, "send failed: " + e);
                    // Receipts have no callback, so a failure only logs and closes; later sends
                    // then fail with "not connected" until a reconnect.
                    close();
                }
            }
        });
    }

    public void sendMessage(final String uuid, final String payload, final SendCallback callback) {
        // The callback and its timeout are registered before the write is queued, so an ACK that
        // comes back at once still finds them.
        callbacks.put(uuid, callback);
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (finish(uuid) != null) {
                    callback.onTimeout();
                }
            }
        };
        timeouts.put(uuid, timeout);
        // The timeout counts from this call, not from the write. A callback built with 10000 gets
        // onTimeout about 10 s later if nothing else finished it first.
        mainHandler.postDelayed(timeout, callback.getTimeoutMillis());
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    write(payload);
                } catch (IOException e) {
                    LogUtils.error(TAG, "send failed: " + e);
                    // Posted to the main thread, so failure, ACK and timeout all call finish on
                    // one thread and exactly one of them reaches the callback.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (finish(uuid) != null) {
                                callback.onFaild();
                            }
                        }
                    });
                }
            }
        });
    }

    private SendCallback finish(String uuid) {
        // Removing the pending timeout stops a late onTimeout after success or failure. A null
        // result tells the caller that another outcome already handled this uuid.
        Runnable timeout = timeouts.remove(uuid);
        if (timeout != null) {
            mainHandler.removeCallbacks(timeout);
        }
        return callbacks.remove(uuid);
    }

    private void write(String payload) throws IOException {
        // Read once into a local so a concurrent close cannot null it between the check and the
        // write.
        Socket s = socket;
        if (s == null) {
            throw new IOException("not connected");
        }
        OutputStream out = s.getOutputStream();
        // Each packet is one UTF-8 line; the reader splits on that newline.
        out.write((payload + "\n").getBytes("UTF-8"));
        out.flush();
    }

    private void close() {
        Socket s = socket;
        socket = null;
        AppSession.getInstance().setConnected(false);
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                LogUtils.error(TAG, e.toString());
            }
        }
    }

    private void startReader(final Socket s) {
        new Thread("im-reader") {
            @Override
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                    String line;
                    // readLine returns null when the server ends the stream, and closing the
                    // socket from another thread ends it with an exception; either way the loop
                    // stops.
                    while ((line = in.readLine()) != null) {
                        onPacket(line);
                    }
                } catch (Exception e) {
                    LogUtils.error(TAG, "read ended: " + e);
                }
                // Only the reader of the current socket closes it, so a reader of an older socket
                // that ends after a reconnect leaves the new one open.
                if (socket == s) {
                    close();
                }
            }
        }.start();
    }

    private void onPacket(final String line) {
        // Runs on the reader thread. A line that is not a JSON object throws here, which ends the
        // read loop and closes the socket.
        JsonObject packet = new JsonParser().parse(line).getAsJsonObject();
        String type = packet.has("type") ? packet.get("type").getAsString() : "";
        if ("ack".equals(type)) {
            final String uuid = packet.get("uuid").getAsString();
            final String result = packet.get("result").getAsString();
            // The lookup and onSuccess run on the main thread, where timeouts and failures are
            // also handled.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    SendCallback callback = finish(uuid);
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }
            });
        } else if ("login".equals(type)) {
            // Connected only when the login result is "200"; any other result marks the connection
            // down.
            AppSession.getInstance().setConnected("200".equals(packet.get("result").getAsString()));
        } else if (("msg".equals(type) || "notice".equals(type)) && packetHandler != null) {
            // The raw line goes on unchanged with what 0, and IMService parses it again. Other
            // types, or a missing handler, are dropped.
            packetHandler.obtainMessage(0, line).sendToTarget();
        }
    }
}
