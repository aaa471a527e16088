/*
 * Declares how the recent-join list screen and its presenter talk. The presenter syncs, reports,
 * deletes and clears join records, and each result comes back through the matching view callback:
 * sync to onSyncRecord, delete to onDelRecord and clear to onClearRecord.
 */
package com.drabefen.fastmeetingcloud.contract;

import android.content.Context;

import com.drabefen.fastmeetingcloud.domain.JoinMeetingRecord;

import java.util.List;

/**
 * 最近加入会议记录：Presenter 读写记录，结果回调给 View。
 */
public class JoinRecordContract {

    public interface IView {
        Context getContext();

        /**
         * @param joins 最近的记录，最新的在前
         */
        void onSyncRecord(List<JoinMeetingRecord> joins);

        void onDelRecord(JoinMeetingRecord joinMeetingRecord);

        void onClearRecord();
    }

    public interface IPresenter {
        void attachView(IView view);

        void detachView();

        void syncRecord();

        /**
         * 记下一次加入；同一会议号只留一条
         */
        void reportRecord(JoinMeetingRecord joinMeetingRecord);

        void delRecord(JoinMeetingRecord joinMeetingRecord);

        void clearRecord();
    }
}
