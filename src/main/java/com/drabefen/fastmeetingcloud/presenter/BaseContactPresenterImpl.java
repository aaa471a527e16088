/*
 * Loads the company address book on the io scheduler and stores it in the shared
 * InstantMeetingOperation, which the query methods here then read. The load fetches the department
 * tree and then every employee, 200 per page. Each query hands its result to an overridable
 * callback that does nothing by default. callUsers creates an instant meeting and, on success,
 * joins it through LoginManagerDialog. Only one call is pending at a time, because a new call
 * first cancels the old one. onStop clears only the address book load, not a pending call.
 */
package com.drabefen.fastmeetingcloud.presenter;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.bravodex.clientcommon.beans.DepartmentInfo;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.loginManager.dialog.LoginManagerDialog;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.drabefen.sdk.online.PaasOnlineManager;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.NetRepository;
import com.drabefen.sdk.repository.PageResult;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.DepartmentResultDto;
import com.drabefen.sdk.repository.bean.InstantMeetingInfo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 企业通讯录 Presenter 的公共部分：从服务器取部门树和全部人员存入 InstantMeetingOperation，
 * 按部门查询，以及呼叫所选人员（以所选人员创建即刻会议并进会）。结果通过文末的回调交给子类。
 */
public abstract class BaseContactPresenterImpl {

    /**
     * 取不到通讯录时的结果码
     */
    public static final int RESULT_LOAD_FAIL = -1;
    /**
     * 通讯录为空
     */
    public static final int RESULT_EMPTY = 20901;

    /**
     * Serves as the page size both for fetching employees from the server and for paging in
     * queryDepartmentsUsers.
     */
    private static final int USER_PAGE_SIZE = 200;
    /**
     * 呼叫时创建的即刻会议类型
     */
    private static final int CALL_MEETING_TYPE = 1;
    /**
     * 入会验证方式：登录用户
     */
    private static final int PERMISSION_LOGIN_USER = 1;

    /**
     * This is the shared singleton, so data stored here is also what the meeting screen's address
     * book reads.
     */
    protected final InstantMeetingOperation operation = InstantMeetingOperation.getInstance();
    protected final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Non-null only while an instant meeting request is waiting for its result; it is kept apart
     * from disposables, so onStop does not cancel it.
     */
    private Disposable callDisposable;
    /**
     * Created on the first successful call and reused for later joins.
     */
    private LoginManagerDialog loginManagerDialog;

    /**
     * 取部门树和全部人员。成功时回调 refreshContactsData（顶层部门和直属人员），
     * 失败回调 showEmptyView（服务器给的结果码，或 RESULT_LOAD_FAIL、RESULT_EMPTY）。
     */
    protected void loadCompanyContacts() {
        // Any exception thrown while fetching, including a failed blockingFirst, ends in
        // showEmptyView(RESULT_LOAD_FAIL).
        disposables.add(Observable.fromCallable(this::fetchCompanyContacts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> {
                    // Any code other than 1 is either a server result code or
                    // RESULT_EMPTY/RESULT_LOAD_FAIL from the fetch.
                    if (code != 1) {
                        showEmptyView(code);
                        return;
                    }
                    DepartmentResultDto.SubDepartments root = operation.getDepartmentData();
                    // A department tree with no employees still counts as an empty address book.
                    if (operation.getCompanyUserData().isEmpty()) {
                        showEmptyView(RESULT_EMPTY);
                        return;
                    }
                    // Shows the root's subdepartments and its direct users, then asks for the
                    // online state of everyone.
                    refreshContactsData(childDepartments(root), operation.queryUserByDepartmentID(root.getDepId()));
                    queryOnlineState();
                }, throwable -> showEmptyView(RESULT_LOAD_FAIL)));
    }

