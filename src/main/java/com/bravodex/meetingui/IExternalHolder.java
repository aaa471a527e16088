/*
 * Capabilities the host supplies to the meeting UI. Address-book loading, search and favorites
 * deliver their results asynchronously through an AddressBookCallback instead of return values.
 * The two invite methods return status codes at once. Listeners registered here receive
 * online-state changes through OnlineUserStateChangeListener. The remaining methods hand control
 * to host screens and services.
 */
package com.bravodex.meetingui;

import android.app.Activity;

import com.drabefen.manager.beans.CompanyUserInfo;

import java.util.List;

/**
 * 会议界面需要由宿主应用提供的能力：通讯录、在线邀请、会议信息、智能笔服务等
 */
public interface IExternalHolder {

    /**
     * 加载部门树，depId 为 0 时加载根部门；结果经 callback 返回
     */
    void loadOrganizationTree(int depId, AddressBookCallback callback);

    /**
     * 按关键字搜索人员，结果经 callback 返回（部门参数为 null）
     */
    void searchContacts(String keyword, AddressBookCallback callback);

    /**
     * 加载收藏的人员，结果经 callback 返回（部门参数为 null）
     */
    void loadFavoriteContacts(AddressBookCallback callback);

    boolean isCollected(CompanyUserInfo userInfo);

    /**
     * Pair each registration with removeOnlineUserStateChangeListener to stop receiving updates
     * for that listener.
     */
    void addOnlineUserStateChangeListener(OnlineUserStateChangeListener listener);

    void removeOnlineUserStateChangeListener(OnlineUserStateChangeListener listener);

    boolean isAllowOnlineInvite();

    /**
     * 向所选人员发起会议邀请：0 已发起，1 邀请过于频繁，其他为失败
     */
    int inviteUsers(String inviteCode, List<CompanyUserInfo> users);

    /**
     * 电话邀请这些号码入会：0 已发起，1 邀请过于频繁，其他为失败
     */
    int invitePhones(String inviteCode, List<String> phones);

    void openMeetingInfo();

    void initAndBindRenraDorService(Activity activity);

    void unBindRenraDorService();

    void updateMyDevicesPageState();
}
