package com.ixnetor.tongcheng.task;

import android.os.Handler;

import com.ixnetor.tongcheng.im.MessageEntity;

/**
 * An UploadTask for a voice clip, with the voice codes: path form 3 on success and 4 on failure,
 * message form 4 on success and 3 on failure.
 */
public class AudioUploadTask extends UploadTask {

    public AudioUploadTask(Handler handler, String path) {
        super(handler, path, null, 3, 4);
    }

    public AudioUploadTask(Handler handler, MessageEntity message) {
        super(handler, message.saveDir, message, 4, 3);
    }
}
