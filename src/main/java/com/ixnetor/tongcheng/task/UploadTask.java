package com.ixnetor.tongcheng.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixnetor.tongcheng.im.MessageEntity;
import com.ixnetor.tongcheng.network.ServerApi;

/**
 * Uploads one local file to the file server and tells the handler the result.
 * Path form: obj is the remote URL on success (what 1), the local path on failure (what 2).
 * Message form (the file is the message's saveDir): on success the message's content becomes the
 * remote URL; obj is the message; what is 2 on success, 1 on failure.
 */
public class UploadTask implements Task {

    final Handler handler;
    final String path;
    final MessageEntity message;
    final int okWhat;
    final int failWhat;

    public UploadTask(Handler handler, String path) {
        this(handler, path, null, 1, 2);
    }

    public UploadTask(Handler handler, MessageEntity message) {
        this(handler, message.saveDir, message, 2, 1);
    }

    UploadTask(Handler handler, String path, MessageEntity message, int okWhat, int failWhat) {
        this.handler = handler;
        this.path = path;
        this.message = message;
        this.okWhat = okWhat;
        this.failWhat = failWhat;
    }

    @Override
    public void execute() {
        String url = ServerApi.uploadFile(path);
        Message msg = handler.obtainMessage();
        if (TextUtils.isEmpty(url)) {
            msg.what = failWhat;
            msg.obj = message != null ? message : path;
        } else {
            msg.what = okWhat;
            if (message != null) {
                message.content = url;
                msg.obj = message;
            } else {
                msg.obj = url;
            }
        }
        handler.sendMessage(msg);
    }
}
