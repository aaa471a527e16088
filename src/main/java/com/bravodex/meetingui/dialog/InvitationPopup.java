/*
 * Full-screen picker for inviting company users into the current meeting. The organisation tree is
 * loaded one department at a time through the external holder, and each result is pushed on a
 * stack so the back button can walk up, while a parallel stack remembers the scroll position to
 * restore. Selections live in a ContactSelectHelper shared with the search and favourites popups,
 * and its callbacks keep the bottom strip, the count and the confirm button in sync. Confirm hands
 * the selection to inviteUsers, whose success callback dismisses this popup. onStop clears the
 * stacks, the selection and any open child dialog.
 */
package com.bravodex.meetingui.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.bravodex.clientcommon.beans.DepartmentInfo;
import com.bravodex.clientcommon.beans.IOrgNode;
import com.bravodex.meetingui.AddressBookCallback;
import com.bravodex.meetingui.IExternalHolder;
import com.bravodex.meetingui.OnlineUserStateChangeListener;
import com.bravodex.meetingui.R;
import com.bravodex.meetingui.UiEntrance;
import com.bravodex.meetingui.adapter.ContactSelectedAdapter;
import com.bravodex.meetingui.adapter.ContactsAdapter;
import com.bravodex.meetingui.utils.ToastUtils;
import com.bravodex.meetingui.utils.Utils;
import com.bravodex.meetingui.widget.SearchView;
import com.bravodex.meetingui.widget.recyclerview.OnItemClickListener;
import com.bravodex.meetingui.widget.recyclerview.RecyclerViewAdapter;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;
import com.drabefen.manager.beans.CompanyUserInfo;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * 邀请列表pop。
 */
