/*
 * A full-screen dialog that lists locally visible users and lets the user search them. Tapping a
 * user passes it to the chat presenter's saveUserId and closes the dialog. The constructor fixes
 * the order: layout, then views, then the search helper, then listeners, because initListener
 * registers on the helper that initValues creates. show reloads the users each time the dialog
 * opens. The search helper sends sorted or searched lists back through softListListener, which
 * replaces the adapter data.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.UserListAdapter;
import com.drabefen.fastmeetingcloud.callback.ClearCallBack;
import com.drabefen.fastmeetingcloud.callback.SearchCallBack;
import com.drabefen.fastmeetingcloud.contract.IChatFragmentContract;
import com.drabefen.fastmeetingcloud.interfaceclass.BaseSoftUtils;
import com.drabefen.fastmeetingcloud.interfaceclass.BaseUserSoftImpl;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.AndroidUiHelper;
import com.drabefen.fastmeetingcloud.view.search.SearchView;
import com.drabefen.manager.model.BaseUser;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.util.ScreenUtils;

import java.util.ArrayList;

public class SelectChatUserDialog extends FullScreenWithStatusBarDialog implements ClearCallBack, SearchCallBack, View.OnClickListener {

    @BindView(R.id.back_imageview)
    ImageView backImageview;
    @BindView(R.id.title_textview)
    TextView titleTextview;

    @BindView(R.id.search_view)
    SearchView searchView;

    @BindView(R.id.attender_listview)
    ListView attenderListview;
    private UserListAdapter adapter;
    @BindView(R.id.toolbar_linearlayout)
    LinearLayout toolbarLinearlayout;
    private BaseSoftUtils<BaseUser> searchPresenter;

    /**
     * Sorted results and search results both go to the same adapter; isSearchList is ignored.
     */
    private BaseSoftUtils.SoftListListener<BaseUser> softListListener = (sortList, isSearchList) ->
            adapter.updateDataAndNotifyDataChanged(sortList);
    private IChatFragmentContract.IChatPresenter presenter;
    private Activity activity;

    public SelectChatUserDialog(Activity context, boolean themeResId, IChatFragmentContract.IChatPresenter presenter) {
        super(context, themeResId);
        this.presenter = presenter;
        activity = context;
        // The init steps run after this call because they use views from this layout.
        setContentView(R.layout.dialog_chat_user);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        // Starts with an empty list; show fills it when the dialog opens.
        adapter = new UserListAdapter(getContext(), new ArrayList<>(), true);
        attenderListview.setAdapter(adapter);
        titleTextview.setText(R.string.hst_top_title_attendee);
        if (ScreenUtils.isPhone()) {
            setToolBarHeight();
        }
    }


    /**
     * Sets the toolbar height from the portrait or landscape dimension, chosen by the orientation
     * when the dialog is built.
     */
    private void setToolBarHeight() {
        if (ScreenUtils.isPortrait(context)) {
            ViewGroup.LayoutParams layoutParams1 = toolbarLinearlayout.getLayoutParams();
            layoutParams1.height = (int) context.getResources().getDimension(R.dimen.toolbarHeight);
            toolbarLinearlayout.setLayoutParams(layoutParams1);
        } else {
            ViewGroup.LayoutParams layoutParams1 = toolbarLinearlayout.getLayoutParams();
            layoutParams1.height = (int) context.getResources().getDimension(R.dimen.toolbarHeightLand);
            toolbarLinearlayout.setLayoutParams(layoutParams1);
        }
    }

    @Override
    protected void initValues() {
        searchPresenter = new BaseUserSoftImpl(activity);
    }

    @Override
    protected void initListener() {
        searchView.setOnClearSearch(this);
        searchView.setOnClickSearch(this);
        backImageview.setOnClickListener(this);
        attenderListview.setOnItemClickListener((adapterView, view, i, l) -> {
            // The presenter saves the adapter item at the tapped index, and the dialog closes
            // right after.
            presenter.saveUserId(adapter.getItem(i));
            dismiss();
        });
        // Needs searchPresenter from initValues; without it this call would fail on null.
        searchPresenter.setListListener(softListListener);

    }


    @Override
    public void show() {
        super.show();
        // The adapter gets the unsorted local list at once. The helper gets the same list to sort,
        // and its result replaces the adapter data through softListListener.
        adapter.updateDataAndNotifyDataChanged(UserModel.getInstance().getVisibleUsersByLocal());
        searchPresenter.setSortList(UserModel.getInstance().getVisibleUsersByLocal());
        searchPresenter.soft();

    }

    @Override
    public void clearAciton() {
        searchView.clearFocus();
        // Clearing the search restores the full unsorted list, drops focus and hides the keyboard.
        adapter.updateDataAndNotifyDataChanged(UserModel.getInstance().getVisibleUsersByLocal());
        AndroidUiHelper.hideKeyBoard(HstApplication.getContext(), searchView);
    }

    @Override
    public void searchAciton(String keyWord, boolean isUserList) {
        // isUserList is unused. Results come back through softListListener.
        searchPresenter.searchAndSortKeywordUsers(keyWord, 0, true);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled here; it closes the dialog.
        switch (view.getId()) {
            case R.id.back_imageview:
                dismiss();
                break;
        }
    }
}
