/*
 * Process-wide gate that runs one init task on a pool thread and holds back tasks that depend on
 * it. addTaskByDependInit queues those tasks until the init task ends; the init thread then
 * submits every queued task to the same pool. The pool has no core threads, no size limit and a
 * hand-off queue. Any submission that finds no idle thread therefore starts a new one, and idle
 * threads exit after 60 seconds.
 */
package com.drabefen.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 启动线程池。应用启动时提交一次初始化任务（内核初始化），依赖初始化的任务在它结束后才执行；
 * 初始化已结束时，依赖任务立即执行。
 */
public class LauncherAppThreadPoolExecutor {

    private static final LauncherAppThreadPoolExecutor INSTANCE = new LauncherAppThreadPoolExecutor();

    private final ThreadPoolExecutor executor;

    private final List<Runnable> pendingTasks = new ArrayList<>();

    private volatile boolean initTaskFinished = false;

    private LauncherAppThreadPoolExecutor() {
        AtomicInteger count = new AtomicInteger();
        executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<>(),
                r -> new Thread(r, "launcher-" + count.incrementAndGet()));
    }

    public static LauncherAppThreadPoolExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * 提交初始化任务，任务结束（正常或异常）后执行所有等待中的依赖任务
     */
    public void executeInitTask(Runnable initTask) {
        executor.execute(() -> {
            try {
                initTask.run();
            } finally {
                List<Runnable> tasks;
                synchronized (pendingTasks) {
                    initTaskFinished = true;
                    // The flag and the queue change together under the lock. A task added
                    // concurrently either lands in the queue before the copy or sees the flag and
                    // is submitted directly, so none is lost.
                    tasks = new ArrayList<>(pendingTasks);
                    pendingTasks.clear();
                }
                for (Runnable task : tasks) {
                    executor.execute(task);
                }
            }
        });
    }

    /**
     * 添加依赖初始化的任务，在线程池线程中执行
     */
    public void addTaskByDependInit(Runnable task) {
        synchronized (pendingTasks) {
            if (!initTaskFinished) {
                pendingTasks.add(task);
                return;
            }
        }
        executor.execute(task);
    }

    public boolean isInitTaskFinished() {
        return initTaskFinished;
    }
}
