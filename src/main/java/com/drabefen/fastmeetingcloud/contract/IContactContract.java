/*
 * Pairs the contacts view with its presenter: the view receives its presenter through
 * setPresenter, and the presenter answers with department trees, user lists, empty-state codes and
 * call dialogs. Besides the fetching and calling methods, the presenter must start and stop
 * listening to the platform's connection state as the page shows and hides.
 */
package com.drabefen.fastmeetingcloud.contract;

import android.app.Activity;

import com.drabefen.fastmeetingcloud.base.IBasePresenter;
import com.drabefen.fastmeetingcloud.base.IBaseView;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.sdk.repository.bean.DepartmentResultDto;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业通讯录页：Presenter 取部门和人员、发起呼叫，View 显示列表、部门和呼叫界面。
 */
public class IContactContract {

    public interface IContactView extends IBaseView<IContactPresent> {
        /**
         * 显示顶层部门和直属人员
         */
        void refreshContactsData(ArrayList<DepartmentResultDto.SubDepartments> subDepartments, List<CompanyUserInfo> companyUserInfos);

        /**
         * 进入下级部门
         */
        void showContactDialog(DepartmentResultDto.SubDepartments subDepartments, List<CompanyUserInfo> contactUserLists);

        void showMenuDialog(CompanyUserInfo userInfo);

        void showGroupDialog();

        /**
         * 正在呼叫这些人
         */
        void showInviteDialog(ArrayList<CompanyUserInfo> viaSelectedUsers);

        void dismissInviteDialog();

        /**
         * @param resultCode 20822 没有查看通讯录的权限，20901 通讯录为空，其他为获取失败
         */
        void showEmptyView(int resultCode);

        /**
         * 账号已在别处登录云平台，询问是否强制登录
         */
        void showForceDialog();

        void showContactsView();

        /**
         * The activity is held weakly, so a presenter keeping this reference does not keep a
         * finished activity alive.
         */
        WeakReference<Activity> getWeakReferenceActivity();
    }

    public interface IContactPresent extends IBasePresenter {
        /**
         * 从服务器重新取部门和人员
         */
        void requestUserOnlineData();

        /**
         * Loads the level below the given department.
         */
        void getNextSubDepartments(DepartmentResultDto.SubDepartments subDepartments);

        /**
         * 页面可见时监听云平台连接状态，不可见时停止
         */
        void registerInstantListener();

        void unRegisterInstantListener();

        void forceLoginPaas();

        /**
         * 取消正在进行的呼叫
         */
        void cancelCall();

        void releaseAll();
    }
}
