package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.fastmeetingcloud.base.IBasePresenter;
import com.drabefen.fastmeetingcloud.base.IBaseView;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.sdk.repository.bean.DepartmentResultDto;

import java.util.List;

/**
 * Contract for browsing the department tree. The view receives sub-departments, paged users, or
 * users together with their departments.
 */
public class IGetDepartInfoContract {
    public interface IGetDepartInfoView extends IBaseView<IGetDepartInfoPresent> {
        /**
         * 获取部门回调
         *
         * @param list 该部门下的部门列表
         */
        void onGetDepartCallback(List<DepartmentResultDto.SubDepartments> list);

        /**
         * 获取用户信息回调
         *
         * @param comlist 该部门下的用户列表
         */
        void onGetUserinfosCallback(List<CompanyUserInfo> comlist);

        /**
         * 获取选取状态后的用户信息回调
         *
         * @param comlist 该部门下的用户列表
         */
        void refreshContactsDataForCheck(List<CompanyUserInfo> comlist, int pageSize);

        /**
         * 获取选取状态后的用户信息和部门的callback
         *
         * @param departments 用户列表对应的所有部门信息
         * @param userInfos   用户列表
         */
        void onGetDepartUserinfos(List<DepartmentResultDto.SubDepartments> departments, List<CompanyUserInfo> userInfos);
    }

    /**
     * The presenter only issues queries. Results come back through the IGetDepartInfoView
     * callbacks, not through return values.
     */
    public interface IGetDepartInfoPresent extends IBasePresenter {
        /**
         * 请求部门信息
         *
         * @param parentId 父部门Id
         */
        void queryDepartmentsChild(long parentId);

        /**
         * 请求部门用户信息
         *
         * @param departmentId 父部门Id
         * @param page         页数
         */
        void queryDepartmentsUsers(long departmentId, int page);

        /**
         * 请求该部门下所有用户的信息
         *
         * @param parentId 父部门Id
         */
        void queryDepartmentsUsersForCheck(long parentId, int mIsIm);
    }
}
