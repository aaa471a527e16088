/*
 * The selection view receives department and user lists, empty states and a permission prompt, and
 * it exposes its activity only through a WeakReference. Its presenter either fetches contacts from
 * the server or reuses ones already held, walks departments, follows selection changes and places
 * voice or video calls.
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
 * 从企业通讯录选人（建群组或呼叫）。
 */
public class ISelectUserContract {

    public interface ISelectUserView extends IBaseView<ISelectUserPresent> {
        void refreshContactsData(ArrayList<DepartmentResultDto.SubDepartments> departmentsList, List<CompanyUserInfo> userInfos, boolean isNotifyData);

        void showContactDialog(DepartmentResultDto.SubDepartments subDepartments, List<CompanyUserInfo> list);

        void refreshUserList(List<CompanyUserInfo> companyUserInfos, boolean isRefresh);

        /**
         * @param isError true 为获取失败，false 为通讯录为空
         */
        void showEmptyView(boolean isError);

        /**
         * 显示已选人员栏
         */
        void showSelectView();

        void showNoPermissDialog();

        void dismissSelf();

        WeakReference<Activity> getWeakReferenceActivity();
    }

    public interface ISelectUserPresent extends IBasePresenter {
        /**
         * Fetches from the server, unlike initData, which shows data already held.
         */
        void requestUserOnlineData();

        /**
         * 用已取到的通讯录显示
         */
        void initData();

        void getNextSubDepartments(DepartmentResultDto.SubDepartments subDepartments);

        /**
         * 已选人员变化
         */
        void onSelectUserChange(boolean isCreateGroup);

        /**
         * @param isVideo 是否视频呼叫
         */
        void onCall(ArrayList<CompanyUserInfo> users, boolean isVideo);
    }
}
