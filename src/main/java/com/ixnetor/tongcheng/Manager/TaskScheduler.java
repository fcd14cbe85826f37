/*
 * Singleton holding a TaskQueue that it passes, together with 1000, to a CountdownTimer, which is
 * started when the instance is built. addTask treats null as accepted and returns true without
 * queuing it. ensureExecutorRunning starts the timer again only when it reports it is not running.
 */
package com.ixnetor.tongcheng.Manager;

import com.ixnetor.tongcheng.task.CountdownTimer;
import com.ixnetor.tongcheng.task.Task;
import com.ixnetor.tongcheng.task.TaskQueue;

public class TaskScheduler {

    private CountdownTimer taskExecutor;

    private TaskQueue taskQueue = new TaskQueue();

    private volatile static TaskScheduler instance = new TaskScheduler();

    private TaskScheduler() {
        taskExecutor = new CountdownTimer(1000, taskQueue);
        ensureExecutorRunning();
    }

    public synchronized static TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public boolean addTask(Task task) {
        return task != null ? taskQueue.addTask(task) : true;
    }

    public boolean ensureExecutorRunning() {
        if (taskExecutor != null && !taskExecutor.isRunning()) {
            taskExecutor.start(true, 1);
        }
        return true;
    }
}
