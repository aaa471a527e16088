/*
 * Holds one presenter interface; the chat screen passes the chosen BaseUser to saveUserId.
 */
package com.drabefen.fastmeetingcloud.contract;

import com.ixrodor.meeting.entities.BaseUser;

/**
 * 会议聊天：选择私聊对象。
 */
public class IChatFragmentContract {

    public interface IChatPresenter {
        /**
         * 把选中的参会人设为私聊对象
         */
        void saveUserId(BaseUser user);
    }
}
