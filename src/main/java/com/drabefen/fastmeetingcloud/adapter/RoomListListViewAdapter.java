/*
 * Shows a list of meeting rooms in a ListView and starts room entry from each row's button. The
 * adapter keeps its own copy of the rooms, filled by a constructor or by updateData. getView draws
 * each row from that copy: the name with the search keyword tinted, the online and maximum user
 * counts, the room id and the user's role. All row buttons share this adapter as click listener.
 * onClick takes the room from the button's tag and passes it to startEnterRoom, which checks
 * network and login state before launching LoadingActivity with the room id and node id.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.util.MeetingUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.log.Logger;
import com.drabefen.sdk.configcenter.ConfigChannelModel;
import com.drabefen.manager.util.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomListListViewAdapter extends BaseAdapter implements View.OnClickListener{

    /**
     * Cast from the constructor's Context, so the adapter must be built with an Activity; it is
     * used for inflation, string lookup and starting LoadingActivity.
     */
    private Activity activity;
    /**
     * Private copy of the rooms; the constructors and updateData add the caller's items into it,
     * so later changes to the caller's own list are not seen here.
     */
    private List<MeetingRoomInfo> meetingRoomInfos = new ArrayList<MeetingRoomInfo>();
    /**
     * Search text set through setKeyWord; null or empty means no highlight.
     */
    private String keyWord;
    boolean isFromMyRoom = false;
    private static final String TAG = "RoomListListViewAdapter";
    /**
     * Read on each getView call, so a change applies only to rows drawn afterwards.
     */
    private boolean roomInfoButtonVisible = true;

    public RoomListListViewAdapter(Context context, List<MeetingRoomInfo> meetingRoomInfos){
        this.meetingRoomInfos.addAll(meetingRoomInfos);
        this.activity = (Activity)context;
    }

    public RoomListListViewAdapter(Context context, List<MeetingRoomInfo> meetingRoomInfos, boolean isFromMyRoom){
        this.meetingRoomInfos.addAll(meetingRoomInfos);
        this.activity = (Activity)context;
        this.isFromMyRoom = isFromMyRoom;
    }

    /**
     * Clears then refills the copy in place, keeping the same list object that getCount, getItem
     * and getView read.
     */
    public void updateData(List<MeetingRoomInfo> meetingRoomInfos){
        this.meetingRoomInfos.clear();
        this.meetingRoomInfos.addAll(meetingRoomInfos);

    }

    public void setRoomInfoButtonVisible(boolean visible) {
        roomInfoButtonVisible = visible;
    }

    @Override
    public int getCount() {
        return meetingRoomInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return meetingRoomInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so a room's id changes when updateData reorders the
        // list.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // Inflates and binds a holder only when the ListView has no recycled row; a recycled row
        // carries its holder in its tag, so every field below must be set again for the new
        // position.
        if(view==null){
                view = LayoutInflater.from(activity).inflate(R.layout.room_list_item_2,null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
        }else{
                viewHolder = (ViewHolder)view.getTag();
        }
        final MeetingRoomInfo meetingRoomInfo = meetingRoomInfos.get(i);
        // Null when the room name is empty, which leaves the name view blank.
        SpannableString spannableName = setKeyWordColor(meetingRoomInfo.getRoomName());
        viewHolder.tvRoomName.setText(spannableName);
        // The counts are turned into strings before formatting, e.g. 3 online of 20 passes "3" and
        // "20".
        viewHolder.tvOnlineNumber.setText(String.format(activity.getString(R.string.hst_list_person_number), meetingRoomInfo.getCurUserCount()+"", meetingRoomInfo.getMaxUserCount()+""));
        viewHolder.tvMeetingNumber.setText(String.format(activity.getString(R.string.hst_list_meeting_number), meetingRoomInfo.getRoomId()+""));
        viewHolder.tvMyRole.setText(String.format(activity.getString(R.string.hst_list_my_rule), toRoleName(meetingRoomInfo.getUserRight())));

        // Every row shares this adapter as listener; the row's room goes in the tag, and onClick
        // reads it back. The layout hides the button for the lists that don't bind it.
        if (roomInfoButtonVisible) {
            viewHolder.ibRoomInfo.setVisibility(View.VISIBLE);
            viewHolder.ibRoomInfo.setOnClickListener(this);
            viewHolder.ibRoomInfo.setTag(meetingRoomInfo);
        } else {
            // INVISIBLE keeps the button's space so the row layout does not shift; a recycled
            // button keeps its old tag and listener, but a hidden view takes no clicks.
            viewHolder.ibRoomInfo.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Maps the user's right code to a label: 1, 2 and 3 have their own strings, and any other
     * value, 0 included, falls back to the same label as 2.
     */
    private String toRoleName (byte roletype) {
        String roleName = "";
        switch (roletype) {
            case 1:
                roleName = activity.getString(R.string.hst_metting_roletype1);
                break;
            case 2:
                roleName = activity.getString(R.string.hst_metting_roletype2);
                break;
            case 3:
                roleName = activity.getString(R.string.hst_metting_roletype3);
                break;
            default:
                roleName = activity.getString(R.string.hst_metting_roletype2);
                break;
        }
        return roleName;
    }

    class ViewHolder {
        @BindView(R.id.tv_room_name)
        TextView tvRoomName;
        @BindView(R.id.tv_online_number)
        TextView tvOnlineNumber;
        @BindView(R.id.tv_my_role)
        TextView tvMyRole;
        @BindView(R.id.tv_meeting_number)
        TextView tvMeetingNumber;
        @BindView(R.id.ib_room_info)
        Button ibRoomInfo;

        ViewHolder (View view) {
            ButterKnife.bind(this, view);
            // Role text is shown only when isCurFMServer is true; the check runs once per holder,
            // when the row is inflated, not on each bind.
            if (!ServerManager.getInstance().isCurFMServer()) {
                tvMyRole.setVisibility(View.GONE);
            }
        }
    }

    public void setKeyWord(String str){
        this.keyWord = str;
    }

    /**
     * Tints only the first, case-sensitive match of the keyword. For the name "Sales Room" and the
     * keyword "Room", indexOf gives 6 and the span covers 6 to 10. Returns null for an empty name,
     * and an untinted string when there is no keyword or no match.
     */
    private SpannableString setKeyWordColor(String string){
        if(TextUtils.isEmpty(string))return null;
        SpannableString spannableString = new SpannableString(string);

        if(TextUtils.isEmpty(keyWord)){
            return spannableString;
        }
        int index = string.indexOf(keyWord);
        if(index<0)return spannableString;

        int length = keyWord.length();
        int endIndex = index+length;
        int color = activity.getResources().getColor(R.color.textColorBlueLight);
        spannableString.setSpan(new ForegroundColorSpan(color), index, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableString;


    }
    
    @Override
    public void onClick(View v) {
        // The tag is the room set in getView; a view with no tag does nothing.
        MeetingRoomInfo roomInfo = (MeetingRoomInfo) v.getTag();
        if (roomInfo == null) {
            return;
        }

        Logger.info(TAG, "roomId = " + roomInfo.getRoomId());
        startEnterRoom(roomInfo.getRoomId(), roomInfo.getRoomNodeId());
    }

    /**
     * Returns early with a toast when there is no network, or when the config channel's FSP state
     * is on while GlobalData.getLoginPass is false; only after both checks is LoadingActivity
     * started.
     */
    protected void startEnterRoom(long roomId, String roomNodeId) {
        if(!NetUtils.isNetworkAvailable()){
            ToastUtils.shortToast(activity.getString(R.string.hst_netError));
            return;
        }

        if (ConfigChannelModel.getInstance().getFspConfigState() && !GlobalData.getLoginPass()) {
            ToastUtils.shortToast(R.string.hst_loading_reconnect_paas);
            return;
        }

        Intent intent = new Intent(activity, LoadingActivity.class);
        intent.setAction("INTENT_ACTION_ROOM_LIST");
        intent.putExtra("roomId", roomId);
        // The node id is optional; when present it is sent as an extra and also stored against the
        // room id through MeetingUtils.
        if (null != roomNodeId) {
            Logger.info(TAG, "roomNodeId = " + roomNodeId);
            intent.putExtra("roomNodeId", roomNodeId);
            MeetingUtils.setRoomNodeIdByRoomId(roomId, roomNodeId);
        }
        // Request code 1 sends LoadingActivity's result back to the hosting activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }
}
