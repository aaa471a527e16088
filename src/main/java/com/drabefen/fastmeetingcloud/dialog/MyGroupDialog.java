/*
 * Lists the user's contact groups and lets them delete a group after confirmation, open a call
 * menu for a group, or start creating a new one. Groups are fetched over HTTP by initGroupData
 * whenever the window regains focus or the create dialog closes, and the isLoading flag keeps at
 * most one query running at a time. QueryGroupCallBack parses the response, stores the full result
 * in InstantMeetingOperation, drops groups of type "Collection" and posts the list and empty-state
 * updates to the main thread. groupInfoList is the shared model behind the adapter; delete, click
 * and the create limit all index into it.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.bravodex.clientcommon.beans.GroupDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.GroupAdapter;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.presenter.SelectUserPresenterImpl;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.log.Logger;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.sdk.online.InstantMeetingOperation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyGroupDialog extends FullScreenWithStatusBarDialog implements GroupAdapter.OnGroupClickLister,View.OnClickListener{
    private static final String TAG = "MyGroupDialog";
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_my_group)
    TextView titleTextView;

    @BindView(R.id.iv_create_group)
    ImageView createImageView;

    @BindView(R.id.btn_create_group)
    Button createButton;

    @BindView(R.id.ll_empty_group)
    LinearLayout emptyView;

    @BindView(R.id.recy_groups_list)
    ListView groupList;

    /**
     * Starts empty and receives groupInfoList through updateData after each load or delete.
     */
    private GroupAdapter groupAdaptor;

    private Activity activity;


    /**
     * Created in the constructor before any load; callbacks clear and refill it rather than
     * replacing it, so the reference stays the same.
     */
    private List<GroupDto.GroupInfo> groupInfoList;

    /**
     * Set by initGroupData and reset at the start of both success and fail, so a later focus gain
     * can query again.
     */
    private boolean isLoading = false;

    class QueryGroupCallBack implements HttpCallback {

        @Override
        public void success(Call call, Response response) {
            try {
                isLoading = false;
                Gson gson = new Gson();
                // Reading the body can throw IOException, which is caught below and shown as a
                // network-failure toast.
                String content = response.body().string();
                Logger.info(TAG, content);
                GroupDto groupDto = gson.fromJson(content, GroupDto.class);
                // With a null result the list and views stay as they were.
                if(groupDto.getResult() != null){
                    // The unfiltered result, including collection groups, is kept in the shared
                    // InstantMeetingOperation state.
                    InstantMeetingOperation.getInstance().setGroupData(groupDto.getResult());
                    List<GroupDto.GroupInfo> result = new ArrayList<>();
                    for (GroupDto.GroupInfo groupInfo: groupDto.getResult()) {
                        // Example: a result of three groups where one has type "Collection" shows
                        // two rows.
                        if(!groupInfo.getType().equals("Collection")) {
                            // Collected here and copied into the shared list on the main thread.
                            result.add(groupInfo);
                        }
                    }
                    // List and view updates are posted to the main thread.
                    HandlerUtils.postToMain(() -> {
                        groupInfoList.clear();
                        groupInfoList.addAll(result);
                        if (groupInfoList == null||groupInfoList.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            groupList.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            groupList.setVisibility(View.VISIBLE);
                            groupAdaptor.updateData(groupInfoList);
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
                HandlerUtils.postToMain(() -> {
                    ToastUtils.shortToast(context, R.string.hst_network_fail);
                });
            }
        }

        @Override
        public void fail(Call call, int error) {
            // allow a later retry after a failed query
            isLoading = false;
            HandlerUtils.postToMain(() -> {
                ToastUtils.shortToast(context, R.string.hst_network_fail);
            });
        }
    }

    /**
     * One callback instance serves every query; the isLoading guard keeps only one pending at a
     * time.
     */
    QueryGroupCallBack queryGroupCallBack = new QueryGroupCallBack();

    public MyGroupDialog(Activity activity) {
        // The second argument is whether the activity is currently in portrait.
        super(activity, ScreenUtils.isPortrait(activity));
        this.activity = activity;
        setContentView(R.layout.dialog_my_group);
        // The list must exist before initValues and before any callback touches it; no query is
        // sent here, loading starts on the first focus gain.
        groupInfoList = new ArrayList<>();
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initValues() {
        // Begins with its own empty list; groupInfoList is passed in later by updateData.
        groupAdaptor = new GroupAdapter(context,new ArrayList<>());
        groupList.setAdapter(groupAdaptor);
    }

    @Override
    protected void initListener() {
        groupAdaptor.setOnGroupClickListener(this);
        ivBack.setOnClickListener(this);
        createButton.setOnClickListener(this);
        createImageView.setOnClickListener(this);
    }

    private void initGroupData(){
        if(!isLoading) {
            isLoading = true;
            // The second argument is passed as null.
            new HttpRequest().queryGroups(queryGroupCallBack,null);
        }
    }

    @Override
    public void onDeleteClick(View view, int position) {
        // Both the network and the index are checked; an out-of-range position shows the
        // network-failure toast too.
        if(NetUtils.isNetworkAvailable() && position < groupInfoList.size()){
            DoubleButtonDialog doubleButtonDialog = new DoubleButtonDialog(context);
            // The confirm message fills the group's name into the hst_delect_content format
            // string.
            doubleButtonDialog.setTitle(context.getString(R.string.hst_warn)).setContentData(String.format(context.getString(R.string.hst_delect_content),groupInfoList.get(position).getName()))
                    .setLeftButtonText(context.getString(R.string.hst_cancel)).setRightButtonText(context.getString(R.string.hst_sure))
                    .setLeftButtonColor(context.getResources().getColor(R.color.textcolor_28282d)).setRightButtonColor(context.getResources().getColor(R.color.textcolor_3290f6))
                    .setListener(new DoubleButtonDialog.IOnClickListener() {
                        @Override
                        public void leftButtonClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void rightButtonClick(Dialog dialog) {
                            // The group id is read when the user confirms, not when the confirm
                            // dialog opened.
                            new HttpRequest().deleteGroupById(new HttpCallback() {
                                @Override
                                public void success(Call call, Response response) {
                                    HandlerUtils.postToMain(() -> {
                                        updateData(position);
                                        // On success the local copy is trimmed without a reload;
                                        // on failure only a toast is shown and the confirm dialog
                                        // stays open.
                                        dialog.dismiss();
                                    });
                                }

                                @Override
                                public void fail(Call call, int error) {
                                    HandlerUtils.postToMain(() -> {
                                        ToastUtils.shortToast(R.string.hst_delete_fail);
                                    });
                                }
                            },groupInfoList.get(position).getId());
                        }
                    }).initShow();
        }else{
            ToastUtils.shortToast(R.string.hst_network_fail);
        }
    }

    private void updateData(int position) {
        // Re-checks the bound because a reload may have shrunk the list before the delete response
        // arrived.
        if(position >= groupInfoList.size()){
            return;
        }
        // The group is removed locally; the adapter gets the same list back, and the empty panel
        // replaces the list when the last group goes.
        groupInfoList.remove(position);
        if (groupInfoList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            groupList.setVisibility(View.VISIBLE);
            groupAdaptor.updateData(groupInfoList);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            groupList.setVisibility(View.GONE);
        }
        ToastUtils.shortToast(R.string.hst_delete_success);
    }

    @Override
    public void onGroupViewClick(View view, int position) {
        // CallMenuDialog receives the GroupInfo at that position; an out-of-range position falls
        // into the network-failure toast.
        if(NetUtils.isNetworkAvailable() && groupInfoList.size() > position ) {
            CallMenuDialog dialog = new CallMenuDialog(activity,groupInfoList.get(position));
            dialog.show();
        }else{
            ToastUtils.shortToast(R.string.hst_network_fail);
        }
    }

    private void showSelectDialog(){
        ContactViewDialog contactViewDialog = new ContactViewDialog(activity, true);
        // The presenter is built against the contact dialog and not kept here.
        SelectUserPresenterImpl selectUserListPresenter = new SelectUserPresenterImpl(activity,contactViewDialog);
        // Reloads groups once the picker closes; a focus gain at the same moment cannot start a
        // second query because of isLoading.
        contactViewDialog.setOnDismissListener(dialog -> initGroupData());
        contactViewDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_create_group:
            case R.id.btn_create_group:
                // Clickable is turned off and back on within the same call, so it is restored
                // before the method returns whichever branch runs.
                createButton.setClickable(false);
                // The limit counts only shown groups, which exclude the "Collection" type; for
                // example 10 listed groups give the over-limit toast while 9 open the picker.
                if(groupInfoList.size() >= 10){
                    ToastUtils.shortToast(R.string.contact_group_over_limit);
                }else {
                    showSelectDialog();
                }
                createButton.setClickable(true);
                break;

            case R.id.iv_back:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            // Reloaded on every focus gain, for example after a child dialog closes. The shown list
            // stays until the response replaces it. If a query is still running, initGroupData does
            // nothing and that query's response refills the list.
            initGroupData();
        }
    }
}
