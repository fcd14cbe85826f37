package com.ixnetor.tongcheng.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Moves a released PickerView's scrollOffset back to 0 by SPEED pixels a tick on the main
 * thread; at 0 it stops the ticks and reports the selected item.
 */
class ScrollHandler extends Handler {

    private static final float SPEED = 2;

    final PickerView view;

    ScrollHandler(PickerView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (Math.abs(view.scrollOffset) < SPEED) {
            view.scrollOffset = 0;
            if (view.scrollTask != null) {
                view.scrollTask.cancel();
                view.scrollTask = null;
                view.notifySelected();
            }
        } else {
            view.scrollOffset -= view.scrollOffset > 0 ? SPEED : -SPEED;
        }
        view.invalidate();
    }
}
