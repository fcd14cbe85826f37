/*
 * Save button handler for the profile title: it shows a toast, then posts on the save tag, whose
 * string ends in a space that subscribers must match exactly.
 */
package com.ixnetor.tongcheng.controller;

import android.view.View;

import org.simple.eventbus.EventBus;

class MineProfileSaveListener implements View.OnClickListener {
    final MineContaiterFragment fragment;

    MineProfileSaveListener(MineContaiterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showToast("保存");
        EventBus.getDefault().post("", "mine.tag.info.save ");
    }
}
