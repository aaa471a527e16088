/*
 * Shows a bottom action sheet for either one contact or one group: each constructor sets only one
 * of userInfo and groupInfo, and show() and onClick branch on userInfo being null. For a contact
 * the sheet shows presence, a call action and a favourite toggle. For a group it shows the group
 * name, a call action and a view-members action. Contact calls and favourite changes are announced
 * over EventBus as BaseDto events. Group actions first fetch the members over HTTP, and the two
 * HttpCallback fields turn that response into either a quick-call event or a ContactDialog.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bravodex.clientcommon.beans.GroupDto;
import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.beans.GroupMemberDto;
import com.drabefen.manager.util.DensityUtil;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.sdk.repository.bean.DepartmentResultDto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CallMenuDialog extends BottomMenuDialog implements View.OnClickListener {
    /**
     * Values of isMeetingState() that dealTextViewState maps to the offline and online icons. Any
     * other value gets the meeting icon.
     */
    private static final int USER_OFFLINE = 0;
    private static final int USER_ONLINE = 1;

    /**
     * Set only by the contact constructor. A null value selects group mode in show() and onClick.
     */
    private CompanyUserInfo userInfo;
    /**
     * Set only by the group constructor.
     */
    private GroupDto.GroupInfo groupInfo;

    @BindView(R.id.call_textview)
    TextView callTextView;
    @BindView(R.id.collection_textview)
    TextView collectionView;
    @BindView(R.id.video_call_linearlayout)
    RelativeLayout videoCallContainer;
    @BindView(R.id.audio_call_linearlayout)
    RelativeLayout audioCallContainer;
    @BindView(R.id.tv_username)
    TextView userNameView;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.call_menu_user_states)
    ImageView userOnlineStates;
    /**
     * Separator that show() hides or shows together with audioCallContainer.
     */
    @BindView(R.id.v_bottom)
    View view;

    /**
     * Kept so viewGroupUserCallBack can build a ContactDialog on it.
     */
    Activity activity;
    private Resources res;

    /**
     * Used by the call action in group mode. It parses the member list and posts it as a
     * quick-call event. A response with code 20822 posts nothing and shows nothing.
     */
    HttpCallback groupUserInfoCallBack = new HttpCallback() {
        @Override
        public void success(Call call, Response response) throws IOException {
            Gson gson = new Gson();
            GroupMemberDto groupMemberDto = gson.fromJson(response.body().string(), GroupMemberDto.class);
            if (groupMemberDto.getCode() != 20822) {
                EventBus.getDefault().post(new BaseDto(BaseDto.ROOMLISTACTIVITY_QUICK_CALL, groupMemberDto.getResult()));
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            // The toast is posted to the main thread because the callback is not guaranteed to run
            // there.
            HandlerUtils.postToMain(() -> ToastUtils.shortToast(R.string.hst_call_fail));
        }
    };

    /**
     * Used by the view-members action. On the main thread it builds a department header from the
     * group name and the member count, for example 5 results give a count of 5. It then lets
     * InstantMeetingOperation update the members' state and opens a ContactDialog with the
     * resulting list.
     */
    HttpCallback viewGroupUserCallBack = new HttpCallback() {
        @Override
        public void success(Call call, Response response) throws IOException {
            Gson gson = new Gson();
            GroupMemberDto groupMemberDto = gson.fromJson(response.body().string(), GroupMemberDto.class);
            HandlerUtils.postToMain(() -> {
                if (groupMemberDto.getCode() != 20822) {
                    DepartmentResultDto.SubDepartments subDepartments = new DepartmentResultDto.SubDepartments();
                    subDepartments.setDepName(groupInfo.getName());
                    subDepartments.setCurrentDepartmentNumber(groupMemberDto.getResult().size());
                    ArrayList<CompanyUserInfo> userInfoList = InstantMeetingOperation.getInstance()
                            .updateUserDataState(groupMemberDto.getResult());
                    ContactDialog contactDialog = new ContactDialog(activity, userInfoList, subDepartments, false);
                    contactDialog.show(false);
                }
            });
        }

        @Override
        public void fail(Call call, int errorCode) {
            HandlerUtils.postToMain(() -> ToastUtils.shortToast(R.string.hst_call_fail));
        }
    };

    public CallMenuDialog(Activity activity, CompanyUserInfo userInfo) {
        super(activity);
        res = activity.getResources();
        this.activity = activity;
        this.userInfo = userInfo;
        // Sets the inherited context field that updateItemViewLayout and show() read.
        context = activity;
        // setContentView must come before ButterKnife.bind, which finds the views in the window's
        // decor view. Binding must come before initViews and initListener, which use the bound
        // fields.
        setContentView(R.layout.dialog_call_menu);
        ButterKnife.bind(this);
        initViews();
        initValues();
        initListener();
    }

    public CallMenuDialog(Activity activity, GroupDto.GroupInfo groupInfo) {
        super(activity);
        res = activity.getResources();
        this.activity = activity;
        context = activity;
        this.groupInfo = groupInfo;
        setContentView(R.layout.dialog_call_menu);
        ButterKnife.bind(this);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        // Starts with both call containers and the separator visible. For a contact, show() may
        // hide the audio container and separator again.
        videoCallContainer.setVisibility(View.VISIBLE);
        audioCallContainer.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void initListener() {
        callTextView.setOnClickListener(this);
        collectionView.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void show() {
        // Contact mode sets the presence icon and name. It keeps the audio container only when
        // isMeetingState() > 0: for example 1 shows it, while 0 hides it together with the
        // separator. Group mode hides presence, shows the group name and relabels the second item
        // as the see-contacts action.
        if (userInfo != null) {
            dealTextViewState();
            userNameView.setText(userInfo.getDisplayName());
            if (userInfo.isMeetingState() > 0) {
                audioCallContainer.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            } else {
                audioCallContainer.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            }
        } else {
            userOnlineStates.setVisibility(View.GONE);
            userNameView.setText(groupInfo.getName());
            collectionView.setText(context.getString(R.string.roomlist_contacts_see));
        }
        // Pins the window to the bottom at full width with no decor padding. The attributes are
        // applied before super.show(), so the first display already uses them.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(lp);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

    }

    @Override
    public void onClick(View v) {
        // Every tap closes the sheet before its action runs.
        dismiss();
        int id = v.getId();
        if (id == R.id.call_textview) {
            // The call action needs both network access and the platform online status. Otherwise
            // a toast names which one is missing.
            if (NetUtils.isNetworkAvailable()) {
                if (PlatformConfig.getInstance().isOnlineStatus()) {
                    List<CompanyUserInfo> userInfoList = new ArrayList<>();
                    // Contact: a one-item list is posted at once. Group: the members are fetched
                    // and groupUserInfoCallBack posts them. Both paths return early.
                    if (userInfo != null) {
                        userInfoList.add(userInfo);
                        EventBus.getDefault().post(new BaseDto(BaseDto.ROOMLISTACTIVITY_QUICK_CALL, userInfoList));
                        return;
                    } else if (groupInfo != null) {
                        HttpRequest httpRequest = new HttpRequest();
                        httpRequest.getUsersByGroupId(groupUserInfoCallBack, groupInfo.getId());
                        return;
                    }
                } else {
                    ToastUtils.shortToast(R.string.hst_loading_reconnect_paas);
                }
            } else {
                ToastUtils.shortToast(R.string.hst_network_fail);
            }
            dismiss();
        } else if (id == R.id.collection_textview) {
            if (NetUtils.isNetworkAvailable()) {
                // Group mode fetches the members and lets viewGroupUserCallBack show them in a
                // ContactDialog.
                if (groupInfo != null) {
                    HttpRequest httpRequest = new HttpRequest();
                    httpRequest.getUsersByGroupId(viewGroupUserCallBack, groupInfo.getId());
                } else {
                    // Contact mode toggles favourite status. The list from
                    // getCollectionUserData(false) is cast to ArrayList, so it must be one.
                    InstantMeetingOperation instance = InstantMeetingOperation.getInstance();
                    ArrayList<CompanyUserInfo> collectionUserInfoList =
                            (ArrayList<CompanyUserInfo>) instance.getCollectionUserData(false);
                    boolean isCollection = false;
                    List<CompanyUserInfo> finalCollectionUserInfoList = new ArrayList<>();
                    // Not yet collected: the contact is appended, and the event carries the whole
                    // new list with isCollection true. For example, [A, B] plus C gives [A, B, C]
                    // in both. Already collected: the matching entry is removed, and the event
                    // carries only that entry with isCollection false. For example, [A, B] minus B
                    // leaves [A], and the event holds [B].
                    if (!InstantMeetingOperation.getInstance().isCollected(userInfo.getUserId())) {
                        collectionUserInfoList.add(userInfo);
                        finalCollectionUserInfoList.addAll(collectionUserInfoList);
                        isCollection = true;
                    } else {
                        for (CompanyUserInfo userInfo : collectionUserInfoList) {
                            if (userInfo.getUserId() == this.userInfo.getUserId()) {
                                // The break right after remove ends the for-each before its
                                // iterator advances again; advancing after a removal would throw
                                // ConcurrentModificationException.
                                collectionUserInfoList.remove(userInfo);
                                finalCollectionUserInfoList.add(userInfo);
                                break;
                            }
                        }
                    }
                    EventBus.getDefault().post(new BaseDto(BaseDto.ROOMLISTACTIVITY_QUICK_COLLECTION, finalCollectionUserInfoList, isCollection));
                    // The updated list is stored only after the event has been posted.
                    InstantMeetingOperation.getInstance().setCollectionUserData(collectionUserInfoList);
                }
            } else {
                ToastUtils.shortToast(R.string.hst_network_fail);
            }
            dismiss();
        } else if (id == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * Requires userInfo to be non-null. show() calls this only in its contact branch.
     */
    private void dealTextViewState() {
        updateItemViewLayout();
        if (userInfo.isMeetingState() == USER_OFFLINE) {
            userOnlineStates.setImageResource(R.drawable.state_offline);
        } else if (userInfo.isMeetingState() == USER_ONLINE) {
            userOnlineStates.setImageResource(R.drawable.state_online);
        } else {
            userOnlineStates.setImageResource(R.drawable.state_meeting);
        }
        setTextViewTopDrawable(callTextView, R.drawable.btn_top_voice);
        // The favourite label and icon follow the current status, so the item names the action a
        // tap will perform.
        if (InstantMeetingOperation.getInstance().isCollected(userInfo.getUserId())) {
            collectionView.setText(R.string.hst_main_call_uncollect_this);
            setTextViewTopDrawable(collectionView, R.drawable.callbtn_collection_states);
        } else {
            collectionView.setText(R.string.hst_main_call_collect_this);
            setTextViewTopDrawable(collectionView, R.drawable.callbtn_cancel_collection_states);
        }
        setTextViewTopDrawable(callTextView, R.drawable.callbtn_call);
    }

    /**
     * 调整菜单布局
     */
    private void updateItemViewLayout() {
        // 35 dp in pixels. callTextView is centred in its parent with that right margin, and
        // collectionView is vertically centred with that left margin.
        int margin = DensityUtil.dp2pxOver(context, 35.0F);
        setViewLayoutParams(callTextView, RelativeLayout.CENTER_IN_PARENT, new int[]{0, 0, margin, 0});
        setViewLayoutParams(collectionView, RelativeLayout.CENTER_VERTICAL, new int[]{margin, 0, 0, 0});
    }

    private void setViewLayoutParams(View view, int gravity, int leftTopRightBottom[]) {
        // Requires a RelativeLayout parent. addRule adds to the existing rules, so rules from the
        // layout file remain in place.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.addRule(gravity);
        layoutParams.setMargins(leftTopRightBottom[0], leftTopRightBottom[1], leftTopRightBottom[2], leftTopRightBottom[3]);
        view.setLayoutParams(layoutParams);
    }

    private void setTextViewTopDrawable(TextView textView, int drawableId) {
        Drawable drawable = res.getDrawable(drawableId);
        // setCompoundDrawables draws with the current bounds, so they are set to the drawable's
        // minimum size first. Otherwise the icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // 设置图片在文字的哪个方向  左上右下
        textView.setCompoundDrawables(null, drawable, null, null);
    }
}
