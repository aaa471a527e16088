/*
 * Singleton for native lookups of room users. getLocalUserID returns a primitive long, so unlike
 * the two RoomUserInfo getters it cannot signal absence with null.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;

/**
 * 会议室用户
 */
public class UserManager {

    private static final UserManager instance = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return instance;
    }

    public native long getLocalUserID();

    /**
     * @return 本地用户，未进入房间时为 null
     */
    public native RoomUserInfo getLocalUser();

    /**
     * @return 用户信息，没有此用户时为 null
     */
    public native RoomUserInfo getUser(long userId);
}
