/*
 * Caches the current user's rights as a set and answers hasRight queries on the main thread. While
 * the set is null, queries wait in pending, and the loading flag keeps the server request to one
 * at a time. onLoaded stores the result, clears loading and runs every waiting answer. A failed or
 * rejected load stores null, so waiting queries answer false and the next query starts a new
 * request.
 */
package com.drabefen.sdk.model;

import com.drabefen.sdk.callback.QueryUserRightCallback;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.logger.Log;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.NetRepository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 当前用户在会前的功能权限（服务器返回的功能名列表）。权限未取到时，查询会先向服务器获取，
 * 获取失败按无权限回答。回调在主线程。
 */
public class UserRightModel {

    private static final String TAG = "UserRightModel";

    private static final UserRightModel INSTANCE = new UserRightModel();

    private Set<String> rights;
    private final List<Runnable> pending = new ArrayList<>();
    private boolean loading;

    public static UserRightModel getInstance() {
        return INSTANCE;
    }

    private UserRightModel() {
    }

    /**
     * Drops the cached rights so the next query fetches them again. pending and loading are left
     * alone, so a load already in flight still fills the set.
     */
    public synchronized void clear() {
        rights = null;
    }

    /**
     * When rights are already cached, calling this still fetches and replaces them. A call made
     * while a load is running is dropped.
     */
    public void getFrontMeetingRightFromServer() {
        synchronized (this) {
            if (loading) {
                return;
            }
            loading = true;
        }
        new NetRepository().functions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<String>>>() {
                    @Override
                    public void onError(Throwable e, int code) {
                        Log.error(TAG, "get rights failed: " + e.getMessage());
                        onLoaded(null);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<List<String>> response) {
                        // Only resCode 1 with a non-null list counts as a result; anything else is
                        // handled like an error.
                        if (response == null || response.getResCode() != 1 || response.getResult() == null) {
                            onLoaded(null);
                        } else {
                            onLoaded(new HashSet<>(response.getResult()));
                        }
                    }
                });
    }

    public void hasRight(String right, QueryUserRightCallback callback) {
        Set<String> current;
        boolean load;
        synchronized (this) {
            current = rights;
            if (current == null) {
                // The queued answer reads rights when it runs, after onLoaded has replaced them,
                // not the null seen at this point.
                pending.add(() -> callback.onResult(rights != null && rights.contains(right)));
            }
            // If two first queries both see loading as false, the loading check in
            // getFrontMeetingRightFromServer still lets only one request through.
            load = current == null && !loading;
        }
        if (current != null) {
            // current is a snapshot, so the answer uses the set seen here even if clear runs
            // before the posted answer runs.
            AndroidSchedulers.mainThread().scheduleDirect(() -> callback.onResult(current.contains(right)));
        } else if (load) {
            getFrontMeetingRightFromServer();
        }
    }

    private void onLoaded(Set<String> result) {
        List<Runnable> answers;
        synchronized (this) {
            loading = false;
            rights = result;
            // The answers run on a copy, after the lock is released, so a callback may call
            // hasRight again without changing the list being iterated.
            answers = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable answer : answers) {
            answer.run();
        }
    }
}