    /**
     * 后台线程：取部门树和分页取全部人员，存入 InstantMeetingOperation
     *
     * @return 1 为成功，其余为服务器的结果码
     */
    private int fetchCompanyContacts() {
        NetRepository repository = new NetRepository();
        // Blocking is acceptable here only because this method runs on the io scheduler.
        BaseResponse<DepartmentInfo> departments = repository.departments().blockingFirst();
        if (departments.getResCode() != 1 || departments.getResult() == null) {
            // A success code with no result means an empty address book; other codes are passed
            // through unchanged.
            return departments.getResCode() == 1 ? RESULT_EMPTY : departments.getResCode();
        }
        // 字段同名，转成通讯录用的部门树
        Gson gson = new Gson();
        // A JSON round trip copies the same-named fields from DepartmentInfo into the tree type
        // the address book uses.
        DepartmentResultDto.SubDepartments root = gson.fromJson(gson.toJson(departments.getResult()),
                DepartmentResultDto.SubDepartments.class);
        List<CompanyUserInfo> users = new ArrayList<>();
        // The loop stops on an empty page or once the collected count reaches the total. For
        // example, with a total of 450, pages 1 to 3 bring 200, 200 and 50, and the loop stops
        // after page 3 because 450 >= 450.
        for (int page = 1; ; page++) {
            BaseResponse<PageResult<CompanyUserInfo>> response = repository.employee(page, USER_PAGE_SIZE).blockingFirst();
            if (response.getResCode() != 1 || response.getResult() == null) {
                // A failure on any page returns before anything is stored, so the data from an
                // earlier load stays in place.
                return response.getResCode() == 1 ? RESULT_LOAD_FAIL : response.getResCode();
            }
            List<CompanyUserInfo> list = response.getResult().getList();
            if (list != null) {
                users.addAll(list);
            }
            if (list == null || list.isEmpty() || users.size() >= response.getResult().getTotal()) {
                break;
            }
        }
        // The tree and users are stored together, only after every page has succeeded.
        operation.setDepartmentData(root);
        operation.setCompanyUserData(users);
        return 1;
    }

    /**
     * 在线时查询全部人员的状态，结果由 InstantMeetingOperation 通知观察者
     */
    protected void queryOnlineState() {
        List<CompanyUserInfo> users = operation.getCompanyUserData();
        // Skipped when there are no employees or the cloud platform is offline.
        if (users.isEmpty() || !PaasOnlineManager.getInstance().isOnline()) {
            return;
        }
        long[] ids = new long[users.size()];
        for (int i = 0; i < users.size(); i++) {
            ids[i] = users.get(i).getUserId();
        }
        PaasOnlineManager.getInstance().queryUserState(ids);
    }

    /**
     * 部门的下级部门，各自带上人数
     */
    protected ArrayList<DepartmentResultDto.SubDepartments> childDepartments(DepartmentResultDto.SubDepartments department) {
        ArrayList<DepartmentResultDto.SubDepartments> children = new ArrayList<>();
        if (department != null && department.getSubDepartments() != null) {
            for (DepartmentResultDto.SubDepartments child : department.getSubDepartments()) {
                // Writes the count onto the shared tree's own nodes, not onto copies.
                child.setCurrentDepartmentNumber(operation.getDepUserNumberByID(child.getDepId()));
                children.add(child);
            }
        }
        return children;
    }

    /**
     * 进入下级部门：回调 showContactDialog
     */
    protected void showDepartment(DepartmentResultDto.SubDepartments subDepartments) {
        // subDepartments must not be null.
        showContactDialog(subDepartments, operation.queryUserByDepartmentID(subDepartments.getDepId()));
    }

    public void queryDepartmentsChild(long parentId) {
        // For an unknown id the search returns null, and childDepartments turns that into an empty
        // list.
        DepartmentResultDto.SubDepartments department = findDepartment(operation.getDepartmentData(), parentId);
        onGetDepartCallback(childDepartments(department));
    }

    /**
     * 部门直属人员的第 page 页（从 1 开始）
     */
    public void queryDepartmentsUsers(long departmentId, int page) {
        // The long id is narrowed to int for the lookup.
        List<CompanyUserInfo> users = operation.queryUserByDepartmentID((int) departmentId);
        // For example, page 2 gives from = 200 and to = min(size, 400), so 250 users yield 50.
        // Page 0 or below clamps to the first page, and a page past the end yields an empty list.
        int from = Math.max(0, (page - 1) * USER_PAGE_SIZE);
        int to = Math.min(users.size(), from + USER_PAGE_SIZE);
        // The sublist is copied, so the callback never holds a view into the stored list.
        onGetUserinfosCallback(from < to ? new ArrayList<>(users.subList(from, to)) : new ArrayList<>());
    }

    /**
     * 部门及下级部门的全部人员
     */
    public void queryDepartmentsUsersForCheck(long parentId, int mIsIm) {
        DepartmentResultDto.SubDepartments department = findDepartment(operation.getDepartmentData(), parentId);
        // An unknown department gives an empty list and a size of 0.
        List<CompanyUserInfo> users = department == null ? new ArrayList<>()
                : operation.queryAllChildByParentId(new ArrayList<>(), department);
        onGetUserinfosForCheckCallback(users, users.size());
    }

