package com.ixnetor.tongcheng.utils;

import android.content.Context;
import android.media.MediaRecorder;

import com.ixnetor.tongcheng.citydata.AppSession;

import java.io.File;
import java.io.IOException;

/**
 * Records one AMR voice clip at a time from the microphone into the user's audio send folder.
 * After a failed stop or a cancel the clip is deleted and getFilePath returns "".
 */
public class AudioRecorder {

    /** Set while a clip plays; PlaybackWaiter waits for it to turn false. */
    boolean playing;

    private Context context;
    private MediaRecorder recorder;
    private String filePath = "";
    private boolean recording;

    public void init(Context context) {
        this.context = context;
    }

    /** Starts recording to <record dir>/<prefix><current ms>.amr. */
    public void startRecording(String prefix, Context context) throws IOException {
        this.context = context;
        File dir = new File(getRecordDir());
        dir.mkdirs();
        filePath = new File(dir, prefix + System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(filePath);
        recorder.prepare();
        recorder.start();
        recording = true;
    }

    public void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop fails when no audio was captured; the file is then unusable.
                FileUtils.deleteFile(filePath);
                filePath = "";
            }
            recorder.release();
            recorder = null;
        }
        recording = false;
    }

    public void cancelRecording() {
        stopRecording();
        FileUtils.deleteFile(filePath);
        filePath = "";
    }

    public boolean isRecording() {
        return recording;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getRecordDir() {
        return AppSession.getAudioSendDir(context).getAbsolutePath();
    }
}
