/*
 * Holds one process-wide thread pool that callers share through getInstance. It is sized from the
 * CPU count and uses named, maximum-priority threads whose uncaught errors are only logged.
 * release must be the last call, since it nulls the executor that execute, remove and getExecutor
 * use.
 */
package com.drabefen.fastmeetingcloud.util;

import androidx.annotation.NonNull;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {
    private ThreadPoolExecutor executor;
    private BlockingQueue<Runnable> taskQueue;

    private ThreadManager() {
        //多少CPU耗费资源，还是得根据实际的进行调节
        int size = Runtime.getRuntime().availableProcessors();
        taskQueue = new LinkedBlockingQueue<>();
        //里面容器所需要的参数，有待了解
        executor = new ThreadPoolExecutor(size, 2 * size,
                0L, TimeUnit.SECONDS,
                taskQueue, new BackgroundThreadFactory(),
                new ThreadPoolExecutor.CallerRunsPolicy());
    }

    /**
     * The holder class delays building the instance until the first getInstance call, and the
     * JVM's class initialization makes that creation happen once.
     */
    private static class Holder {
        private static final ThreadManager INSTANCE = new ThreadManager();
    }

    public static ThreadManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 取出线程池
     */
    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    /**
     * 提交一个runnable任务用于执行
     */
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    //将某次任务移除。
    public void remove(Runnable runnable) {
        executor.remove(runnable);
    }

    /**
     * 释放资源
     */
    public void release() {
        // shutdownNow interrupts running tasks and drains queued ones before the queue is cleared.
        executor.shutdownNow();
        taskQueue.clear();
        taskQueue = null;
        executor = null;
    }

    private static class BackgroundThreadFactory implements ThreadFactory {

        private int counter = 0;

        /**
         * Only logs the error; the failing worker thread ends, and the pool replaces it when
         * needed.
         */
        private Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("ThreadManager",
                        (t.getName() + " encountered an error: " + e.getMessage()));
            }
        };

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            Thread thread = new Thread(runnable);
            ++counter;
            // Gives names such as HstPoolThread-1 and HstPoolThread-2 in creation order.
            thread.setName("HstPoolThread-" + counter);
            //设置线程的优先级
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.setUncaughtExceptionHandler(handler);

            return thread;
        }
    }

}