    /**
     * Same pre-order search as in AppPlugin, but it takes a long id.
     */
    private static DepartmentResultDto.SubDepartments findDepartment(DepartmentResultDto.SubDepartments department, long depId) {
        if (department == null) {
            return null;
        }
        if (department.getDepId() == depId) {
            return department;
        }
        if (department.getSubDepartments() != null) {
            for (DepartmentResultDto.SubDepartments child : department.getSubDepartments()) {
                DepartmentResultDto.SubDepartments found = findDepartment(child, depId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * 呼叫所选人员：以“某某的会议”创建带这些人员的即刻会议，成功后本人进会；
     * 呼叫期间回调 showInviteDialog。
     */
    protected void callUsers(Activity activity, ArrayList<CompanyUserInfo> users) {
        // A null activity or an empty selection does nothing at all.
        if (activity == null || users == null || users.isEmpty()) {
            return;
        }
        // Calling needs the platform online status; otherwise only a toast is shown.
        if (!PlatformConfig.getInstance().isOnlineStatus()) {
            ToastUtils.shortToast(R.string.hst_loading_reconnect_paas);
            return;
        }
        // A pending call is disposed first, which fires onCallFinished for it, before the new
        // invite dialog appears.
        cancelCall();
        showInviteDialog(users);
        List<Long> userIds = new ArrayList<>();
        for (CompanyUserInfo user : users) {
            userIds.add(user.getUserId());
        }
        CurrentUserInfo localUser = operation.getLocalUser();
        // Without a local user record, the meeting name falls back to the platform's stored name.
        String nickname = localUser != null ? localUser.getDisplayName() : PlatformConfig.getInstance().getName();
        String meetingName = activity.getString(R.string.instant_meeting_name, nickname);
        callDisposable = new NetRepository().createInstantMeeting(meetingName, CALL_MEETING_TYPE, PERMISSION_LOGIN_USER, userIds, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Both a non-1 result code and an error reach onCallResult with null, which
                    // reports a failed call.
                    InstantMeetingInfo info = response.getResCode() == 1 ? response.getResult() : null;
                    onCallResult(activity, info, nickname);
                }, throwable -> onCallResult(activity, null, nickname));
    }

    private void onCallResult(Activity activity, InstantMeetingInfo info, String nickname) {
        // Cleared first, so a cancelCall after the result arrives does nothing and onCallFinished
        // is not fired twice.
        callDisposable = null;
        if (info == null) {
            ToastUtils.shortToast(R.string.hst_call_fail);
            onCallFinished();
            return;
        }
        // onCallFinished runs before the join. If the activity is finishing, the meeting was
        // created but nobody joins it.
        onCallFinished();
        if (activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("INTENT_ACTION_JOIN_MEETING");
        // The invite code is parsed as a long room id for the join intent handed to
        // LoginManagerDialog.
        intent.putExtra("roomId", Long.parseLong(info.getInviteCode()));
        intent.putExtra("nickname", nickname);
        if (loginManagerDialog == null) {
            loginManagerDialog = new LoginManagerDialog(activity);
        }
        loginManagerDialog.joinMeeting(intent);
    }

    /**
     * 取消还没有结果的呼叫
     */
    public void cancelCall() {
        // onCallFinished fires here only when a call was actually pending.
        if (callDisposable != null) {
            callDisposable.dispose();
            callDisposable = null;
            onCallFinished();
        }
    }

    /**
     * 呼叫结束（进会、失败或取消），默认不处理
     */
    protected void onCallFinished() {
    }

    /*
     * 以下为结果回调，默认不处理，子类按需覆写
     */

    public void onGetDepartCallback(List<DepartmentResultDto.SubDepartments> list) {
    }

    public void onGetUserinfosCallback(List<CompanyUserInfo> list) {
    }

    public void onGetUserinfosForCheckCallback(List<CompanyUserInfo> list, int size) {
    }

    public void onStop() {
        // clear() disposes the load subscriptions but keeps the container usable, so
        // loadCompanyContacts can run again after onStop.
        disposables.clear();
    }

    public void showNoPermissDialog() {
    }

    public void showContactDialog(DepartmentResultDto.SubDepartments subDepartments, List<CompanyUserInfo> list) {
    }

    public void refreshUserList(List<CompanyUserInfo> list, boolean isRefresh) {
    }

    public void showEmptyView(int resultCode) {
    }

    public void refreshContactsData(ArrayList<DepartmentResultDto.SubDepartments> subDepartments, List<CompanyUserInfo> list) {
    }

    public void showInviteDialog(ArrayList<CompanyUserInfo> list) {
    }
}
