/*
 * Loads the instant-meeting list for the attached view. A refresh queries the network on an IO
 * thread and delivers on the main thread, while a load-more answers at once with an empty list.
 * detachView cancels pending requests and drops the view, and each callback checks the view again,
 * so late results are dropped.
 */
package com.drabefen.fastmeetingcloud.presenter;

import com.drabefen.fastmeetingcloud.contract.InstantConfContract;
import com.drabefen.sdk.repository.NetRepository;
import com.drabefen.sdk.repository.bean.InstantMeetingInfo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 取当前账号的即刻会议。接口一次返回全部会议，所以加载更多时没有新数据。
 */
public class InstantConfPresenter implements InstantConfContract.IPresenter {

    /**
     * 查询全部类型的即刻会议
     */
    private static final byte ALL_MEETING_TYPE = 0;

    private InstantConfContract.IView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void attachView(InstantConfContract.IView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        disposables.clear();
        view = null;
    }

    @Override
    public void fetchInstantMeetingList(boolean fetchMode) {
        if (view == null) {
            return;
        }
        if (fetchMode) {
            view.finishRefreshOrLoadMore(true);
            view.onFetchInstantMeetingList(true, new ArrayList<>());
            return;
        }
        disposables.add(new NetRepository().instantMeetings(ALL_MEETING_TYPE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (view == null) {
                        return;
                    }
                    view.finishRefreshOrLoadMore(false);
                    // A result code other than 1, or a null result, reaches the view as an empty
                    // list, not as an error.
                    List<InstantMeetingInfo> list = response.getResCode() == 1 ? response.getResult() : null;
                    view.onFetchInstantMeetingList(false, list == null ? new ArrayList<>() : list);
                }, throwable -> {
                    if (view != null) {
                        view.finishRefreshOrLoadMore(false);
                    }
                }));
    }
}
