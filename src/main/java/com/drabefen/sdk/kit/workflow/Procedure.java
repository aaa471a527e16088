/*
 * Runs a graph of tasks that depend on each other. preTasks maps each task to the tasks it waits
 * for, and a task is ready once all of them are in doneTasks and it is not yet in startedTasks.
 * Each completion passes the finished task's result to its dependents under that task's name,
 * starts the tasks that became ready and checks for overall completion. The ended flag makes
 * completion, failure and cancel exclusive, so the listener hears at most one outcome. Tasks start
 * and callbacks fire outside the lock, so a task may complete synchronously inside its own start.
 */
package com.drabefen.sdk.kit.workflow;

import com.drabefen.sdk.kit.logger.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 由任务组成的流程。addTask(pre, task) 表示 task 在 pre 结束后执行；没有前置任务的任务在
 * start 时立即执行。所有任务结束后回调 onCompleted，必要任务失败时回调 onFailed 并取消其余任务。
 */
public class Procedure {

    private static final String TAG = "Procedure";

    /**
     * 任务及其前置任务，保持添加顺序
     */
    private final Map<Task, Set<Task>> preTasks = new LinkedHashMap<>();
    private final Set<Task> doneTasks = new HashSet<>();
    private final Set<Task> startedTasks = new HashSet<>();
    private OnProcedureListener listener;
    private boolean ended;

    public synchronized void addTask(Task task) {
        if (!preTasks.containsKey(task)) {
            preTasks.put(task, new HashSet<>());
        }
    }

    public synchronized void addTask(Task preTask, Task task) {
        // Example: after addTask(a, b), addTask(a, c) and addTask(new Task[]{b, c}, d), start runs
        // only a. When a completes, b and c both start with a's result under a's name, and d waits
        // for both of them.
        addTask(new Task[]{preTask}, task);
    }

    /**
     * Each prerequisite is registered as a task too, so it does not need to be added separately.
     * Repeated edges collapse in the set. A cycle never becomes ready, so the procedure then never
     * ends.
     */
    public synchronized void addTask(Task[] pre, Task task) {
        addTask(task);
        for (Task preTask : pre) {
            addTask(preTask);
            preTasks.get(task).add(preTask);
        }
    }

    public void start(OnProcedureListener listener) {
        start(listener, Collections.emptyMap());
    }

    public void start(OnProcedureListener listener, Map<String, Object> params) {
        List<Task> ready;
        synchronized (this) {
            this.listener = listener;
            for (Task task : preTasks.keySet()) {
                // The params are copied into every task before any task starts; null keys or
                // values are dropped by Task.addInputParam.
                if (params != null) {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        task.addInputParam(entry.getKey(), entry.getValue());
                    }
                }
            }
            // Ready tasks are chosen under the lock but started after it is released.
            ready = takeReadyTasks();
        }
        runTasks(ready);
        // With no tasks at all, 0 done equals 0 registered, so onCompleted fires right away.
        checkCompleted();
    }

    /**
     * 取消流程中所有未结束的任务，不再回调 listener
     */
    public void cancel(int code, String msg) {
        List<Task> tasks;
        synchronized (this) {
            if (ended) {
                return;
            }
            ended = true;
            // The tasks are copied so they can be canceled outside the lock, because Task.cancel
            // may run an OnCancelListener.
            tasks = new ArrayList<>(preTasks.keySet());
        }
        Log.info(TAG, "cancel code=" + code + " msg=" + msg);
        for (Task task : tasks) {
            task.cancel();
        }
    }

    void onTaskCompleted(Task task) {
        List<Task> ready;
        synchronized (this) {
            if (ended) {
                return;
            }
            // A failed task that is not necessary also arrives here and counts as done, so its
            // dependents still start.
            doneTasks.add(task);
            Object result = task.getResult();
            for (Map.Entry<Task, Set<Task>> entry : preTasks.entrySet()) {
                // A null result is skipped, so the dependents get no entry under this task's name.
                if (result != null && entry.getValue().contains(task)) {
                    entry.getKey().addInputParam(task.getName(), result);
                }
            }
            ready = takeReadyTasks();
        }
        runTasks(ready);
        checkCompleted();
    }

    void onTaskFailed(Task task) {
        // A failed task that is not necessary is treated as completed without a result, and the
        // procedure goes on.
        if (!task.isNecessary()) {
            Log.info(TAG, "task failed, go on: " + task.getName());
            onTaskCompleted(task);
            return;
        }
        List<Task> others;
        OnProcedureListener callback;
        synchronized (this) {
            if (ended) {
                return;
            }
            ended = true;
            others = new ArrayList<>(preTasks.keySet());
            callback = listener;
        }
        for (Task other : others) {
            // The failed task is not canceled, because it has already finished.
            if (other != task) {
                other.cancel();
            }
        }
        if (callback != null) {
            callback.onFailed(task);
        }
    }

    /**
     * Must be called with the lock held. Marking each returned task as started ensures it is
     * started only once.
     */
    private List<Task> takeReadyTasks() {
        List<Task> ready = new ArrayList<>();
        for (Map.Entry<Task, Set<Task>> entry : preTasks.entrySet()) {
            Task task = entry.getKey();
            if (!startedTasks.contains(task) && doneTasks.containsAll(entry.getValue())) {
                startedTasks.add(task);
                ready.add(task);
            }
        }
        return ready;
    }

    private void runTasks(List<Task> tasks) {
        for (Task task : tasks) {
            // ended is checked again before each start, so a failure or cancel raised by an
            // earlier task in the same batch keeps the rest from starting.
            synchronized (this) {
                if (ended) {
                    return;
                }
            }
            task.start(this);
        }
    }

    private void checkCompleted() {
        OnProcedureListener callback;
        synchronized (this) {
            // The procedure is complete only when every registered task, including any that failed
            // but were not necessary, is in doneTasks.
            if (ended || doneTasks.size() < preTasks.size()) {
                return;
            }
            ended = true;
            callback = listener;
        }
        if (callback != null) {
            callback.onCompleted();
        }
    }
}
