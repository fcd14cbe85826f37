/*
 * Starts playback of one voice message when its row is tapped. If a clip is already playing, it
 * first stops it through the activity and resets the previous row's icon. It then records this
 * holder and view type on the adapter, shows the playing animation and asks the activity to play
 * the entity. A VoiceCompletionListener resets the icon when playback ends.
 */
package com.ixnetor.tongcheng.Adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.im.MessageEntity;

/**
 * viewType is the view type (4 or 5) passed from bindVoiceMessage, not a list index.
 */
class VoiceClickListener implements View.OnClickListener {
    final ChatMessageAdapter parentAdapter;
    final ChatViewHolder holder;
    final int viewType;
    final MessageEntity entity;

    VoiceClickListener(ChatMessageAdapter parentAdapter, ChatViewHolder holder, int viewType, MessageEntity entity) {
        this.parentAdapter = parentAdapter;
        this.holder = holder;
        this.viewType = viewType;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {

        // 播放前先刷新状态
        if (parentAdapter.activity.isPlayVoice && parentAdapter.voiceAnimation != null && parentAdapter.voicePlayingHolder != null) {
            parentAdapter.activity.stopPlay();
            parentAdapter.resetVoiceIcon(parentAdapter.voiceViewType, parentAdapter.voicePlayingHolder);
        }

        parentAdapter.voicePlayingHolder = holder;
        parentAdapter.voiceViewType = viewType;
        if (viewType == 5) {
            parentAdapter.voiceAnimation = (AnimationDrawable) parentAdapter.activity.getResources().getDrawable(
                    R.drawable.voice_message_playing_right);
        } else {
            parentAdapter.voiceAnimation = (AnimationDrawable) parentAdapter.activity.getResources().getDrawable(
                    R.drawable.voice_message_playing_left);
        }

        // The animation stored on the adapter is the one resetVoiceIcon later stops.
        holder.voiceIcon.setImageDrawable(parentAdapter.voiceAnimation);
        parentAdapter.voiceAnimation.start();

        parentAdapter.activity.playVoice(entity, new VoiceCompletionListener(this));
    }
}
