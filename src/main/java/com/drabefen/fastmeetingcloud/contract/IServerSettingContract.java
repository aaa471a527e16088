/*
 * The server settings view exposes its inputs, toggle state and network type through getters and
 * receives results through show methods, while the presenter handles switch, save, test and
 * history-list events. The presenter declares its own start and dismiss instead of extending
 * IBasePresenter.
 */
package com.drabefen.fastmeetingcloud.contract;

import com.drabefen.fastmeetingcloud.base.IBaseView;
import com.drabefen.sdk.server.ServerAddressInfo;

import java.util.List;

/**
 * 服务器设置：View 负责输入与提示，Presenter 负责保存、测试服务器和历史地址列表。
 */
public class IServerSettingContract {

    public interface IServerSettingView extends IBaseView<IServerSettingPresenter> {
        void setServerSwitchButtonState(boolean isOpen);

        void setServerAddress(String address);

        void setServerPort(String port);

        /**
         * 保存成功
         */
        void quitServerSetting();

        /**
         * 是否为自定义服务器
         */
        boolean isChecked();

        void showServerList(List<ServerAddressInfo> list);

        void hideServerList();

        /**
         * 地址或端口格式不对
         */
        void showServerSettingIllegal();

        void setServerInputAndSoftInputDisable();

        void setServerInputAndSoftInputEnable();

        String getCurAddress();

        String getCurPort();

        void showServerHistoryListEmpty();

        /**
         * 服务器版本过低，需使用专用客户端
         */
        void showUseSpecificAppDialog();

        /**
         * 连不上服务器或服务器不支持
         */
        void showEntranceConfigFail();

        /**
         * The presenter reads the current network type from the view.
         */
        int getNetWorkType();

        void netWorkTestSuccess();
    }

    public interface IServerSettingPresenter {
        void start();

        void onSwitchClick(boolean isOpen);

        /**
         * @param isCustom true 时保存输入的地址和端口，false 时恢复默认服务器
         */
        void saveServer(boolean isCustom);

        void networkTest();

        void onSpinnerClick();

        /**
         * Removes one saved address from the history list.
         */
        void onServerListDeleteClick(ServerAddressInfo info);

        /**
         * 不再等待进行中的请求，之后到来的结果不再回调 View
         */
        void dismiss();

        void onDestroy();
    }
}
