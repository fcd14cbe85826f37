/*
 * Runs the IM layer for the app. On creation it gives both managers the application context,
 * registers and starts them, subscribes to the event bus, and connects if a token is already
 * known. A SUCCESS login event connects; a LOGOUT event disconnects, resets the managers and
 * clears started, so the next connect starts them again. Packets pushed by IMSocketManager reach
 * onPacket on the main thread through packetHandler.
 */
package com.ixnetor.tongcheng.im;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixnetor.tongcheng.Manager.MessageManager;
import com.ixnetor.tongcheng.Manager.PrivateletterNotificationManager;
import com.ixnetor.tongcheng.config.LoginEvent;
import com.ixnetor.tongcheng.im.codec.MessageCodec;
import com.ixnetor.tongcheng.im.manager.IMManager;
import com.ixnetor.tongcheng.im.manager.IMSocketManager;
import com.ixnetor.tongcheng.network.SessionConfig;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * Runs the IM layer: gives the managers their context, connects the socket with the access token
 * once a login succeeds, stores each pushed packet through MessageManager and answers it with a
 * receipt.
 */
public class IMService extends Service {

    private IMManager[] managers = {MessageManager.getInstance(),
            PrivateletterNotificationManager.getInstance()};

    /**
     * True while the managers are registered; connect checks it, so a login after a logout
     * registers them once, not twice.
     */
    private boolean started;

    /**
     * Bound to the main looper, so onPacket and the store calls run on the main thread even though
     * packets are read on the socket's reader thread.
     */
    private Handler packetHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onPacket((String) msg.obj);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        for (IMManager manager : managers) {
            manager.setContext(getApplicationContext());
        }
        startManagers();
        EventBus.getDefault().register(this);
        connect();
    }

    private void startManagers() {
        for (IMManager manager : managers) {
            manager.register();
            manager.onStart();
        }
        started = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; all setup
        // happens in onCreate, not per start.
        return START_STICKY;
    }

    /** Connects with the token of the login, if one was made already. */
    private void connect() {
        // With no token yet nothing connects; a later SUCCESS login event calls this again.
        if (!TextUtils.isEmpty(SessionConfig.accessToken)) {
            if (!started) {
                startManagers();
            }
            IMSocketManager.instance().connect(SessionConfig.accessToken, packetHandler);
        }
    }

    @Subcriber
    public void onLoginEvent(LoginEvent event) {
        if (event == LoginEvent.SUCCESS) {
            connect();
        } else if (event == LoginEvent.LOGOUT) {
            IMSocketManager.instance().disconnect();
            for (IMManager manager : managers) {
                manager.reset();
            }
            started = false;
        }
    }

    final void onPacket(String line) {
        // Message type 0 is only a default; parse replaces it with the packet's msg_type when the
        // packet has one.
        MessageCodec codec = new MessageCodec(0);
        codec.parse(line);
        String id;
        if ("notice".equals(codec.getType())) {
            id = MessageManager.getInstance().receiveNotification(codec.getMsgType(), codec.decode());
        } else {
            id = MessageManager.getInstance().receiveChatMessage(codec.getMsgType(), codec.decode());
        }
        // A receipt goes back only for a non-empty id, so a store call returning null or "" sends
        // nothing.
        if (!TextUtils.isEmpty(id)) {
            IMSocketManager.instance().sendPacket(MessageManager.getInstance().buildReceipt(line, id));
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        IMSocketManager.instance().disconnect();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
