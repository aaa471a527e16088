/*
 * Runs the pick-users screen on top of the shared contact logic of its base class. initData shows
 * the cached root department, and browsing and calling go through base-class helpers. Contact
 * results are passed to the view with a true flag. start registers for bus events and onStop
 * unregisters, so create-group requests are handled only between those calls. A request turns the
 * current selection into user IDs and sends them to the server; on success the selection is
 * cleared and a success event is posted.
 */
package com.drabefen.fastmeetingcloud.presenter;

import android.app.Activity;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.contract.ISelectUserContract;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.sdk.repository.NetRepository;
import com.drabefen.sdk.repository.bean.DepartmentResultDto;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 从通讯录选人的 Presenter：显示通讯录、呼叫所选的人；收到建群事件（239，带群组名）时
 * 以已选人员创建群组，成功后发 240 关闭选人界面。
 */
public class SelectUserPresenterImpl extends BaseContactPresenterImpl implements ISelectUserContract.ISelectUserPresent {

    /**
     * 普通群组（另有 "Collection" 为收藏）
     */
    private static final String GROUP_TYPE = "Group";

    private final Activity activity;
    private final ISelectUserContract.ISelectUserView view;

    public SelectUserPresenterImpl(Activity activity, ISelectUserContract.ISelectUserView view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // Keeps a repeated start from registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void requestUserOnlineData() {
        loadCompanyContacts();
    }

    @Override
    public void initData() {
        DepartmentResultDto.SubDepartments root = operation.getDepartmentData();
        // With no cached department tree the empty view gets false, the same value that
        // showEmptyView(int) sends for RESULT_EMPTY.
        if (root == null) {
            view.showEmptyView(false);
            return;
        }
        view.refreshContactsData(childDepartments(root), operation.queryUserByDepartmentID(root.getDepId()), true);
    }

    @Override
    public void getNextSubDepartments(DepartmentResultDto.SubDepartments subDepartments) {
        showDepartment(subDepartments);
    }

    @Override
    public void onSelectUserChange(boolean isCreateGroup) {
        // Any change to the selection refreshes the selection view.
        view.showSelectView();
    }

    @Override
    public void onCall(ArrayList<CompanyUserInfo> users, boolean isVideo) {
        // callUsers gets its own list, separate from the caller's.
        callUsers(activity, new ArrayList<>(users));
    }

    @Override
    public void onStop() {
        // The base-class stop runs first, then the bus registration is dropped so that no further
        // create-group requests arrive.
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseDto dto) {
        if (dto.getType() == BaseDto.ROOMLISTACTIVITY_CREATE_GROUP_REQUEST) {
            // The selection is copied when the event arrives, so the request uses the users
            // selected at that moment even if the selection changes while it runs.
            createGroup(dto.getStringValue(), new ArrayList<>(operation.getSelectUserData()));
        }
    }

    private void createGroup(String groupName, List<CompanyUserInfo> users) {
        List<Integer> userIds = new ArrayList<>();
        for (CompanyUserInfo user : users) {
            // Each user ID is cast to int for the request.
            userIds.add((int) user.getUserId());
        }
        // 选人界面随即关闭（onStop），建群请求不随之取消
        new NetRepository().addGroup(groupName, GROUP_TYPE, userIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only result code 1 counts as success; on any failure the selection is left
                    // as it was and no event is posted.
                    if (response.getResCode() == 1) {
                        ToastUtils.shortToast(R.string.create_group_success);
                        operation.clearSelectUserData();
                        EventBus.getDefault().post(new BaseDto(BaseDto.ROOMLISTACTIVITY_CREATE_GROUP_SUCCESS));
                    } else {
                        ToastUtils.shortToast(R.string.create_group_fail);
                    }
                }, throwable -> ToastUtils.shortToast(R.string.create_group_fail));
    }

    @Override
    public void refreshContactsData(ArrayList<DepartmentResultDto.SubDepartments> subDepartments, List<CompanyUserInfo> list) {
        view.refreshContactsData(subDepartments, list, true);
    }

    @Override
    public void showContactDialog(DepartmentResultDto.SubDepartments subDepartments, List<CompanyUserInfo> list) {
        view.showContactDialog(subDepartments, list);
    }

    @Override
    public void showEmptyView(int resultCode) {
        // Maps the base-class result code to the view's flag: RESULT_EMPTY becomes false, and any
        // other code becomes true.
        view.showEmptyView(resultCode != RESULT_EMPTY);
    }
}
