/*
 * Creates an instant meeting named after the current user and reports the outcome to the view. The
 * name uses the current user info's display name, or the platform name when no user info is set.
 * The request runs on an IO thread and both outcomes reach the view on the main thread. onStop
 * cancels the pending request and drops the view, so no result is delivered after it.
 */
package com.drabefen.fastmeetingcloud.presenter;

import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.contract.IMeetingScheduleContract;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.application.ApplicationInstance;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.repository.NetRepository;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.InstantMeetingInfo;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 以“某某的会议”为名创建一个即刻会议（不邀请他人，仅登录用户可进），结果在主线程交给 View。
 */
public class MeetingSchedulePresenter implements IMeetingScheduleContract.IMeetingSchedulePresenter {

    /**
     * 入会验证方式：登录用户
     */
    private static final int PERMISSION_LOGIN_USER = 1;
    private static final int DEFAULT_TEMPLATE = 0;

    private IMeetingScheduleContract.IMeetingScheduleView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MeetingSchedulePresenter(IMeetingScheduleContract.IMeetingScheduleView view) {
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void createMeeting() {
        CurrentUserInfo userInfo = PlatformConfig.getInstance().getCurrentUserInfo();
        String userName = userInfo != null ? userInfo.getDisplayName() : PlatformConfig.getInstance().getName();
        String meetingName = ApplicationInstance.getInstance().getApplicationContext()
                .getString(R.string.instant_meeting_name, userName);
        disposables.add(new NetRepository().createMeeting(meetingName, PERMISSION_LOGIN_USER, new ArrayList<>(), DEFAULT_TEMPLATE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Success needs result code 1, a non-null result and a non-empty invite code;
                    // anything else takes the same failure path as a network error.
                    InstantMeetingInfo info = response.getResCode() == 1 ? response.getResult() : null;
                    if (info == null || TextUtils.isEmpty(info.getInviteCode())) {
                        onCreateFailed();
                    } else if (view != null) {
                        // The invite code string is handed to the view as an int, so "123456"
                        // becomes 123456.
                        view.onCreateMeetingResult(true, Integer.parseInt(info.getInviteCode()));
                    }
                }, throwable -> onCreateFailed()));
    }

    private void onCreateFailed() {
        // The toast does not need the view, so it is shown whether or not a view is still
        // attached.
        ToastUtils.shortToast(R.string.instant_meeting_create_fail);
        if (view != null) {
            view.onCreateMeetingResult(false, 0);
        }
    }

    @Override
    public void onStop() {
        disposables.clear();
        view = null;
    }
}
