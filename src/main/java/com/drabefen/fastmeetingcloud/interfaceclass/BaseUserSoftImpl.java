/*
 * Sorts and searches meeting participants. getName returns the nickname, so BaseSoftUtils uses its
 * default pinyin comparator and keyword search.
 */
package com.drabefen.fastmeetingcloud.interfaceclass;

import android.app.Activity;

import com.ixrodor.meeting.entities.BaseUser;

/**
 * 会议中的参会人，按昵称拼音排序、搜索。
 */
public class BaseUserSoftImpl extends BaseSoftUtils<BaseUser> {

    public BaseUserSoftImpl(Activity activity) {
        super(activity);
    }

    @Override
    protected String getName(BaseUser item) {
        return item.getNickName();
    }
}
