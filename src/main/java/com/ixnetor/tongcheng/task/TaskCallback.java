package com.ixnetor.tongcheng.task;

/**
 * What a CountdownTimer runs each time it fires (on its timer thread).
 */
public interface TaskCallback {
    void process();
}
