/*
 * Declares the view and presenter pair for creating or editing a meeting room. The presenter takes
 * requests for room info, auth info and create-or-edit, each given an Activity. The view receives
 * the matching results, or an error code with a message.
 */
package com.drabefen.fastmeetingcloud.contract;

import android.app.Activity;

import com.drabefen.fastmeetingcloud.base.IBasePresenter;
import com.drabefen.fastmeetingcloud.base.IBaseView;
import com.drabefen.fastmeetingcloud.domain.AuthUserData;
import com.drabefen.fastmeetingcloud.domain.GsonCommon;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.domain.RoomParameter;

public class ICreateMeetingContract {
    public interface ICreateMeetingView extends IBaseView<ICreateMeetingPresenter> {
        void onReqRoomInfoRep(MeetingRoomInfo meetingRoomInfo);

        void onReqAuthInfoRep(AuthUserData userData);

        void onReqCreateOrEditRoomRep(GsonCommon restCommon);

        void onError(int code, String msg);
    }

    public interface ICreateMeetingPresenter extends IBasePresenter {
        void reqRoomInfo(Activity activity, long strRoomId);

        void reqAuthInfo(Activity activity, long strRoomId);

        /**
         * userId and roomParameter describe the room to create or edit.
         */
        void reqCreateOrEditRoom(Activity activity, int userId, RoomParameter roomParameter);


    }
}
