/*
 * Creates an instant meeting with the given name, type and user ids. The request runs on an io
 * thread and the callback fires on the Android main thread. A response with resCode 1 maps to
 * onSuccess. Any other response maps to onFailed with its resCode and message, and a thrown error
 * maps to onFailed with the HTTP status, or -1 when the error is not an HttpException.
 */
package com.drabefen.sdk.flow.premeeting;

import com.drabefen.sdk.callback.OnlineCallCallback;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.NetRepository;
import com.drabefen.sdk.repository.bean.InstantMeetingInfo;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * 呼叫企业用户：以会议名创建即时会议并邀请这些用户，结果在主线程回调
 */
public class CallFlow {

    public void callCompanyUsers(String meetingName, List<Long> userIds, int meetingType, OnlineCallCallback callback) {
        new NetRepository().createInstantMeeting(meetingName, meetingType, 0, userIds, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseResponse<InstantMeetingInfo> response) -> {
                    if (response != null && response.getResCode() == 1) {
                        callback.onSuccess();
                    } else {
                        // A null response is reported as code -1 with an empty message.
                        callback.onFailed(response == null ? -1 : response.getResCode(),
                                response == null ? "" : response.getResMessage());
                    }
                }, throwable -> callback.onFailed(throwable instanceof HttpException
                        ? ((HttpException) throwable).code() : -1, throwable.getMessage()));
    }
}
