/*
 * Base for the room list screens. It turns a chosen room id, and an optional node id, into a join
 * Intent and hands it to LoginManagerDialog after network and platform checks. Subclasses supply
 * isUserLoginNormal, which goes straight to the dialog. They may also call checkGcAndCrashLogin to
 * rejoin a room that was left abnormally. A single dialog is created lazily, reused for every join
 * and dismissed when the fragment is destroyed.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.loginManager.dialog.LoginManagerDialog;
import com.drabefen.fastmeetingcloud.util.MeetingUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.configcenter.ConfigChannelModel;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;

/**
 * 会议室列表页的基类：点会议室即以当前用户的名字进会。
 * 子类用 isUserLoginNormal 说明是否以已登录的账号进会。
 */
public abstract class BaseRoomListFragment extends Fragment {

    /**
     * Created on the first join and reused afterwards, so repeated taps share one dialog.
     */
    private LoginManagerDialog loginManagerDialog;

    /**
     * @return true 表示以已登录的账号进会，false 表示按未登录进会
     */
    protected abstract boolean isUserLoginNormal();

    /**
     * Returns silently when the fragment has no activity. Otherwise each failed check shows a
     * toast and stops before any Intent is built.
     */
    protected void startEnterRoom(long roomId, String roomNodeId) {
        if (getActivity() == null) {
            return;
        }
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.shortToast(R.string.hst_netError);
            return;
        }
        // 开启了云平台时须已连上平台
        if (ConfigChannelModel.getInstance().getFspConfigState() && !PlatformConfig.getInstance().isOnlineStatus()) {
            ToastUtils.shortToast(R.string.hst_loading_reconnect_paas);
            return;
        }
        CurrentUserInfo userInfo = PlatformConfig.getInstance().getCurrentUserInfo();
        Intent intent = new Intent();
        intent.setAction("INTENT_ACTION_ROOM_LIST");
        intent.putExtra("roomId", roomId);
        // Falls back to the literal nickname "unknown" when there is no current user.
        intent.putExtra("nickname", userInfo != null ? userInfo.getDisplayName() : "unknown");
        // Scheduled meetings and the crash rejoin pass null here, so they send no node id extra
        // and record no mapping.
        if (roomNodeId != null) {
            intent.putExtra("roomNodeId", roomNodeId);
            MeetingUtils.setRoomNodeIdByRoomId(roomId, roomNodeId);
        }
        if (loginManagerDialog == null) {
            loginManagerDialog = new LoginManagerDialog(getActivity());
        }
        loginManagerDialog.joinMeeting(intent, isUserLoginNormal(), false);
    }

    /**
     * 上次在会议中异常退出（崩溃或进程被回收）时，回到列表后重新进入那个会议室，只重进一次
     */
    protected void checkGcAndCrashLogin() {
        LoginParam loginParam = ConfConfig.getInstance().readLoginParam();
        // Nothing is rejoined when there are no saved params, after a normal exit, or when the
        // saved room id is not positive.
        if (loginParam == null || loginParam.isExitNormalOnMeetingRoom || loginParam.dwLoginRoomID <= 0) {
            return;
        }
        // Records a normal exit before rejoining, so the saved state no longer asks for a rejoin
        // whether or not this attempt succeeds.
        WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
        startEnterRoom(loginParam.dwLoginRoomID, null);
    }

    @Override
    public void onDestroy() {
        // Dismissing a dialog that is still showing keeps it from outliving the fragment's
        // activity window.
        if (loginManagerDialog != null && loginManagerDialog.isShowing()) {
            loginManagerDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 列表项点击：取该项的会议室进会，列表头尾等非会议室项不处理
     */
    protected class RoomListItemOnclick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItemAtPosition can return rows that are not rooms, such as list headers and
            // footers; those rows are ignored.
            Object item = parent.getItemAtPosition(position);
            if (item instanceof MeetingRoomInfo) {
                MeetingRoomInfo roomInfo = (MeetingRoomInfo) item;
                startEnterRoom(roomInfo.getRoomId(), roomInfo.getRoomNodeId());
            }
        }
    }
}
