/*
 * Holds the view references for one chat list row, plus the ChatMessageAdapter that created it. It
 * has no logic of its own, and every view field stays null until something assigns it.
 */
package com.ixnetor.tongcheng.Adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class ChatViewHolder {
    final ChatMessageAdapter adapter;
    ImageView statusIcon;
    SimpleDraweeView avatar;
    RelativeLayout leftBubble;
    RelativeLayout rightBubble;
    TextView subtitle;
    TextView name;
    TextView scoreText;
    ViewGroup container;
    SimpleDraweeView image;
    TextView timeText;
    ProgressBar progress;
    ImageView voiceIcon;
    ImageView playIcon;
    TextView serviceText;
    TextView phoneText;

    TextView content;
    TextView label;
    TextView extra;

    TextView bioText;

    /**
     * Keeps the owning adapter in a final field so the row can reach the adapter's state.
     */
    ChatViewHolder(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
