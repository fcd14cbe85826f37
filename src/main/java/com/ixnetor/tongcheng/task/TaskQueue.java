package com.ixnetor.tongcheng.task;

import android.util.Log;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Tasks waiting to run. Each process() runs every queued task in order; a task that throws is
 * logged and dropped so the rest still run.
 */
public class TaskQueue implements TaskCallback {

    private final Queue<Task> tasks = new ConcurrentLinkedQueue<Task>();

    public boolean addTask(Task task) {
        return tasks.offer(task);
    }

    @Override
    public void process() {
        Task task;
        while ((task = tasks.poll()) != null) {
            try {
                task.execute();
            } catch (RuntimeException e) {
                Log.e("TaskQueue", "task failed", e);
            }
        }
    }
}
