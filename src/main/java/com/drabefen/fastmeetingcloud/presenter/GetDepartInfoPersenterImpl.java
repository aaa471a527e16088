/*
 * Passes department and user lookup results to the view on the main thread. It extends
 * BaseContactPresenterImpl and implements its @Override hooks. The three data callbacks each post
 * a lambda through HandlerUtils.postToMain that calls the matching view method. The dialog,
 * empty-view and refresh hooks have empty bodies here, so those events do nothing for this view.
 * The constructor takes the InstantMeetingOperation singleton and registers itself as the view's
 * presenter.
 */
package com.drabefen.fastmeetingcloud.presenter;

import android.app.Activity;

import com.drabefen.fastmeetingcloud.contract.IGetDepartInfoContract;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.sdk.repository.bean.DepartmentResultDto;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.drabefen.manager.util.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

public class GetDepartInfoPersenterImpl extends BaseContactPresenterImpl implements IGetDepartInfoContract.IGetDepartInfoPresent{

    private Activity activity;
    private IGetDepartInfoContract.IGetDepartInfoView getDepartInfoView;
    /**
     * Shared InstantMeetingOperation singleton, protected so that subclasses can use it.
     */
    protected InstantMeetingOperation operation;

    public GetDepartInfoPersenterImpl(Activity activity,IGetDepartInfoContract.IGetDepartInfoView getDepartInfoView) {

        this.activity = activity;
        this.getDepartInfoView = getDepartInfoView;
        operation = InstantMeetingOperation.getInstance();
        // Called last, after operation is assigned, so the view can call into a presenter that is
        // fully set up.
        this.getDepartInfoView.setPresenter(this);
    }




    @Override
    public void start() {

    }

    @Override
    public void onGetDepartCallback(List<DepartmentResultDto.SubDepartments> list) {
        // The lambda captures the list reference, so the view gets whatever that list holds when
        // the main thread runs the post.
        HandlerUtils.postToMain(() -> getDepartInfoView.onGetDepartCallback(list));
    }

    @Override
    public void onGetUserinfosCallback(List<CompanyUserInfo> list) {
        // The same hop to the main thread as for departments, for the user list.
        HandlerUtils.postToMain( () -> getDepartInfoView.onGetUserinfosCallback(list));

    }

    @Override
    public void onGetUserinfosForCheckCallback(List<CompanyUserInfo> list, int size) {
        // The check-mode result goes to refreshContactsDataForCheck and not to
        // onGetUserinfosCallback, with size passed along unchanged next to the list.
        HandlerUtils.postToMain(() -> getDepartInfoView.refreshContactsDataForCheck(list,size));
    }

    @Override
    public void onStop() {

    }

    @Override
    public void showNoPermissDialog() {

    }

    @Override
    public void showContactDialog(DepartmentResultDto.SubDepartments subDepartments, List<CompanyUserInfo> list) {

    }

    @Override
    public void refreshUserList(List<CompanyUserInfo> list, boolean isRefresh) {

    }

    @Override
    public void showEmptyView(int resultCode) {

    }

    @Override
    public void refreshContactsData(ArrayList<DepartmentResultDto.SubDepartments> arrayList, List<CompanyUserInfo> list) {

    }

    @Override
    public void showInviteDialog(ArrayList<CompanyUserInfo> list) {

    }
}
