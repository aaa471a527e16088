/*
 * Hosts three switches for the meeting. Receive-video persists through MeetingSettingsModel, tells
 * the video model and refreshes the layout. Avatar sets a layout-manager parameter and refreshes.
 * Motivation asks the meeting model and is reverted when refused. The avatar and motivation
 * switches only display the static fields. While the fragment is started, local broadcasts for
 * either action rebind all switches. The binding flag keeps these programmatic updates from
 * re-entering the change listeners.
 */
package com.bravodex.meetingui.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.activity.MobileMeetingActivity;
import com.bravodex.meetingui.meeting.MeetingLifecycle;
import com.bravodex.meetingui.meeting.model.MeetingLayoutModel;
import com.bravodex.meetingui.utils.ToastUtils;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.interfaces.IMeetingModel;
import com.ixrodor.meeting.interfaces.IVideoModel;

/**
 * 会议内设置：接收视频、显示头像、语音激励。头像和激励的当前值由布局数据给出（AVATAR、MOTIVATION），
 * 变化时收到本地广播刷新开关。
 */
public class SettingsFragment extends Fragment {
    /**
     * Static, so they outlive fragment instances and can be set without one. bindStates copies
     * them into the switches, and nothing in this class writes them.
     */
    public static boolean AVATAR = true;
    public static boolean MOTIVATION = false;

    private static final String ACTION_CHANGE_AVATAR = "com.bravodex.fastmeetingclound.CHANGE_AVATAR";
    private static final String ACTION_CHANGE_MOTIVATION = "com.bravodex.fastmeetingclound.CHANGE_MOTIVATION";

    private Switch receiveVideoSwitch;
    private Switch avatarSwitch;
    private Switch motivationSwitch;
    /**
     * True only inside bindStates, so setChecked there does not push the shown state back to the
     * models.
     */
    private boolean binding;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Either action rebinds all three switches from their sources.
            bindStates();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meetingui_settings_fragment, container, false);
        receiveVideoSwitch = view.findViewById(R.id.sw_receive_video);
        avatarSwitch = view.findViewById(R.id.sw_show_avatar);
        motivationSwitch = view.findViewById(R.id.sw_voice_motivation);
        // Bound before any listener is attached, so the initial values trigger nothing.
        bindStates();
        receiveVideoSwitch.setOnCheckedChangeListener((button, checked) -> {
            if (binding) {
                return;
            }
            MeetingSettingsModel.getInstance().setReceiveVideo(requireContext(), checked);
            IVideoModel videoModel = (IVideoModel) MeetingModule.getInstance().queryInterface("VIDEO_MODEL");
            // Persists first, then applies to the live video model and refreshes the layout so
            // tiles reflect the change.
            videoModel.setReceiveVideo(-1, checked);
            refreshLayout();
        });
        avatarSwitch.setOnCheckedChangeListener((button, checked) -> {
            if (binding) {
                return;
            }
            MeetingLayoutModel layoutModel = getLayoutModel();
            if (layoutModel != null) {
                // Applied only when the host is the meeting activity with a layout model.
                // Otherwise the switch moves but nothing else changes, and AVATAR is left as it
                // was.
                layoutModel.getLayoutManager().setParam("enable.user.avatar", checked);
                layoutModel.refreshLayout();
            }
        });
        motivationSwitch.setOnCheckedChangeListener((button, checked) -> {
            if (binding) {
                return;
            }
            IMeetingModel meetingModel = (IMeetingModel) MeetingModule.getInstance().queryInterface("MEETING_MODEL");
            // A result of -2 shows the admin-permission toast and rebinds. Because MOTIVATION was
            // not changed here, this flips the switch back.
            if (meetingModel.enableVoiceIncentive(checked) == -2) {
                ToastUtils.shortToast(requireContext(), R.string.meetingui_permission_not_permitted_admin);
                bindStates();
            }
        });
        return view;
    }

    private void bindStates() {
        // The views exist only after onCreateView; a call before that returns without touching
        // anything.
        if (receiveVideoSwitch == null) {
            return;
        }
        binding = true;
        receiveVideoSwitch.setChecked(MeetingSettingsModel.getInstance().isReceiveVideo());
        avatarSwitch.setChecked(AVATAR);
        motivationSwitch.setChecked(MOTIVATION);
        binding = false;
    }

    private void refreshLayout() {
        MeetingLayoutModel layoutModel = getLayoutModel();
        if (layoutModel != null) {
            layoutModel.refreshLayout();
        }
    }

    private MeetingLayoutModel getLayoutModel() {
        // Returns null when hosted by another activity or when the lifecycle is not ready; callers
        // then skip the refresh.
        if (getActivity() instanceof MobileMeetingActivity) {
            MeetingLifecycle lifecycle = ((MobileMeetingActivity) getActivity()).getMeetingLifecycle();
            if (lifecycle != null) {
                return (MeetingLayoutModel) lifecycle.getModel(MeetingLifecycle.MEETING_LAYOUT_MODEL);
            }
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CHANGE_AVATAR);
        filter.addAction(ACTION_CHANGE_MOTIVATION);
        // The receiver is registered only while started, so rebinding here picks up any changes
        // broadcast while stopped.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, filter);
        bindStates();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart on the same LocalBroadcastManager.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver);
    }
}
