/*
 * Passes join-meeting history between AppCache and an optional view. syncRecord pushes the whole
 * stored history to the view, and reportRecord only stores. Delete and clear change the cache
 * first and then tell the view.
 */
package com.drabefen.fastmeetingcloud.presenter;

import com.drabefen.fastmeetingcloud.AppCache;
import com.drabefen.fastmeetingcloud.contract.JoinRecordContract;
import com.drabefen.fastmeetingcloud.domain.JoinMeetingRecord;

/**
 * 最近加入会议记录，存于 AppCache（按当前服务器分开保存）。没有绑定 View 时只读写记录、不回调。
 */
public class JoinRecordPresenter implements JoinRecordContract.IPresenter {

    private JoinRecordContract.IView view;

    @Override
    public void attachView(JoinRecordContract.IView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void syncRecord() {
        if (view != null) {
            view.onSyncRecord(AppCache.getJoinMeetingHistory());
        }
    }

    @Override
    public void reportRecord(JoinMeetingRecord joinMeetingRecord) {
        // Stores one record without notifying the view; call syncRecord to show it.
        AppCache.saveJoinMeetingHistory(joinMeetingRecord);
    }

    @Override
    public void delRecord(JoinMeetingRecord joinMeetingRecord) {
        AppCache.delJoinMeetingHistory(joinMeetingRecord);
        if (view != null) {
            view.onDelRecord(joinMeetingRecord);
        }
    }

    @Override
    public void clearRecord() {
        AppCache.clearJoinMeetingHistory();
        if (view != null) {
            view.onClearRecord();
        }
    }
}
