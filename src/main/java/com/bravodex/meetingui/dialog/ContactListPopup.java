/*
 * Base popup that lists address-book users and invites the selected ones. The selection lives in a
 * `ContactSelectHelper` shared with other lists. Row clicks and checkbox changes write to the
 * helper. The helper's add, remove and clear callbacks, registered only between start and stop,
 * refresh the affected rows. Subclasses fill the list by passing this popup as the
 * `AddressBookCallback` to a load, and results arrive in `onTreeLoadResult`. Confirm invites
 * everything the helper holds, not only the visible rows.
 */
package com.bravodex.meetingui.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravodex.clientcommon.beans.DepartmentInfo;
import com.bravodex.clientcommon.beans.IOrgNode;
import com.bravodex.meetingui.AddressBookCallback;
import com.bravodex.meetingui.R;
import com.bravodex.meetingui.adapter.ContactsAdapter;
import com.bravodex.meetingui.widget.SearchView;
import com.bravodex.meetingui.widget.recyclerview.OnItemClickListener;
import com.bravodex.meetingui.widget.recyclerview.RecyclerViewAdapter;
import com.drabefen.manager.beans.CompanyUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录人员列表弹窗（搜索、收藏共用）：与邀请列表共用选择结果，点“邀请”发起邀请
 */
abstract class ContactListPopup extends BaseFullScreenDialog implements AddressBookCallback,
        OnItemClickListener, ContactsAdapter.ItemSelectedListener, ContactSelectHelper.SelectHelperCallback {
    /**
     * Shared with the caller, so selections made here stay visible in other lists that use the
     * same helper.
     */
    protected final ContactSelectHelper selectHelper;
    protected final ContactsAdapter adapter = new ContactsAdapter(false);
    protected final SearchView searchView;
    private final TextView emptyView;
    /**
     * Optional. It receives the message from the invite call after this popup has dismissed
     * itself.
     */
    private Handler.Callback handlerCallback;

    ContactListPopup(Context context, ContactSelectHelper selectHelper, int titleRes) {
        super(context);
        this.selectHelper = selectHelper;
        setContentView(R.layout.meetingui_contact_list_popup);
        ((TextView) findViewById(R.id.tv_list_title)).setText(titleRes);
        searchView = findViewById(R.id.sv_list_search);
        emptyView = findViewById(R.id.tv_list_empty);
        RecyclerView recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.setSelectHelper(selectHelper);
        adapter.setOnItemClickListener(this);
        adapter.setSelectedListener(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_list_back).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_list_confirm).setOnClickListener(v ->
                InvitationPopup.inviteUsers(getContext(), selectHelper.getSelectedList(), message -> {
                    dismiss();
                    return handlerCallback != null && handlerCallback.handleMessage(message);
                }));
    }

    public void setHandlerCallback(Handler.Callback handlerCallback) {
        this.handlerCallback = handlerCallback;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering on start and removing on stop keeps a hidden popup from refreshing rows on
        // selection changes.
        selectHelper.addCallback(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        selectHelper.removeCallback(this);
    }

    @Override
    public void onTreeLoadResult(DepartmentInfo info, List<IOrgNode> datas) {
        List<IOrgNode> users = new ArrayList<>();
        if (datas != null) {
            for (IOrgNode node : datas) {
                if (node instanceof CompanyUserInfo) {
                    users.add(node);
                }
            }
        }
        adapter.clear();
        adapter.addAll(users);
        adapter.notifyDataSetChanged();
        emptyView.setText(R.string.meetingui_no_search_result);
        emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public <T> void onItemClick(RecyclerViewAdapter<T> adapter, int position, View v) {
        Object node = adapter.getItem(position);
        if (node instanceof CompanyUserInfo) {
            CompanyUserInfo item = (CompanyUserInfo) node;
            if (selectHelper.isSelected(item)) {
                selectHelper.remove(item);
            } else {
                selectHelper.add(item);
            }
        }
    }

    @Override
    public <T> void onItemSelected(RecyclerViewAdapter<T> adapter, int position, boolean isSelected) {
        Object node = adapter.getItem(position);
        if (node instanceof CompanyUserInfo) {
            if (isSelected) {
                selectHelper.add((CompanyUserInfo) node);
            } else {
                selectHelper.remove((CompanyUserInfo) node);
            }
        }
    }

    @Override
    public void onSelectedItemAdded(CompanyUserInfo item) {
        adapter.updateItem(item);
    }

    @Override
    public void onSelectedItemRemoved(CompanyUserInfo item) {
        adapter.updateItem(item);
    }

    @Override
    public void onSelectedItemClear() {
        adapter.notifyDataSetChanged();
    }
}
