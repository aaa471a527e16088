/*
 * Sorts and searches phone contacts. getName reads the userNickname field directly, so
 * BaseSoftUtils uses its default pinyin comparator and search.
 */
package com.drabefen.fastmeetingcloud.interfaceclass;

import android.app.Activity;

import com.drabefen.nativeapi.adaptor.CallUserInfo;

/**
 * 手机通讯录联系人，按姓名拼音排序、搜索。
 */
public class CallUserInfoSoftImpl extends BaseSoftUtils<CallUserInfo> {

    public CallUserInfoSoftImpl(Activity activity) {
        super(activity);
    }

    @Override
    protected String getName(CallUserInfo item) {
        return item.userNickname;
    }
}
