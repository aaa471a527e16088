/*
 * Fetches server address lists from several config URLs in parallel and keeps the first good
 * answer. doWork reads the URL array from the task input, removes duplicates and subscribes one
 * request per URL on new threads. The first response with code 0 disposes the other requests,
 * passes its result to the result listener and completes. Errors, null responses and non-zero
 * codes each raise a shared counter. The task fails only after every URL has failed.
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.bean.ServerAddress;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GetAddressTask extends BaseServerConfigTask {

    /**
     * Input key for the URL array; the string equals the task name ConfigCenterTask passes to its
     * base class.
     */
    public static final String KEY_ADDRESS = "configCenter";
    private String[] urls;
    /**
     * Failures so far, raised only inside the synchronized checkFailed.
     */
    private volatile int count;
    /**
     * Set once, under the task's monitor, by the first successful response.
     */
    private volatile boolean isSuccess;

    public GetAddressTask(FlowListener flowListener, FlowResultListener flowResultListener) {
        super(flowListener, flowResultListener, "getAddress", true);
        this.flowListener = flowListener;
        this.flowResultListener = flowResultListener;
    }

    /**
     * Called once per failed request. When the count reaches the number of distinct URLs the task
     * fails with that last error. For example, with 3 URLs the first two failures only count and
     * the third ends the task.
     */
    private synchronized void checkFailed(int errorCode, String msg) {
        count++;
        if (count >= urls.length) {
            failed();
            flowListener.onBlockFailed(FsProcessStep.GET_ADDRESS, errorCode, msg);
        }
    }

    @Override
    public void doWork(Task task) {
        flowListener.onProgress(FsProcessStep.GET_ADDRESS);
        try {
            Object objects = inputParam.get(KEY_ADDRESS);
            // A missing or non-array value leaves urls null, and the check below turns that into a
            // failure.
            if (objects instanceof String[]) {
                urls = (String[]) objects;
            }
        } catch (Exception e) {
            e.printStackTrace();
            failed();
            return;
        }

        if (urls == null || urls.length < 1) {
            failed();
            return;
        }

        // Duplicates are removed so the failure count matches the real requests; {"a","b","a"}
        // becomes two URLs, and two failures end the task. The set does not keep input order.
        Set<String> urlSet = new HashSet<>();
        urlSet.addAll(Arrays.asList(urls));
        urls = urlSet.toArray(new String[0]);

        // Reset before any request is subscribed, since callbacks may arrive on other threads
        // right away.
        count = 0;
        for (final String url : urls) {
            getRepository().configAddress(url)
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new BaseObserver<BaseResponse<List<ServerAddress>>>() {
                        @Override
                        public void onError(Throwable e, int errorCode) {
                            checkFailed(errorCode, e.getMessage());
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(BaseResponse<List<ServerAddress>> baseResponse) {
                            // 已经获取成功
                            if (isSuccess) {
                                return;
                            }

                            if (baseResponse == null) {
                                checkFailed(-1, "");
                                return;
                            }

                            if (baseResponse.getCode() != 0) {
                                checkFailed(baseResponse.getCode(), baseResponse.getMessage());
                                return;
                            }

                            // Checked again under the monitor so only one thread gets past, even
                            // if two successes arrive together.
                            synchronized (GetAddressTask.this) {
                                if (isSuccess) {
                                    return;
                                }
                                isSuccess = true;
                            }
                            // Disposing the other requests still in flight stops their later
                            // callbacks.
                            compositeDisposable.clear();
                            // The listener gets the address list, all distinct URLs and the URL
                            // that answered.
                            flowResultListener.onGetAddress(baseResponse.getResult(), urls, url, false);
                            complete();
                        }
                    });
        }
    }

}
