package com.ixnetor.tongcheng.im.callback;

/**
 * Answer to one packet sent through IMSocketManager: the server's ACK code, a write failure, or
 * no ACK within the timeout.
 */
public abstract class SendCallback {

    private long timeoutMillis;

    public SendCallback(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public abstract void onFaild();

    public abstract void onSuccess(Object msg);

    public abstract void onTimeout();
}
