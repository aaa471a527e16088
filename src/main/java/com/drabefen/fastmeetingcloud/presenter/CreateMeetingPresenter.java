/*
 * Presenter for creating or editing a meeting room. Each request method sends an HttpRequest with
 * one of three field callbacks. Each callback reads the response body, parses it with Gson and
 * hands the result to the view, or reports a generic unknown-error string. Room info is also
 * stored in GlobalData before the view hears of it. The constructor registers the presenter with
 * the view.
 */
package com.drabefen.fastmeetingcloud.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.contract.ICreateMeetingContract;
import com.drabefen.fastmeetingcloud.domain.AuthUserData;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.GsonCommon;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.domain.RoomParameter;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.log.Logger;

import okhttp3.Call;
import okhttp3.Response;

public class CreateMeetingPresenter implements ICreateMeetingContract.ICreateMeetingPresenter {

    private static final String TAG_LOG = "infelt";

    private ICreateMeetingContract.ICreateMeetingView createMeetingView;

    public CreateMeetingPresenter(ICreateMeetingContract.ICreateMeetingView createMeetingView) {
        this.createMeetingView = createMeetingView;
        this.createMeetingView.setPresenter(this);
    }

    /**
     * Succeeds only when the body is non-empty and parses to a GsonCommon that holds room info. An
     * empty body, missing room info or a thrown parse error all lead to onError.
     */
    private HttpCallback roomInfoCallback = new HttpCallback() {

        @Override
        public void success(Call call, Response response) {
            // A null response or a null view skips both the success report and the error report.
            if (response != null && createMeetingView != null) {
                try {
                    String temStr = response.body().string();

                    if (!TextUtils.isEmpty(temStr)) {
                        GsonCommon gsonCommon = new Gson().fromJson(temStr, GsonCommon.class);
                        MeetingRoomInfo meetingRoomInfo = gsonCommon != null ? gsonCommon.getRoomInfo() : null;

                        if (meetingRoomInfo != null) {
                            // Stored globally before the view is notified, so view code that reads
                            // GlobalData sees the new room.
                            GlobalData.setRoomInfo(meetingRoomInfo);
                            createMeetingView.onReqRoomInfoRep(meetingRoomInfo);
                            return;
                        }
                    }

                } catch (Exception e) {
                    Logger.error(TAG_LOG, e);
                }
                // Runs after an exception or missing room info, and the early return skips it on
                // success.
                createMeetingView.onError(R.string.hst_uknowError, null);
            }
        }

        @Override
        public void fail(Call call, int error) {
            // Transport failures map to the same generic message, and the error code is dropped.
            createMeetingView.onError(R.string.hst_uknowError, null);
        }
    };

    private HttpCallback getAuthInfoCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            if (response != null && createMeetingView != null) {
                try {
                    String temStr = response.body().string();

                    // Unlike the other callbacks, the result is passed on even when Gson returns
                    // null, as it does for an empty body.
                    AuthUserData authUserData = new Gson().fromJson(temStr, AuthUserData.class);

                        createMeetingView.onReqAuthInfoRep(authUserData);

                        return;
                } catch (Exception e) {
                    Logger.error(TAG_LOG, e);
                }
            }
            // Reached when the response is null or when reading or parsing the body throws.
            createMeetingView.onError(R.string.hst_uknowError, null);
        }

        @Override
        public void fail(Call call, int error) {
            createMeetingView.onError(R.string.hst_uknowError,null);
        }
    };

    private HttpCallback createRoomCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            if( response != null && createMeetingView != null){
                try{
                    String temStr = response.body().string();
                    GsonCommon gsonCommon = new Gson().fromJson(temStr, GsonCommon.class);

                    // A null parse result, such as from an empty body, goes to onError and not to
                    // the view.
                    if(gsonCommon != null) {
                        createMeetingView.onReqCreateOrEditRoomRep(gsonCommon);
                        return;
                    }
                }catch (Exception e) {
                    Logger.error(TAG_LOG, e);
                }
            }
            createMeetingView.onError(R.string.hst_uknowError,null);
        }

        @Override
        public void fail(Call call, int error) {
            createMeetingView.onError(R.string.hst_uknowError,null);
        }
    };

    @Override
    public void start() {

    }

    @Override
    public void reqRoomInfo(Activity activity, long id) {
        new HttpRequest().roomInfoRequest(id, roomInfoCallback);
    }

    @Override
    public void reqAuthInfo(Activity activity, long id) {
        new HttpRequest().getAuthInfo(getAuthInfoCallback, id);
    }



    @Override
    public void reqCreateOrEditRoom(Activity activity, int id, RoomParameter roomParameter) {
        new HttpRequest().createOrEditRoomRequest(1, roomParameter, createRoomCallback);
    }

    @Override
    public void onStop() {

    }
}
