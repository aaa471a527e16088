/*
 * Only a presenter interface; the contact detail screen calls it with the CallUserInfo it shows
 * and with permission names.
 */
package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.nativeapi.adaptor.CallUserInfo;

/**
 * 手机联系人详情里的操作：电话会议呼叫、编辑联系人、通讯录权限。
 */
public class IPhoneMeetingContract {

    public interface IPhoneMeetingPresenter {
        /**
         * 用电话会议呼叫这个联系人
         */
        void onCall(CallUserInfo callUserInfo);

        void onEditContactInfo(CallUserInfo callUserInfo);

        boolean checkPermissions(String permission);

        /**
         * The request code comes back with the permission result, so the caller can match it.
         */
        void requestPermissions(String permission, int requestCode);
    }
}
