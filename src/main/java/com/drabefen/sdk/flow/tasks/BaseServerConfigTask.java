/*
 * Base class for workflow tasks that call the server; each task acts as its own worker, so
 * Procedure calls doWork on the subclass. Subscriptions added to compositeDisposable are disposed
 * when cancel clears it, before the task is marked canceled. The NetRepository is created on first
 * use and then reused, under the instance lock.
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.NetRepository;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 请求服务器的流程任务。任务自身即 worker，取消时释放未完成的请求
 */
public abstract class BaseServerConfigTask extends Task implements Task.Worker {

    protected FlowListener flowListener;
    protected FlowResultListener flowResultListener;
    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private NetRepository repository;

    public BaseServerConfigTask(FlowListener flowListener, FlowResultListener flowResultListener,
                                String name, boolean necessary) {
        super(name, necessary, null, null);
        // this cannot be passed to the super call, so the worker is set here, after the
        // constructor has run.
        this.worker = this;
        this.flowListener = flowListener;
        this.flowResultListener = flowResultListener;
    }

    protected synchronized NetRepository getRepository() {
        if (repository == null) {
            repository = new NetRepository();
        }
        return repository;
    }

    @Override
    public void cancel() {
        compositeDisposable.clear();
        super.cancel();
    }
}
