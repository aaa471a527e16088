/*
 * Fills in the SettingLayout hooks for the settings screen shown before login. It shows the server
 * and rotation rows, hides the device and token-login rows, and opens the about, privacy and
 * feedback screens as activities with a slide transition. The server row's text comes from
 * ServerManager's current server and is set at construction and again whenever
 * updateServerSettingText is called.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.AboutActivity;
import com.drabefen.fastmeetingcloud.activity.FeedbackActivity;
import com.drabefen.fastmeetingcloud.activity.PrivacySettingsActivity;
import com.drabefen.sdk.server.ServerAddressInfo;
import com.drabefen.sdk.server.ServerManager;

/**
 * 登录前（加入会议）的设置页：可设置服务器地址，并显示当前服务器；未登录，不显示令牌登录和我的设备。
 */
public class JoinMeetingSettingLayout extends SettingLayout {

    public JoinMeetingSettingLayout(Context context) {
        this(context, null);
    }

    public JoinMeetingSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateServerSettingText();
    }

    /**
     * 服务器一行显示当前服务器的地址和端口
     */
    @Override
    public void updateServerSettingText() {
        ServerAddressInfo server = ServerManager.getInstance().currentServer();
        // With no current server or an empty host, the row keeps whatever text it already had.
        if (server == null || TextUtils.isEmpty(server.getHost())) {
            return;
        }
        if (TextUtils.isEmpty(server.getPort())) {
            tvSetServer.setText(server.getHost());
        } else {
            tvSetServer.setText(server.getHost() + ":" + server.getPort());
        }
    }

    @Override
    protected void setServerVisibility() {
        rlSetServer.setVisibility(VISIBLE);
    }

    @Override
    protected void setRotateVisibility() {
        rlScreenRotate.setVisibility(VISIBLE);
    }

    @Override
    protected void setMyDeviceVisibility() {
        rlMyDevice.setVisibility(GONE);
    }

    @Override
    protected void setLoginTokenVisibility() {
        rlTokenLogin.setVisibility(GONE);
        viewTokenLogin.setVisibility(GONE);
    }

    @Override
    protected void showAboutView() {
        Intent intent = new Intent(context, AboutActivity.class);
        Bundle bundle = new Bundle();
        // This screen always sends isUpdateVisible as true.
        bundle.putBoolean("isUpdateVisible", true);
        intent.putExtras(bundle);
        startWithAnimation(intent);
    }

    @Override
    protected void showPrivacySettings() {
        startWithAnimation(new Intent(context, PrivacySettingsActivity.class));
    }

    @Override
    protected void showMyDeviceView() {
    }

    @Override
    protected void showFeedBackView() {
        startWithAnimation(new Intent(context, FeedbackActivity.class));
    }

    /**
     * 接收视频方式的显示已由弹窗更新，这里不再处理
     */
    @Override
    public void receiveVideoTypeChanged(int type) {
    }

    private void startWithAnimation(Intent intent) {
        context.startActivity(intent);
        // overridePendingTransition needs an Activity and must follow startActivity; with any
        // other context the default transition is used.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
        }
    }
}
