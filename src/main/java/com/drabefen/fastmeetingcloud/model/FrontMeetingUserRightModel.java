/*
 * Singleton facade that forwards pre-meeting permission calls to the SDK's UserRightModel without
 * adding logic.
 */
package com.drabefen.fastmeetingcloud.model;

import com.drabefen.sdk.callback.QueryUserRightCallback;
import com.drabefen.sdk.model.UserRightModel;

/**
 * 会前功能权限（立即开会、预约会议等），由 SDK 的用户权限模型从服务器获取和判断
 */
public class FrontMeetingUserRightModel {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final FrontMeetingUserRightModel INSTANCE = new FrontMeetingUserRightModel();

    private FrontMeetingUserRightModel() {
    }

    public static FrontMeetingUserRightModel getInstance() {
        return INSTANCE;
    }

    public void getFrontMeetingRightFromServer() {
        UserRightModel.getInstance().getFrontMeetingRightFromServer();
    }

    /**
     * @param rightName 功能名，如 meeting_now、schedule_meeting
     */
    public void hasRight(String rightName, QueryUserRightCallback callback) {
        UserRightModel.getInstance().hasRight(rightName, callback);
    }

    public void clear() {
        UserRightModel.getInstance().clear();
    }
}
