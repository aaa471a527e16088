/*
 * Shows the settings tab inside the room list. onCreateView builds the view and keeps the
 * RoomListSettingLayout in a field. It registers that layout with EventBus, and onDestroyView
 * unregisters it, so each created view has exactly one registration. The switches are refreshed
 * both in onResume and in onHiddenChanged, because a tab shown through hide/show only receives
 * onHiddenChanged.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.RoomListSettingLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 会议列表页的“设置”标签：设置项加退出登录按钮。退出登录发 225 事件（带值），
 * 由 RoomListActivity 弹出确认框。
 */
public class SettingFragment extends Fragment {

    /**
     * Assigned in onCreateView. The lifecycle callbacks below run after that, so they can read it
     * without a null check.
     */
    private RoomListSettingLayout settingLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // 标签页里没有返回
        view.findViewById(R.id.btn_back).setVisibility(View.GONE);
        settingLayout = view.findViewById(R.id.setting_layout);
        settingLayout.isFillet();
        view.findViewById(R.id.btn_exit_login).setOnClickListener(v ->
                EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_EXIT_TO_ACCOUNT, 1)));
        // 设置项的开关在别处改动时（243、244 事件）同步显示
        EventBus.getDefault().register(settingLayout);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the activity resumes, a hidden tab also gets onResume. This check skips the refresh
        // for it; onHiddenChanged(false) does the refresh once the tab is shown.
        if (!isHidden()) {
            settingLayout.updateSettingState();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            settingLayout.updateSettingState();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(settingLayout);
        super.onDestroyView();
    }
}
