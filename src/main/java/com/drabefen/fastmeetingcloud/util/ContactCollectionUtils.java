/*
 * Toggles one contact in the locally stored collected-users list, or fetches a group's members
 * from the server and shows them in a ContactDialog, reporting the outcome through an optional
 * OnCollection listener. collection() stores its arguments in fields, shows a loading dialog, then
 * takes one of three paths: no network, a local toggle when groupInfo is null, or an HTTP request
 * whose callback reads the stored groupInfo and context. Every path dismisses the dialog and, when
 * a listener is set, calls success or fail followed by complete.
 */
package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.bravodex.clientcommon.beans.GroupDto;
import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.ContactDialog;
import com.drabefen.fastmeetingcloud.dialog.LoadingDialogCompact;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.manager.beans.GroupMemberDto;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.sdk.repository.bean.DepartmentResultDto;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ContactCollectionUtils {

    private LoadingDialogCompact loadingDialog;
    private Context context;
    /**
     * groupInfo and context are read again inside viewGroupUserCallBack, so a second collection()
     * call before a response arrives changes what that response shows.
     */
    private GroupDto.GroupInfo groupInfo;
    private CompanyUserInfo userInfo;
    private OnCollection onCollection;

    /**
     * In every path of this class, onCollectionComplete follows a success or fail call, so shared
     * cleanup can live in complete alone.
     */
    public interface OnCollection {
        void onCollectionSuccess();

        void onCollectionFail();

        void onCollectionComplete();
    }

    public void setOnCollection(OnCollection onCollection) {
        this.onCollection = onCollection;
    }

    public void collection(GroupDto.GroupInfo groupInfo, CompanyUserInfo userInfo, Context context) {
        this.groupInfo = groupInfo;
        this.userInfo = userInfo;
        // context is assigned before showLoadingDialog because the dialog is built from it on
        // first use.
        this.context = context;
        showLoadingDialog();
        if (NetUtils.isNetworkAvailable()) {
            if (groupInfo == null) {
                // Local toggle: if user 7 is already collected, it is removed from list and sent
                // alone in removeList with isCollected false. Otherwise it is appended, removeList
                // gets the whole updated list, and isCollected is true. The event is posted before
                // the list is saved, and userInfo must be non-null here.
                ArrayList<CompanyUserInfo> list = (ArrayList<CompanyUserInfo>) InstantMeetingOperation.getInstance().getCollectionUserData(false);
                boolean isCollected = false;
                ArrayList<CompanyUserInfo> removeList = new ArrayList<>();
                if (InstantMeetingOperation.getInstance().isCollected(userInfo.getUserId())) {
                    for (CompanyUserInfo e : list) {
                        if (e.getUserId() == userInfo.getUserId()) {
                            list.remove(e);
                            removeList.add(e);
                            // Leaving the loop right after remove stops the for-each from
                            // advancing over a modified list, which could throw
                            // ConcurrentModificationException; only the first entry with a
                            // matching id is removed.
                            break;
                        }
                    }
                } else {
                    isCollected = true;
                    list.add(userInfo);
                    removeList.addAll(list);
                }
                EventBus.getDefault().post(new BaseDto(BaseDto.ROOMLISTACTIVITY_QUICK_COLLECTION, removeList, isCollected));
                InstantMeetingOperation.getInstance().setCollectionUserData(list);
                dimissLoadingDialog();
                if (onCollection != null) {
                    onCollection.onCollectionSuccess();
                    onCollection.onCollectionComplete();
                }
            } else {
                HttpRequest httpRequest = new HttpRequest();
                // The request is asynchronous, so the loading dialog stays open until
                // viewGroupUserCallBack runs.
                httpRequest.getUsersByGroupId(viewGroupUserCallBack, groupInfo.getId());
            }
        } else {
            dimissLoadingDialog();
            if (onCollection != null) {
                onCollection.onCollectionFail();
                onCollection.onCollectionComplete();
            }
            ToastUtils.shortToast(R.string.hst_network_fail);
        }
    }

    HttpCallback viewGroupUserCallBack = new HttpCallback() {
        @Override
        public void success(Call call, Response response) throws IOException {
            // The body is read and parsed and the dialog dismissed before anything is posted. Only
            // the listener calls and the dialog work inside the lambda run on the main thread.
            String result = response.body().string();
            Gson gson = new Gson();
            GroupMemberDto groupMemberDto = gson.fromJson(result, GroupMemberDto.class);
            dimissLoadingDialog();
            HandlerUtils.postToMain(() -> {
                // Code 20822 reports failure. Any other code reports success and then shows the
                // group's members, as CallMenuDialog does.
                if (groupMemberDto.getCode() == 20822) {
                    if (onCollection != null){
                        onCollection.onCollectionFail();
                        onCollection.onCollectionComplete();
                    }
                } else {
                    if (onCollection != null){
                        onCollection.onCollectionSuccess();
                        onCollection.onCollectionComplete();
                    }
                    // Builds a department header from the group name and the member count (12
                    // results give 12), then marks each user's state through updateUserDataState
                    // before showing the list.
                    DepartmentResultDto.SubDepartments subDepartments = new DepartmentResultDto.SubDepartments();
                    subDepartments.setDepName(groupInfo.getName());
                    subDepartments.setCurrentDepartmentNumber(groupMemberDto.getResult().size());
                    ArrayList<CompanyUserInfo> list = InstantMeetingOperation.getInstance().updateUserDataState(groupMemberDto.getResult());
                    // context must be an Activity here, or the cast throws ClassCastException.
                    ContactDialog contactDialog = new ContactDialog((Activity) context, list, subDepartments, false);
                    contactDialog.show(false);
                }
            });

        }

        @Override
        public void fail(Call call, int i) {
            dimissLoadingDialog();
            if (onCollection != null) {
                onCollection.onCollectionFail();
                onCollection.onCollectionComplete();
            }
            HandlerUtils.postToMain(() -> {
                ToastUtils.shortToast(R.string.hst_call_fail);
            });

        }
    };

    /**
     * The dialog is created once, with the context current at that moment, and reused, so a later
     * call with a different context still shows the first dialog.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogCompact(context, LoadingDialogCompact.STYLE_LOAD_NONE, R.style.NormalDialogNone);
        }
        loadingDialog.show();
    }

    /**
     * Does nothing if showLoadingDialog never ran.
     */
    private void dimissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
