/*
 * Base class for one login step: runTask records taskId and action and hands off to the subclass's
 * runTaskInner, which starts requests through doWork. doWork registers each subscription in
 * compositeDisposable, so cancel stops every request still in flight. It also turns errors into
 * codes with getRequestCode before calling the caller's onError. checkResult sends a null response
 * to the callback's onBlockFailed and anything else to complete.
 */
package com.drabefen.sdk.flow.tasks

import android.os.Looper
import android.util.Log

import com.drabefen.sdk.FastMeetingSDK
import com.drabefen.sdk.annotation.FsProcessStep
import com.drabefen.sdk.fastmeeting.LoginManagerCallback
import com.drabefen.sdk.flow.FlowResultListener
import com.drabefen.sdk.flow.MeetingProFlowResultListener
import com.drabefen.sdk.kit.http.BaseObserver
import com.drabefen.sdk.repository.BaseResponse
import com.drabefen.sdk.repository.NetRepository

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

abstract class LoginBaseTask(private val uiSchedulers: Scheduler?) {
    /**
     * Volatile so a value set on one thread is seen by code running on another; it stays null
     * until assigned.
     */
    @Volatile
    var isPublicServer: Boolean? = null
    /**
     * Gives the name of the concrete subclass, since this refers to the runtime instance.
     */
    protected val TAG = this::class.simpleName
    protected var taskId: Long = -1
    protected var action: Long = -1
    /**
     * The clear call in cancel disposes every added subscription but leaves the container usable,
     * so a cancelled task can still start new work.
     */
    protected var compositeDisposable = CompositeDisposable()
    protected val resultListener: FlowResultListener = MeetingProFlowResultListener(FastMeetingSDK.getInstance().context)
    private var netRepository: NetRepository? = NetRepository()
    protected fun getNetRepository(): NetRepository? = netRepository
    fun runTask(taskId: Long = -1, action: Long = -1) {
        this.taskId = taskId
        this.action = action
        Log.e(TAG, "$TAG:::runTask-->taskId=$taskId--action=$action")
        runTaskInner(taskId, action)
    }

    abstract fun runTaskInner(taskId: Long = -1, action: Long = -1)

    fun <T> doWork(work: Observable<T>, onError: (e: Throwable, code: Int) -> Unit = { _, _ -> },
                   onSuccess: (t: T) -> Unit = {}) {
        var observable: Observable<T> = work
        // With no scheduler given, the callbacks run on whichever thread the Observable emits on.
        uiSchedulers?.let { observable = observable.observeOn(it) }
        val observer = object : BaseObserver<T>() {
            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            // The T & Any type means onSuccess never receives null.
            override fun onNext(t: T & Any) {
                onSuccess.invoke(t)
            }

            override fun onError(throwable: Throwable, code: Int) {
                onError.invoke(throwable, getRequestCode(throwable, code))
            }

        }
        // Work is moved to the io scheduler only when doWork is called on the main thread. From
        // any other thread it runs on the calling thread. It is subscribed from the io thread
        // rather than with subscribeOn: a task that disposes its own request in onNext
        // (LoginQueryAllAddressTask) and goes on with the next task there had that thread
        // interrupted by subscribeOn when the answer came before subscribe() returned here.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            Schedulers.io().scheduleDirect { observable.subscribe(observer) }
        } else {
            observable.subscribe(observer)
        }
    }

    fun getRequestCode(throwable: Throwable?, code: Int): Int {
        // A 403 code takes priority over the message checks. A 403 whose message is invalid_grant
        // still returns 403, while code 500 with that message returns 10000.
        if (code == 403) {
            return code
        }
        throwable?.let {
            if (!it.message.isNullOrEmpty()) {
                if (throwable.message == "invalid_grant") return 10000
                if (throwable.message == "invalid_sms_code") return 10001
            }
        }
        // Any other error maps to -47, including a null throwable or an empty message.
        return -47
    }

    fun cancel() {
        compositeDisposable.clear()
    }

    protected fun <M : BaseResponse<*>> checkResult(result: M?, loginManagerCallback: LoginManagerCallback,
                                                       fsProcessStep: FsProcessStep, taskId: Long = -1, action: Long = -1,
                                                       complete: (fsProcessStep: FsProcessStep, taskId: Long,
                                                                  action: Long) -> Unit) {
        // Only null counts as failure; a non-null response goes to complete without its contents
        // being checked.
        if (result == null) {
            loginManagerCallback.onBlockFailed(fsProcessStep, taskId = taskId, action = action)
        } else {
            complete.invoke(fsProcessStep, taskId, action)
        }
    }
}
