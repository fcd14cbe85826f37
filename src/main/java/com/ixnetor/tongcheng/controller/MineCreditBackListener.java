/*
 * Click handler for the credit page's back button; it calls the container's back method, which
 * pops the page.
 */
package com.ixnetor.tongcheng.controller;

import android.view.View;

class MineCreditBackListener implements View.OnClickListener {
    final MineContaiterFragment fragment;

    MineCreditBackListener(MineContaiterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.back();
    }
}
