/*
 * Click handler for the chat title's back button; it calls onNoticeBack with an empty string,
 * which pops the notice page and restores the letter title.
 */
package com.ixnetor.tongcheng.controller;

import android.view.View;

class LetterPopListener implements View.OnClickListener {
    final LetterContaiterFragment fragment;

    LetterPopListener(LetterContaiterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onNoticeBack("");
    }
}
