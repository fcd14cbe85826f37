package com.ixnetor.tongcheng.task;

/**
 * A unit of background work run by a TaskQueue, off the main thread.
 */
public interface Task {
    void execute();
}
