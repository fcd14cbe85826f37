package com.ixnetor.tongcheng.view;

import android.os.Handler;
import java.util.TimerTask;

/**
 * Timer tick of a PickerView's settle animation: each run asks the view's handler for one step.
 */
class ScrollTask extends TimerTask {

    final Handler handler;

    ScrollTask(PickerView view, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.sendMessage(handler.obtainMessage());
    }
}
