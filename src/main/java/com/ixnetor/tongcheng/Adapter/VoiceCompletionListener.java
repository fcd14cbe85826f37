/*
 * When playback finishes, resets the icon of the row that started it, using the holder and view
 * type its click listener captured.
 */
package com.ixnetor.tongcheng.Adapter;

import android.media.MediaPlayer;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoiceClickListener clickListener;

    VoiceCompletionListener(VoiceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        clickListener.parentAdapter.resetVoiceIcon(clickListener.viewType, clickListener.holder);
    }
}
