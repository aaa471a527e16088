/*
 * Declares the callbacks that the instant meeting list screen and its presenter exchange. The view
 * is attached before fetches and detached afterwards, and both view callbacks carry the same
 * refresh-or-append flag that a fetch is given.
 */
package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.sdk.repository.bean.InstantMeetingInfo;

import java.util.List;

/**
 * 即刻会议列表。fetchMode / fetchModel 为 false 表示下拉刷新（替换列表），true 表示加载更多（追加）。
 */
public class InstantConfContract {

    public interface IView {
        void finishRefreshOrLoadMore(boolean fetchMode);

        void onFetchInstantMeetingList(boolean fetchModel, List<InstantMeetingInfo> list);
    }

    public interface IPresenter {
        void attachView(IView view);

        void detachView();

        void fetchInstantMeetingList(boolean fetchMode);
    }
}
