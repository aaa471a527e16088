package com.ixrodor.meeting.modules;

import com.ixrodor.meeting.ModelBase;

/**
 * 会议聊天模块（CHAT_MODEL）。聊天权限保存在本地用户的 RoomUserInfo 中，见 UserModel。
 */
public class ChatModel extends ModelBase {
    @Override
    public void release() {
        // 不持有资源
    }
}
