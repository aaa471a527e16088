/*
 * Shows meeting rooms in a RecyclerView; each row gets the room name with the search keyword
 * highlighted, current over maximum user count, and the room id. The info icon appears only when
 * roomInfoButtonVisible is set and opens the H5 detail page through onItemDetailsClick, which
 * launches the web activity and fills the JavaScriptBridge with token, room and client settings. A
 * row click goes to the InteractionListener through a no-repeat click wrapper. The adapter owns
 * its list, and updateData or addAll replace it wholesale while clear empties it.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.WebMeetingDetail;
import com.drabefen.fastmeetingcloud.callback.NoRepeatClickListener;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.manager.util.NetworkXML;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.webview.JavaScriptBridge;
import com.drabefen.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class CloudMeetingRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only ever replaced in full or cleared, so positions index the latest list passed in.
     */
    private List<MeetingRoomInfo> meetingRoomInfos = new ArrayList<>();
    private InteractionListener interactionListener;
    private boolean roomInfoButtonVisible = false;
    private Context context;

    /**
     * Case-sensitive substring highlighted in room names; null or empty means no highlight. It is
     * read when a row is bound, so a change shows only in rows bound afterwards.
     */
    private String keyWord;


    public CloudMeetingRoomAdapter ( Context context){
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.room_list_item_2, parent, false);
        return new CloudMeetingRoomViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Skips a position outside the list, for example a bind requested after clear shrank it;
        // the row then keeps whatever it showed before.
        if (position < 0 || position >= meetingRoomInfos.size()) {
            return;
        }
        final MeetingRoomInfo meetingRoomInfo = meetingRoomInfos.get(position);
        // Null for an empty room name, which the TextView shows as empty text.
        SpannableString roomNameText = setKeyWordColor(meetingRoomInfo.getRoomName());

        final CloudMeetingRoomViewHolder viewHolder = (CloudMeetingRoomViewHolder) holder;
        viewHolder.tvRoomName.setText(roomNameText);
        // The format string takes current and maximum user count as two string arguments, e.g. "3"
        // and "50".
        viewHolder.tvOnlineNumber.setText(String.format(context.getString(R.string.hst_list_person_number),
                "" + meetingRoomInfo.getCurUserCount(), "" + meetingRoomInfo.getMaxUserCount()));
        viewHolder.tvMeetingNumber.setText("" + meetingRoomInfo.getRoomId());
        if (roomInfoButtonVisible) {
            viewHolder.ivInfo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivInfo.setVisibility(View.GONE);
        }

        // The info icon does not go through interactionListener; it opens the detail page directly
        // with the row view's context.
        viewHolder.ivInfo.setOnClickListener(v -> {
            onItemDetailsClick(viewHolder.tvRoomName.getContext(),meetingRoomInfo);
        });

        // position is captured when the row is bound, so the listener reports the bind-time index
        // together with that row's room.
        viewHolder.itemView.setOnClickListener(new NoRepeatClickListener() {
            @Override
            protected void onNoRepeatClick(View view) {
                if (null != interactionListener){
                    interactionListener.onRecyclerItemClick(position, meetingRoomInfo);
                }
            }
        });
    }

    public void onItemDetailsClick(Context context, MeetingRoomInfo meetingRoomInfo) {
        //进行H5详情跳转
        Bundle bundle = new Bundle();
        // The page URL comes from the server address table under this key.
        bundle.putString("url", ServerManager.getInstance().getAddress("MEETING_H5_MEETING_DETAIL_PAGE"));
        // startActivity only queues the launch, and this method runs on the main thread, so the
        // bridge registration and parameters set below are in place before the web activity is
        // created.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        //系统注册供H5调用原生的服务方法JsBridge
        JavaScriptBridge.getInstance().registerJavaScriptBridge(WebMeetingDetail.class);
        //系统注册时候的自主拓展参数传递，根据自主拓展JavaScriptBridge返回的指定key值
        JavaScriptBridge.getInstance().putJsBridgeParam("token", PlatformConfig.getInstance().getToken());
        JavaScriptBridge.getInstance().putJsBridgeParam("roomId", meetingRoomInfo.getRoomId());
        // The client config is read once per flag, and each flag is cast to int before it is
        // passed to the page.
        JavaScriptBridge.getInstance().putJsBridgeParam("openAudio", (int) ConfConfig.getInstance().readClientConfig().config.isEnableAudio);
        JavaScriptBridge.getInstance().putJsBridgeParam("openCamera", (int) ConfConfig.getInstance().readClientConfig().config.isEnableVideo);
        JavaScriptBridge.getInstance().putJsBridgeParam("interfaceDomain", ServerManager.getInstance().getHomePageAddr());
        JavaScriptBridge.getInstance().putJsBridgeParam("oauthVerify", NetworkXML.getAuthorization(context));
        JavaScriptBridge.getInstance().putJsBridgeParam("userId",
                PlatformConfig.getInstance().getCurrentUserInfo().getUserId());

    }

    @Override
    public int getItemCount() {
        return meetingRoomInfos.size();
    }

    public void setInteractionListener(InteractionListener interactionListener){
        this.interactionListener = interactionListener;
    }

    /**
     * Views are injected in the constructor through the binding class, which throws if an id is
     * missing from room_list_item_2.
     */
    class CloudMeetingRoomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_room_name)
        TextView tvRoomName;
        @BindView(R.id.tv_online_number)
        TextView tvOnlineNumber;
        @BindView(R.id.tv_meeting_number)
        TextView tvMeetingNumber;
        @BindView(R.id.iv_info)
        ImageView ivInfo;

        CloudMeetingRoomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void updateData(List<MeetingRoomInfo> roomInfos) {
        // Unlike addAll, this replaces the contents without a change notification, so the
        // RecyclerView shows the new rows only after a later notify or rebind.
        meetingRoomInfos.clear();
        meetingRoomInfos.addAll(roomInfos);
    }

    public void addAll(List<MeetingRoomInfo> roomInfos){
        meetingRoomInfos.clear();
        meetingRoomInfos.addAll(roomInfos);
        notifyDataSetChanged();
    }

    public void clear(){
        meetingRoomInfos.clear();
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list; there is no range
     * guard here as there is in onBindViewHolder.
     */
    public MeetingRoomInfo get(int pos){
        return meetingRoomInfos.get(pos);
    }

    public interface InteractionListener{

        void onDetailsClick(int position, MeetingRoomInfo meetingRoomInfo);

        void onRecyclerItemClick(int position, MeetingRoomInfo meetingRoomInfo);
    }

    public void setRoomInfoButtonVisible(boolean visible) {
        this.roomInfoButtonVisible = visible;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * 对列表中的某些文字进行变色处理
     */
    private SpannableString setKeyWordColor(String originText) {
        // Returns null rather than an empty span for a null or empty name.
        if (TextUtils.isEmpty(originText)) {
            return null;
        }
        SpannableString spannableString = new SpannableString(originText);

        if (TextUtils.isEmpty(keyWord)) {
            return spannableString;
        }
        // Only the first, case-sensitive occurrence is coloured: for the name "Weekly Week" and
        // keyword "Week", startIndex is 0 and endIndex 4, so characters 0 to 3 turn blue.
        int startIndex = originText.indexOf(keyWord);
        if (startIndex < 0) {
            return spannableString;
        }

        int endIndex = startIndex + keyWord.length();
        ForegroundColorSpan foregroundColorSpan;
        // Context.getColor exists only from API 23 (M); older versions use the Resources call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.textColorBlueLight));
        } else {
            foregroundColorSpan = new ForegroundColorSpan(context.getColor(R.color.textColorBlueLight));
        }
        spannableString.setSpan(foregroundColorSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }




    /**
     * Role types 1 to 3 have their own strings; any other value falls back to the role-type-2
     * string.
     */
    private String toRoleName(byte roleType) {
        switch (roleType) {
            case 1:
                return context.getString(R.string.hst_metting_roletype1);
            case 2:
                return context.getString(R.string.hst_metting_roletype2);
            case 3:
                return context.getString(R.string.hst_metting_roletype3);
        }
        return context.getString(R.string.hst_metting_roletype2);
    }


}
