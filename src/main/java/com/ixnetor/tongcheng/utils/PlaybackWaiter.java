/*
 * Blocks the thread that runs it until the given AudioRecorder's playing flag turns false,
 * checking every 100 ms and logging any exception under the "voice" tag.
 */
package com.ixnetor.tongcheng.utils;

import android.os.SystemClock;
import android.util.Log;

class PlaybackWaiter implements Runnable {
    final AudioRecorder player;

    PlaybackWaiter(AudioRecorder player) {
        this.player = player;
    }

    @Override
    public void run() {
        try {
            while (player.playing)
                SystemClock.sleep(100);
        } catch (Exception e) {
            Log.e("voice", e.toString());
        }
    }
}
