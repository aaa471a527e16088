/*
 * Static factory that wraps native room user info in a new BaseUser on each call.
 */
package com.ixrodor.meeting.entities;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;

public final class UserFactory {
    private UserFactory() {
    }

    public static BaseUser createUser(RoomUserInfo userInfo) {
        return new BaseUser(userInfo);
    }
}
