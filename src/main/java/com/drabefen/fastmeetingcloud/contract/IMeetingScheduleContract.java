package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.fastmeetingcloud.base.IBasePresenter;

/**
 * 发起即刻会议：Presenter 向服务器创建会议，结果交给 View 进会或收起等待框。
 */
public class IMeetingScheduleContract {

    public interface IMeetingScheduleView {
        /**
         * @param create 是否创建成功
         * @param roomId 成功时为进会用的会议号
         */
        void onCreateMeetingResult(boolean create, int roomId);
    }

    public interface IMeetingSchedulePresenter extends IBasePresenter {
        void createMeeting();
    }
}
