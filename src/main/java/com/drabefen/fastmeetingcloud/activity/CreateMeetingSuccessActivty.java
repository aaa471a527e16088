/*
 * Shows the details of a newly created meeting and lets the user enter it. dealIntent copies the
 * room name, invite code, id, notify text, and start and end times from the launching intent into
 * fields and text views. The complete button passes the stored room id to startEnterRoom.
 * startEnterRoom checks the network and platform state and, if all checks pass, forwards the id to
 * LoginManagerActivity and finishes this screen.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.util.MeetingUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.view.BackToolBar;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.configcenter.ConfigChannelModel;
import com.drabefen.manager.util.NetUtils;

public class CreateMeetingSuccessActivty extends BaseActivity {
    @BindView(R.id.info_toolbar)
    BackToolBar info_toolbar;

    @BindView(R.id.tv_meeting_msg)
    TextView tv_meeting_msg;

    @BindView(R.id.tv_meeting_name)
    TextView tv_meeting_name;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.tv_invite_code)
    TextView tv_invite_code;

    @BindView(R.id.tv_notify)
    TextView tv_notify;

    @BindView(R.id.btn_complete)
    Button btn_complete;

    private String roomName;
    private String roomInviteCode;
    /**
     * Defaults to 0 when the intent has no roomId extra; startEnterRoom treats an id of 0 or less
     * as nothing to enter.
     */
    private long roomId;
    private String notifyMsg;

    private String roomStartTime;
    private String roomEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_meeting_success);
        info_toolbar.setTitleTextView(getString(R.string.hst_meeting_invite_info));
        info_toolbar.setBackListener(() -> finish());

        // This button always passes a null node id, so the node-id branch in startEnterRoom is
        // skipped.
        btn_complete.setOnClickListener(v -> startEnterRoom(roomId,null));

        dealIntent();
    }

    private void dealIntent() {
        Intent intent= getIntent();

        roomName= intent. getStringExtra("roomName");
        roomInviteCode= intent
                . getStringExtra("roomInviteCode");
        roomId= intent. getLongExtra("roomId", 0);
        notifyMsg=intent.getStringExtra("notifyMsg");
        roomStartTime=intent.getStringExtra("roomStartTime");
        roomEndTime=intent.getStringExtra("roomEndTime");

        tv_notify.setText(notifyMsg);
        tv_meeting_name.setText(roomName);
        tv_invite_code.setText(roomInviteCode);
        // A start of "09:00" and an end of "10:00" display as "09:00～\n10:00    "; a room without
        // times (a fixed room) shows none.
        tv_time.setText(roomStartTime == null ? "" : roomStartTime+ "～\n" + roomEndTime+"    " );


    }
    /**
     * 开始进入房间
     */
    protected void startEnterRoom(long roomId, String roomNodeId) {

        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.shortToast(this.getString(R.string.hst_netError));
            // Without a network the user sees a toast and stays on this screen.
            return;
        }

        boolean isFspEnable = ConfigChannelModel.getInstance().getFspConfigState();
        // The PaaS online state is required only while the FSP config is enabled.
        if ((roomId <= 0) || (isFspEnable && !PlatformConfig.getInstance().isOnlineStatus())) {
            // For example, roomId 0, or FSP enabled while isOnlineStatus() returns false, returns
            // here with no toast and leaves the screen open.
            return;
        }

        // Entry goes through LoginManagerActivity, which receives the room id under "roomId"
        // together with the action string below.
        Intent intent = new Intent(this, LoginManagerActivity.class);
        intent.setAction("INTENT_ACTION_ROOM_LIST");
        intent.putExtra("roomId", roomId);

        if (roomNodeId != null) {
            intent.putExtra("roomNodeId", roomNodeId);
            // The node id is also recorded against the room id through MeetingUtils, in addition
            // to travelling in the intent.
            MeetingUtils.setRoomNodeIdByRoomId(roomId, roomNodeId);
        }

        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
        // Finishing removes this screen from the back stack, so leaving the room does not return
        // to it.
        finish();
    }


}
