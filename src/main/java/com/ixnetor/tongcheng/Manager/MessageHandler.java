/*
 * Dispatches handler messages to the MessageManager singleton: what codes 1 and 3 report a send
 * result, 2 and 4 save and then send msg.obj, and other codes are ignored.
 */
package com.ixnetor.tongcheng.Manager;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
            case 3:
                MessageManager.getInstance().onSendResult(msg.obj);
                break;
            case 2:
            case 4:
                MessageManager.getInstance().saveThenSend(msg.obj);
                break;
        }
        super.handleMessage(msg);
    }
}
