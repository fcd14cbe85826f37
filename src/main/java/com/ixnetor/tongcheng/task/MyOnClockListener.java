package com.ixnetor.tongcheng.task;

/**
 * A CountdownTimer callback that is told whether this is its first firing.
 */
public abstract class MyOnClockListener implements TaskCallback {

    private boolean firstCall = true;

    public abstract void onTimerTriggered(boolean isFirstCall);

    @Override
    public void process() {
        boolean first = firstCall;
        firstCall = false;
        onTimerTriggered(first);
    }
}
