/*
 * Click handler for a chat message row. For view types 1, 3 and 5 it requests a profile from the
 * server and lets OtherInfoCallback open it; it ignores other types.
 */
package com.ixnetor.tongcheng.Adapter;

import android.view.View;

import com.ixnetor.tongcheng.im.MessageEntity;
import com.ixnetor.tongcheng.network.ServerApi;

class MessageClickListener implements View.OnClickListener {
    final int viewType;
    final MessageEntity entity;
    final ChatMessageAdapter adapter;

    MessageClickListener(ChatMessageAdapter adapter, int viewType, MessageEntity entity) {
        this.adapter = adapter;
        this.viewType = viewType;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        if (viewType == 5 || viewType == 3 || viewType == 1) {
            // Looks up the adapter's user_id, not the message sender. OtherInfoCallback later
            // reads this listener's entity for the fromId extra.
            ServerApi.getGuestInformation(adapter.user.user_id, "", new OtherInfoCallback(this));
        }
    }

}
