/*
 * A clickable text span that hands every click on its text to a supplied listener. The adapter
 * reference is only stored.
 */
package com.ixnetor.tongcheng.Adapter;

import android.text.style.ClickableSpan;
import android.view.View;

class LinkClickSpan extends ClickableSpan implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    public LinkClickSpan(ChatMessageAdapter adapter, View.OnClickListener listener) {
        this.adapter = adapter;
        this.delegate = listener;
    }

    private final View.OnClickListener delegate;

    @Override
    public void onClick(View view) {
        // Forwards the click unchanged to the listener passed to the constructor.
        this.delegate.onClick(view);
    }
}
