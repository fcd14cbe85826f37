/*
 * Span that, when its text range is tapped, hands the tapped view to the listener given at
 * construction; it also serves as a plain View.OnClickListener.
 */
package com.ixnetor.tongcheng.fragment;

import android.text.style.ClickableSpan;
import android.view.View;

class Clickable extends ClickableSpan implements View.OnClickListener {
    final NoticeMsgFragment fragment;
    private final View.OnClickListener mListener;

    public Clickable( NoticeMsgFragment noticeMsgFragment, View.OnClickListener listener) {

        fragment = noticeMsgFragment;
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        mListener.onClick(view);
    }
}
