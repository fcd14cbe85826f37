/*
 * Click handler for the letter settings title bar's left button; it calls the container fragment's
 * back method.
 */
package com.ixnetor.tongcheng.controller;

import android.view.View;

class LetterBackListener implements View.OnClickListener {
    final LetterContaiterFragment fragment;

    LetterBackListener(LetterContaiterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.back();
    }
}
