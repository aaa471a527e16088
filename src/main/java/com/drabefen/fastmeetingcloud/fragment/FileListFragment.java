/*
 * Browses DocManager's document list one directory at a time and passes the chosen file to a
 * presenter to open. The base class's onCreateView supplies the view, and the init methods then
 * fill it. currentDirGuid holds the directory being shown; updateAdapter changes it and reloads
 * the list. The back button climbs to the parent directory or, at the top, asks the presenter to
 * leave. Showing the fragment again resets it to the root and scrolls to the top.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.FileListAdapter;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.contract.IFileListContract;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.share.DocManager;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.nativeapi.adaptor.WbFileListItem;

/**
 * 文件列表界面
 */

public class FileListFragment extends BaseFragment implements IFileListContract.IFileListView, View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.file_list_docs_lv)
    ListView docsListView;

    private FileListAdapter listAdapter;

    @BindView(R.id.file_list_back_btn)
    Button backButton;

    @BindView(R.id.file_list_close_btn)
    Button closeButton;

    @BindView(R.id.file_list_title_tv)
    TextView titleTextView;

    @BindView(R.id.file_list_toolbar)
    Toolbar fileListToolbar;

    /**
     * This is set when the fragment is constructed and reset again in initAdapter.
     */
    private String currentDirGuid = DocManager.getRootDirGuid();

    private IFileListContract.IFileListPresenter fileListPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        initViews(fragmentView);
        initValues();
        initListeners();
        return fragmentView;
    }

    @Override
    protected View loadLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_file_list, null);
    }

    @Override
    protected void initViews(View fragmentView) {

    }

    @Override
    protected void initValues() {
        initAdapter();
        docsListView.setAdapter(listAdapter);
        // At init the toolbar height is adjusted on phones only, while onConfigurationChanged
        // adjusts it on every device.
        if (ScreenUtils.isPhone()) {
            setToolBarHeight();
        }
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        docsListView.setOnItemClickListener(this);
    }

    private void initAdapter() {
        DocManager.getCurDocList("00000000,0000,0000,00,00,00,00,00,00,00,00");
        // The adapter always starts on the root directory's list.
        currentDirGuid = DocManager.getRootDirGuid();
        listAdapter = new FileListAdapter(getActivity(), DocManager.getCurDocList(currentDirGuid));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.file_list_back_btn:
                // Back leaves the file list when no directory is set, at the root, or at the fixed
                // guid also used in initAdapter. Otherwise it climbs one level.
                if (currentDirGuid == null || currentDirGuid.equals(DocManager.getRootDirGuid())
                        || currentDirGuid.equals("00000000,0000,0000,00,00,00,00,00,00,00,00")) {
                    fileListPresenter.exitFileList();
                } else {
                    if (DocManager.getFileListItem(currentDirGuid) != null) {
                        // For example, if the current folder's item has guidParent P, the list
                        // reloads P. An unknown current item falls back to the root.
                        String guidParent = DocManager.getFileListItem(currentDirGuid).guidParent;
                        updateAdapter(guidParent);
                    } else {
                        updateAdapter(DocManager.getRootDirGuid());
                    }
                }
                break;
            case R.id.file_list_close_btn:
                fileListPresenter.exitFileList();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment is shown it returns to the root; setSelection runs only when
            // there is at least one item.
            updateAdapter(DocManager.getRootDirGuid());
            if(listAdapter.getAdapterData()!=null && listAdapter.getAdapterData().size()>0) {
                docsListView.setSelection(0);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setToolBarHeight();
    }

    private void setToolBarHeight() {
        // The toolbar gets the portrait or landscape height dimension to match the current
        // orientation.
        if(ScreenUtils.isPortrait(getContext())){
            ViewGroup.LayoutParams layoutParams = fileListToolbar.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.toolbarHeight);
            fileListToolbar.setLayoutParams(layoutParams);
        }else{
            ViewGroup.LayoutParams layoutParams = fileListToolbar.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.toolbarHeightLand);
            fileListToolbar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes the adapter data directly, and each entry is treated as a
        // WbFileListItem.
        WbFileListItem fileListItem = (WbFileListItem) listAdapter.getAdapterData().get(position);
        fileListPresenter.openFile(fileListItem);
    }

    @Override
    public void setPresenter(IFileListContract.IFileListPresenter presenter) {
        this.fileListPresenter = presenter;
    }

    @Override
    public void updateAdapter(String dirGuid) {
        // With a null argument the current directory is kept and the list is still reloaded, so
        // updateAdapter(null) re-reads the folder being shown.
        if(dirGuid != null) {
            currentDirGuid = dirGuid;
        }
        listAdapter.updateDataAndNotifyDataChanged(DocManager.getCurDocList(currentDirGuid));
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.shortToast(getActivity(), toast);
    }
}
