/*
 * The file list's view and presenter call each other: the view refreshes for a directory GUID or
 * shows a toast, and the presenter opens a chosen WbFileListItem or leaves the list.
 */
package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.fastmeetingcloud.base.IBaseView;
import com.drabefen.nativeapi.adaptor.WbFileListItem;

/**
 * 会议文档列表：View 显示某目录下的文档，Presenter 打开文档或退出列表。
 */
public class IFileListContract {

    public interface IFileListView extends IBaseView<IFileListPresenter> {
        /**
         * 显示该目录下的文档，null 表示仍是当前目录
         */
        void updateAdapter(String dirGuid);

        void showToast(String toast);
    }

    /**
     * Does not extend IBasePresenter, so it has no start or onStop.
     */
    public interface IFileListPresenter {
        void openFile(WbFileListItem fileListItem);

        void exitFileList();
    }
}
