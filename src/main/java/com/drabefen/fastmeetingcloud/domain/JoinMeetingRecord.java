/*
 * Holds one remembered join, the entered meeting number and the room name, and shows it as a
 * selectable list title.
 */
package com.drabefen.fastmeetingcloud.domain;

import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.model.SelectBean;

/**
 * 加入会议的记录：加入时输入的会议号和会议室名称
 */
public class JoinMeetingRecord implements SelectBean {
    public String joinValue;
    public String roomName;

    @Override
    public String getTitleString() {
        // An empty or null roomName gives joinValue alone; "123" with "Room" gives "123  Room",
        // with two spaces between them.
        return TextUtils.isEmpty(roomName) ? joinValue : joinValue + "  " + roomName;
    }
}