public class InvitationPopup extends BaseFullScreenDialog
        implements View.OnClickListener, OnItemClickListener, ContactsAdapter.ItemSelectedListener,
        AddressBookCallback, OnlineUserStateChangeListener, ContactSelectHelper.SelectHelperCallback {

    /**
     * Departments loaded so far, with the first one at the bottom; onTreeLoadResult pushes each
     * loaded department, so the top is the one on screen.
     */
    private final Stack<DepartmentInfo> stack = new Stack<>();
    /**
     * First visible row of the parent list, saved before each drill-down and popped by pop() to
     * restore the scroll position.
     */
    private final Stack<Integer> posStack = new Stack<>();
    /**
     * Passed to the child popups and to inviteUsers; it runs after a successful invite and closes
     * this popup.
     */
    private final Handler.Callback handlerCallback = message -> {
        dismiss();
        return false;
    };

    private ImageView backIv;
    private ImageView closeIv;
    private TextView titleTv;
    private SearchView searchView;
    private View myCollectionView;
    private TextView labelTv;

    private LinearLayoutManager layoutManager;
    private ContactsAdapter contactAdapter;
    private RecyclerView recyclerView;

    private View selectView;
    private TextView selectNumberView;
    private TextView selectConfirmView;
    private RecyclerView selectedRecyclerView;
    private ContactSelectedAdapter selectedAdapter;

    private ContactSearchPopup searchPopup;
    private ContactFavoritePopup favoritePopup;
    private ContactSelectHelper selectHelper;

    private View emptyView;
    private TextView emptyTv;

    /**
     * Row to scroll to on the next tree result; set by pop and reset to 0 once used.
     */
    private int position;
    private BaseDialog tipsDialog;

     public InvitationPopup(Context context) {
         super(context);
         setContentView(R.layout.meetingui_invitation_popup);

         backIv = findViewById(R.id.back_iv);
         closeIv = findViewById(R.id.close_iv);
         titleTv = findViewById(R.id.title_tv);
         searchView = findViewById(R.id.search_view);
         myCollectionView = findViewById(R.id.my_collection_ll);
         labelTv = findViewById(R.id.label_tv);
         recyclerView = findViewById(R.id.contacts_list_rv);
         selectView = findViewById(R.id.ll_select_view);
         selectNumberView = findViewById(R.id.tv_user_number);
         selectConfirmView = findViewById(R.id.tv_confirm);
         selectedRecyclerView = findViewById(R.id.selected_recycle_view);
         emptyView = findViewById(R.id.ll_empty);
         emptyTv = findViewById(R.id.tv_empty);

         backIv.setOnClickListener(this);
         closeIv.setOnClickListener(this);
         myCollectionView.setOnClickListener(this);
         selectConfirmView.setOnClickListener(this);
         searchView.setOnClickListener(this);
         searchView.setSearchEditClickAble();

         initSelectedRecyclerView(context);

         contactAdapter = new ContactsAdapter();
         contactAdapter.setOnItemClickListener(this);
         contactAdapter.setSelectedListener(this);
         layoutManager = new LinearLayoutManager(context);
         recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(contactAdapter);

        // Created once and kept across show and dismiss cycles; the contacts adapter gets the same
        // instance.
        selectHelper = new ContactSelectHelper();
        contactAdapter.setSelectHelper(selectHelper);
    }

    private void initSelectedRecyclerView(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        selectedRecyclerView.setLayoutManager(layoutManager);
        selectedAdapter = new ContactSelectedAdapter();
        selectedRecyclerView.setAdapter(selectedAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The empty view doubles as a loading indicator until the first onTreeLoadResult replaces
        // its text or hides it.
        Utils.updateVisibility(emptyView, View.VISIBLE);
        selectedAdapter.clear();
        selectedAdapter.notifyDataSetChanged();
        emptyTv.setText(R.string.meetingui_loading);
        IExternalHolder externalHolder = UiEntrance.getInstance().getExternalHolder();
        externalHolder.addOnlineUserStateChangeListener(this);
        // Requests department id 0; its result is the only stack entry at the top level, where
        // back closes the popup.
        externalHolder.loadOrganizationTree(0, this);
        // Registered on each start; onStop's release drops it again, so each showing adds exactly
        // one callback.
        selectHelper.addCallback(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stack.clear();
        posStack.clear();
        // release notifies this popup through onSelectedItemClear before clearing the callback
        // list, so the bottom strip is emptied too.
        selectHelper.release();
        selectHelper.removeCallback(this);
        IExternalHolder externalHolder = UiEntrance.getInstance().getExternalHolder();
        externalHolder.removeOnlineUserStateChangeListener(this);
        if (searchPopup != null) {
            searchPopup.dismiss();
        }
        if (favoritePopup != null) {
            favoritePopup.dismiss();
        }
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
         if (v == backIv) {
             pop();
         } else if (v == closeIv) {
             showCloseTipsDialog();
         } else if (v == searchView) {
             // Child popups are built on first use and reused. They share selectHelper, so picks
             // made there reach this popup's bottom strip through the helper callbacks.
             if (searchPopup == null) {
                 searchPopup = new ContactSearchPopup(getContext(), selectHelper);
                 searchPopup.setHandlerCallback(handlerCallback);
             }
             searchPopup.show();
         } else if (v == myCollectionView) {
             if (favoritePopup == null) {
                 favoritePopup = new ContactFavoritePopup(getContext(), selectHelper);
                 favoritePopup.setHandlerCallback(handlerCallback);
             }
             favoritePopup.show();
         } else if (v == selectConfirmView) {
             // The live selection view is passed; inviteUsers copies it before filtering.
             inviteUsers(getContext(), selectHelper.getSelectedList(), handlerCallback);
         }
    }

    private void showCloseTipsDialog() {
        Context context = getContext();
        // Built once. The left button only closes the tip; the right button closes the tip and
        // this popup.
        if (tipsDialog == null) {
            tipsDialog = new BaseDialog(context);
            tipsDialog.setContentView(R.layout.meetingui_dialog_tips);
            TextView tipsTv = tipsDialog.findViewById(R.id.tv_content);
            tipsTv.setText(R.string.meetingui_cancel_tip);
            Button leftButton = tipsDialog.findViewById(R.id.left_button);
            Button rightButton = tipsDialog.findViewById(R.id.right_button);
            leftButton.setText(R.string.meetingui_cancel);
            rightButton.setText(R.string.meetingui_confirm);
            View.OnClickListener listener = v -> {
                int id = v.getId();
                if (id == R.id.left_button) {
                    tipsDialog.dismiss();
                } else if (id == R.id.right_button) {
                    tipsDialog.dismiss();
                    dismiss();
                }
            };
            leftButton.setOnClickListener(listener);
            rightButton.setOnClickListener(listener);
        }
        tipsDialog.show();
    }

    private void pop() {
        // At the top level (one stack entry), back closes the popup directly, without the
        // confirmation tip.
        if (stack.size() <= 1) {
            dismiss();
            return;
        }
        if (posStack.size() > 0) {
            Integer pos = posStack.pop();
            if (pos != null) {
                position = pos;
            } else {
                position = 0;
            }
        }
        // Both the current and the parent entries are popped because reloading the parent pushes
        // it again. For example, stack [root, A, B] becomes [root], and A's result then makes it
        // [root, A].
        stack.pop();
        DepartmentInfo lastInfo = stack.pop();
        UiEntrance.getInstance().getExternalHolder().loadOrganizationTree(lastInfo.getDepId(),
                this);
    }

    @Override
    public <T> void onItemSelected(RecyclerViewAdapter<T> adapter, int position, boolean isSelected) {
        // Only user rows take part in selection; department rows are ignored here.
        IOrgNode node = (IOrgNode) adapter.getItem(position);
        if (node instanceof CompanyUserInfo) {
            CompanyUserInfo item = (CompanyUserInfo) node;
            if (isSelected) {
                // The helper may refuse when the limit is reached or the user is a duplicate. The
                // return value is not checked, and the UI changes only through the helper
                // callbacks.
                selectHelper.add(item);
            } else {
                selectHelper.remove(item);
            }
        }
    }

    @Override
    public <T> void onItemClick(RecyclerViewAdapter<T> adapter, int position, View v) {
        IOrgNode node = (IOrgNode) adapter.getItem(position);
        if (node instanceof CompanyUserInfo) {
            CompanyUserInfo item = (CompanyUserInfo) node;
            // Tapping a user row toggles its selection.
            if (selectHelper.isSelected(item)) {
                selectHelper.remove(item);
            } else {
                selectHelper.add(item);
            }
        } else if (node instanceof DepartmentInfo) {
            DepartmentInfo depart = (DepartmentInfo) node;
            // Saves where the parent list was scrolled before loading the child, so pop can return
            // to it.
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            posStack.push(firstVisiblePosition);
            UiEntrance.getInstance().getExternalHolder()
                    .loadOrganizationTree(depart.getDepId(), this);
        }
    }

    @Override
    public void onTreeLoadResult(DepartmentInfo info, List<IOrgNode> datas) {
        // Every load, including a reload by pop, pushes the department, which is why pop removes
        // two entries.
        stack.push(info);
        titleTv.setText(info.getDepName());
        contactAdapter.setTotalPeople(info.getUserCount());
        contactAdapter.clear();
        contactAdapter.addAll(datas);
        contactAdapter.notifyDataSetChanged();
        // position is set only by pop and is reset after use, so a drill-down opens at the top.
        layoutManager.scrollToPositionWithOffset(position, 0);
        position = 0;

        // Checked after addAll, so an empty department replaces the loading text with the
        // empty-contacts message.
        if (contactAdapter.getItemCount() == 0) {
            Utils.updateVisibility(emptyView, View.VISIBLE);
            emptyTv.setText(R.string.meetingui_empty_contacts);
        } else {
            Utils.updateVisibility(emptyView, View.INVISIBLE);
        }

        // Search, favourites and their label appear only at the top level, where the stack depth
        // is 1.
        if (stack.size() > 1) {
            Utils.updateVisibility(searchView, View.GONE);
            Utils.updateVisibility(myCollectionView, View.GONE);
            Utils.updateVisibility(labelTv, View.GONE);
        } else {
            Utils.updateVisibility(searchView, View.VISIBLE);
            Utils.updateVisibility(myCollectionView, View.VISIBLE);
            Utils.updateVisibility(labelTv, View.VISIBLE);
        }
    }

    @Override
    public void onUserOnlineStateChanged(CompanyUserInfo userInfo) {
        // Refreshes the row of a user whose online state changed.
        contactAdapter.updateItem(userInfo);
    }

    @Override
    public void onSelectedItemAdded(CompanyUserInfo item) {
        // The count comes from the strip adapter, so it matches what is shown. updateItem
        // refreshes the list row so that its check mark follows.
        selectedAdapter.addItem(item);
        int size = selectedAdapter.getItemCount();
        selectNumberView.setText(String.valueOf(size));
        contactAdapter.updateItem(item);
        // Confirm is enabled only while at least one user is selected.
        selectConfirmView.setEnabled(size > 0);
    }

    @Override
    public void onSelectedItemRemoved(CompanyUserInfo item) {
        selectedAdapter.removeItem(item);
        int size = selectedAdapter.getItemCount();
        selectNumberView.setText(String.valueOf(size));
        contactAdapter.updateItem(item);
        selectConfirmView.setEnabled(size > 0);
    }

    @Override
    public void onSelectedItemClear() {
        // Runs from release during onStop, so the strip and count start empty on the next showing.
        selectedAdapter.clear();
        selectedAdapter.notifyDataSetChanged();
        selectNumberView.setText(String.valueOf(0));
    }

    /**
     * 邀请选中的、尚未在会中的人；邀请发起成功时调用callback。
     */
    public static void inviteUsers(Context context, Collection<CompanyUserInfo> collection,
                                   Handler.Callback callback) {
        // If nothing is selected, a toast asks the user to choose and no invite is sent.
        if (collection == null || collection.size() == 0) {
            ToastUtils.shortToast(context, R.string.meetingui_choice_call);
            return;
        }
        MeetingModule meetingModule = MeetingModule.getInstance();
        IUserModel userModel = (IUserModel) meetingModule.queryInterface("USER_MODEL");
        // The local user needs the online-invitation permission; otherwise only a toast is shown.
        if (!RolePermissionEngine.getInstance().hasPermissions(userModel.getLocalUser().getUserId(),
                new RolePermission[]{RolePermission.ONLINE_INVITATION})) {
            ToastUtils.shortToast(context, R.string.meetingui_permission_not_permitted_admin);
            return;
        }
        // Works on a copy, so the caller's collection is untouched when users already in the
        // meeting are dropped. For example, with three selected and one already present, two are
        // invited.
        LinkedList<CompanyUserInfo> removeList = new LinkedList<>(collection);
        Iterator<CompanyUserInfo> it = removeList.iterator();
        while (it.hasNext()) {
            CompanyUserInfo target = it.next();
            if (userModel.getUser(target.getUserId()) != null) {
                // 在会中的人地移出删除掉。
                it.remove();
            }
        }
        // If every selected user is already in the meeting, only a toast is shown.
        if (removeList.size() == 0) {
            ToastUtils.shortToast(context, R.string.meetingui_already_in_meeting_mention);
            return;
        }
        IExternalHolder externalHolder = UiEntrance.getInstance().getExternalHolder();
        int result = externalHolder.inviteUsers(meetingModule.getMeetingInfo().inviteCode, removeList);
        // A result of 0 shows the call-started toast and runs the callback with a null message, 1
        // shows the interval-limit toast, and any other value shows nothing.
        if (result == 0) {
            ToastUtils.shortToast(context, R.string.meetingui_start_call_invite);
            if (callback != null) {
                callback.handleMessage(null);
            }
        } else if (result == 1) {
            ToastUtils.shortToast(context, R.string.meetingui_invite_interval_limit);
        }
    }
}
