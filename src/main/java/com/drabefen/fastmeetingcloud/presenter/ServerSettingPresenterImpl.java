/*
 * Backs the server-setting screen. start fills in a manually set server and the switch enables or
 * disables the input. saveServer submits a custom address through the SDK, networkTest checks the
 * current entrance server, and the spinner shows or deletes history entries. The two network calls
 * share the requestId counter, and each callback keeps the id it was issued with, so only the
 * newest request's answer reaches the view. dismiss and onDestroy bump the counter to drop answers
 * still in flight, and onDestroy also clears the view.
 */
package com.drabefen.fastmeetingcloud.presenter;

import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.contract.IServerSettingContract;
import com.drabefen.nativeapi.adaptor.DnsResolve;
import com.drabefen.nativeapi.adaptor.HostResolve;
import com.drabefen.nativeapi.interfaces.EntranceConfigNotify;
import com.drabefen.sdk.FastMeetingSDK;
import com.drabefen.sdk.callback.SetServerCallback;
import com.drabefen.sdk.server.EntranceConfigModel;
import com.drabefen.sdk.server.ServerAddressInfo;
import com.drabefen.sdk.server.ServerManager;

import java.util.List;

/**
 * 服务器设置。自定义服务器经 SDK 的设置服务器流程校验并保存（成功后记入历史地址），
 * 服务器版本须为公有云或不低于 4.30，否则提示使用专用客户端。
 */
public class ServerSettingPresenterImpl implements IServerSettingContract.IServerSettingPresenter {

    private IServerSettingContract.IServerSettingView view;
    /**
     * 每发出一个请求加一；结果回来时不等于当前值就丢弃（dismiss 后的迟到结果）
     */
    private int requestId;

    public ServerSettingPresenterImpl(IServerSettingContract.IServerSettingView view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * 已手动设置过服务器时，把它填入输入框
     */
    @Override
    public void start() {
        // Nothing is filled in when the server was not set manually.
        if (!ServerManager.getInstance().isManualSetup()) {
            return;
        }
        ServerAddressInfo server = ServerManager.getInstance().currentServer();
        if (server != null && !TextUtils.isEmpty(server.getHost())) {
            view.setServerAddress(server.getHost());
            // A null port becomes an empty string, so the view always gets a non-null value.
            view.setServerPort(server.getPort() == null ? "" : server.getPort());
        }
    }

    @Override
    public void onSwitchClick(boolean isOpen) {
        view.setServerSwitchButtonState(isOpen);
        if (isOpen) {
            view.setServerInputAndSoftInputEnable();
        } else {
            view.setServerInputAndSoftInputDisable();
        }
    }

    @Override
    public void saveServer(boolean isCustom) {
        // 默认服务器：由 View 保存网络类型时切回默认服务器
        if (!isCustom) {
            view.quitServerSetting();
            return;
        }
        // The id is taken before validation, so even a rejected input discards an earlier request
        // that is still pending.
        final int id = ++requestId;
        String address = view.getCurAddress().trim();
        String port = view.getCurPort().trim();
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(port)) {
            view.showServerSettingIllegal();
            return;
        }
        // Only blank input is rejected here; any further checks happen inside the SDK's setServer.
        FastMeetingSDK.getInstance().setServer(address, port, new SetServerCallback() {
            @Override
            public void onSuccess(String platformType, String serverVersion) {
                // A reply to an older request, or one arriving after onDestroy, is ignored.
                if (view == null || id != requestId) {
                    return;
                }
                if (isServerSupported(platformType, serverVersion)) {
                    view.quitServerSetting();
                } else {
                    view.showUseSpecificAppDialog();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (view == null || id != requestId) {
                    return;
                }
                // 1 为地址或端口格式不对，其余为服务器无法访问
                if (code == 1) {
                    view.showServerSettingIllegal();
                } else {
                    view.showEntranceConfigFail();
                }
            }
        });
    }

    /**
     * 访问当前入口服务器，能取到入口配置即为连通
     */
    @Override
    public void networkTest() {
        final int id = ++requestId;
        // Uses the same counter as saveServer, so starting a test discards a save still in
        // progress, and the other way round.
        EntranceConfigModel.getInstance().requestEntranceConfig(new EntranceConfigNotify() {
            @Override
            public void onEntranceConfigFailed(int nErrorCode) {
                if (view != null && id == requestId) {
                    view.showEntranceConfigFail();
                }
            }

            // Either reply overload counts as a successful test; the content of the reply is not
            // looked at.
            @Override
            public void onEntranceConfigRep(String strPlatformType, String strVersion, String strE) {
                if (view != null && id == requestId) {
                    view.netWorkTestSuccess();
                }
            }

            @Override
            public void onEntranceConfigRep(String strConfig, HostResolve hostResolve, DnsResolve[] dnsResolves) {
                if (view != null && id == requestId) {
                    view.netWorkTestSuccess();
                }
            }
        });
    }

    @Override
    public void onSpinnerClick() {
        // A null or empty history shows the empty hint instead of the list.
        List<ServerAddressInfo> list = ServerManager.getInstance().addresses();
        if (list == null || list.isEmpty()) {
            view.showServerHistoryListEmpty();
        } else {
            view.showServerList(list);
        }
    }

    @Override
    public void onServerListDeleteClick(ServerAddressInfo info) {
        // The history is read again after the removal; deleting the last entry hides the list
        // instead of showing it empty.
        ServerManager.getInstance().removeServer(info);
        List<ServerAddressInfo> list = ServerManager.getInstance().addresses();
        if (list == null || list.isEmpty()) {
            view.hideServerList();
        } else {
            view.showServerList(list);
        }
    }

    @Override
    public void dismiss() {
        // Only the counter moves; the view stays attached, so later requests still report to it.
        requestId++;
    }

    @Override
    public void onDestroy() {
        // dismiss runs first to discard pending replies, then the view is dropped so any later
        // callback finds null.
        dismiss();
        view = null;
    }

    /**
     * 公有云总是支持；其他平台版本号的前两段须不低于 4.30，如 "4.30.1"、"5.0" 可用，"4.29"、"4" 不可用
     */
    private static boolean isServerSupported(String platformType, String version) {
        // The literal comes first, so a null platform type falls through instead of throwing.
        if ("public".equals(platformType)) {
            return true;
        }
        // A platform that is not public and gives no version is treated as unsupported.
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        String[] split = version.split("\\.");
        if (split.length <= 1) {
            return false;
        }
        try {
            int main = Integer.parseInt(split[0]);
            int sub = Integer.parseInt(split[1]);
            return main > 4 || (main == 4 && sub >= 30);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
