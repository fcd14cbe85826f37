/*
 * Turns the outcome of sending one chat message into a saved status and an event. Failure and
 * timeout both ask the socket manager to reconnect, mark the entity with status 3 and report
 * ACK_MESSAGE_FAIL. A reply is classified by its code string. Every path goes through
 * MessageManager.saveAndNotify except the token-invalid case, which posts a login event instead.
 */
package com.ixnetor.tongcheng.Manager;

import android.text.TextUtils;

import com.ixnetor.tongcheng.config.LoginEvent;
import com.ixnetor.tongcheng.event.MessageEvent;
import com.ixnetor.tongcheng.im.MessageEntity;
import com.ixnetor.tongcheng.im.callback.SendCallback;
import com.ixnetor.tongcheng.im.manager.IMSocketManager;
import com.ixnetor.tongcheng.utils.FileUtils;
import com.ixnetor.tongcheng.utils.LogUtils;

import org.simple.eventbus.EventBus;

/** 消息发送超时回调，以及请求成功的处理 */
 class MessageSendCallback extends SendCallback {
    final MessageEntity entity;
    final MessageManager manager;

    MessageSendCallback(MessageManager manager, long timeoutMillis, MessageEntity entity) {
        super(timeoutMillis);
        this.manager = manager;
        this.entity = entity;
    }

    @Override
    public void onFaild() {
        LogUtils.log(MessageManager.TAG, "消息包发送失败");
        IMSocketManager.instance().reconnectSockerServer();
        entity.setStatus(3);
        manager.saveAndNotify(entity, MessageEvent.Event.ACK_MESSAGE_FAIL);
    }

    @Override
    public void onSuccess(Object msg) {
        // 200 and 402 both count as delivered (status 2); 210 and any unlisted code are failures
        // (status 3). Comparing msg.toString() means a numeric 200 and the string "200" are
        // treated alike.
        if (("200".equals(msg.toString())) || "402".equals(msg.toString())) {
            //消息发送成功！
            entity.setStatus(2);
            manager.saveAndNotify(entity, MessageEvent.Event.ACK_MESSAGE_SUCCESS);
        } else if ("210".equals(msg.toString())) {
            entity.setStatus(3);
            manager.saveAndNotify(entity, MessageEvent.Event.ACK_MESSAGE_FAIL);
        } else if ("401".equals(msg.toString())) {
            // On 401 nothing is saved, so the entity keeps whatever status it had before.
            EventBus.getDefault().post(LoginEvent.TOKENINVALID);
        } else {
            entity.setStatus(3);
            manager.saveAndNotify(entity, MessageEvent.Event.ACK_MESSAGE_FAIL);
        }
        //文件清理
        if (!TextUtils.isEmpty(entity.saveDir)) {
            FileUtils.deleteFile(entity.saveDir);
        }
    }

    @Override
    public void onTimeout() {
        LogUtils.log(MessageManager.TAG, "消息包发送超时");
        IMSocketManager.instance().reconnectSockerServer();
        entity.setStatus(3);
        manager.saveAndNotify(entity, MessageEvent.Event.ACK_MESSAGE_FAIL);
    }
}
