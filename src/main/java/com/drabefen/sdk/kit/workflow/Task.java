/*
 * A single unit of work in a Procedure. start records the owning procedure and runs the worker, or
 * completes at once when there is no worker. complete and failed report to the procedure only on
 * the first finish, which finish guards. cancel marks the task finished without reporting, so a
 * worker that finishes after a cancel is ignored.
 */
package com.drabefen.sdk.kit.workflow;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 流程中的一个任务。任务以 worker 执行，以 complete / failed 结束；前置任务的结果以其名称为键放入
 * inputParam。必要任务失败时整个流程失败，非必要任务失败时流程继续。
 */
public class Task {

    public interface Worker {
        void doWork(Task task);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    private final String name;
    private final boolean necessary;
    protected Worker worker;
    protected OnCancelListener onCancelListener;
    protected final Map<String, Object> inputParam = new ConcurrentHashMap<>();

    private volatile boolean canceled;
    private volatile boolean finished;
    private Object result;
    private Procedure procedure;

    public Task(String name, boolean necessary, Worker worker, OnCancelListener onCancelListener) {
        this.name = name;
        this.necessary = necessary;
        this.worker = worker;
        this.onCancelListener = onCancelListener;
    }

    public String getName() {
        return name;
    }

    public boolean isNecessary() {
        return necessary;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public Object getResult() {
        return result;
    }

    public void addInputParam(String key, Object value) {
        // ConcurrentHashMap 不接受 null
        if (key != null && value != null) {
            inputParam.put(key, value);
        }
    }

    void start(Procedure procedure) {
        this.procedure = procedure;
        if (worker != null) {
            worker.doWork(this);
        } else {
            complete();
        }
    }

    public void complete(Object result) {
        this.result = result;
        complete();
    }

    public void complete() {
        if (!finish()) {
            return;
        }
        // procedure is null if the task has not been started. The finish still counts then, so a
        // task finished before start will not report when its worker later calls complete.
        if (procedure != null) {
            procedure.onTaskCompleted(this);
        }
    }

    public void failed() {
        if (!finish()) {
            return;
        }
        if (procedure != null) {
            procedure.onTaskFailed(this);
        }
    }

    /**
     * Runs the cancel listener at most once. Canceling reports nothing to the procedure and works
     * whether or not the task was started.
     */
    public void cancel() {
        if (canceled) {
            return;
        }
        canceled = true;
        finished = true;
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }

    /**
     * 只有第一次结束有效，取消后的结束被忽略
     */
    private synchronized boolean finish() {
        if (finished || canceled) {
            return false;
        }
        finished = true;
        return true;
    }
}
