package com.ixnetor.tongcheng.Adapter;

import android.media.MediaPlayer;

/**
 * When playback ends, resets the row captured by the click listener, stopping its animation and
 * turning the speakerphone off.
 */
class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoiceClickListener outer;

    VoiceCompletionListener(VoiceClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        outer.parentAdapter.resetVoiceIcon(outer.position, outer.holder);
    }
}
