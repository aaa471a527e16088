/*
 * Popup content that lists the visible meeting users with their mic and camera icons. While
 * attached it listens to the user model for additions, removals, audio and video changes, info and
 * manager changes, and user-count changes. Every such event rebuilds the whole list from
 * getVisibleUsers and updates the count in the title. Tapping a row's icons asks the audio or
 * video model to toggle that user's state, and the mute-all buttons go to the meeting model. A -2
 * result from any of these shows a not-permitted toast.
 */
package com.bravodex.meetingui.attendee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.utils.ToastUtils;
import com.bravodex.meetingui.widget.BasePopupWindowContentView;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IAudioModel;
import com.ixrodor.meeting.interfaces.IMeetingModel;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.ixrodor.meeting.interfaces.IVideoModel;
import com.ixrodor.meeting.listeners.UserModelListenerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 参会人列表：显示每个人的麦克风、摄像头状态；点图标开关（他人的由权限决定，无权限时提示），
 * 主讲人/管理员可全员静音或解除。
 */
public class AttendeeView extends BasePopupWindowContentView {
    /**
     * Event flags OR-ed into one mask and passed to UserModelListenerImpl, choosing which user
     * events userListener is built for.
     */
    private static final int USER_CHANGE_MASK = UserModelListenerImpl.ADD_USER | UserModelListenerImpl.BATCH_ADD_USER
            | UserModelListenerImpl.REMOVE_USER | UserModelListenerImpl.AUDIO_STATE | UserModelListenerImpl.VIDEO_STATE
            | UserModelListenerImpl.USER_INFO | UserModelListenerImpl.MANAGER_CHANGED_STATE
            | UserModelListenerImpl.USER_COUNT_CHANGED;

    private final TextView titleView;
    private final AttendeeAdapter adapter = new AttendeeAdapter();
    private final IUserModel userModel;

    /**
     * Every callback ignores which flag or user changed and simply rebuilds the list, so per-user
     * updates cost a full refresh.
     */
    private final UserModelListenerImpl userListener = new UserModelListenerImpl(USER_CHANGE_MASK,
            UserModelListenerImpl.ThreadMode.MAIN) {
        @Override
        public void onUserChanged(int updateFlag, BaseUser baseUser) {
            refresh();
        }

        @Override
        public void onBatchUserChanged(int updateFlag, BaseUser[] baseUsers) {
            refresh();
        }

        @Override
        public void onUserCountChanged(int userCount) {
            refresh();
        }
    };

    public AttendeeView(Context context) {
        super(context);
        inflate(context, R.layout.meetingui_attendee_view, this);
        // Looked up once and kept, so the same model instance registers and removes the listener.
        userModel = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
        titleView = findViewById(R.id.tv_attendee_title);
        RecyclerView recyclerView = findViewById(R.id.rv_attendee_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Close only dismisses the popup; the listener is removed in onDetachedFromWindow.
        findViewById(R.id.tv_attendee_close).setOnClickListener(v -> dismissPopupWindow());
        findViewById(R.id.btn_mute_all).setOnClickListener(v -> setAllMuted(true));
        findViewById(R.id.btn_unmute_all).setOnClickListener(v -> setAllMuted(false));
        // Fills the list at construction so it has content before the view is attached.
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached and removed on detach. The refresh that follows picks up
        // changes made while no listener was active.
        userModel.addListener(userListener);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        userModel.removeListener(userListener);
    }

    private void refresh() {
        List<BaseUser> users = userModel.getVisibleUsers();
        // Clears and refills the adapter's list in place. A null result leaves an empty list and a
        // title count of 0.
        adapter.users.clear();
        if (users != null) {
            adapter.users.addAll(users);
        }
        adapter.notifyDataSetChanged();
        // The visible count fills the title's placeholder; for example, 5 users gives the title
        // with 5.
        titleView.setText(getContext().getString(R.string.meetingui_attendee_title, adapter.users.size()));
    }

    private void setAllMuted(boolean mute) {
        IMeetingModel meetingModel = (IMeetingModel) MeetingModule.getInstance().queryInterface("MEETING_MODEL");
        // Only -2 is acted on, with a not-permitted toast; any other return value is ignored here.
        if (meetingModel.setAllMuted(mute) == -2) {
            ToastUtils.shortToast(getContext(), R.string.meetingui_permission_not_permitted_admin);
        }
    }

    private void switchAudio(BaseUser user) {
        IAudioModel audioModel = (IAudioModel) MeetingModule.getInstance().queryInterface("AUDIO_MODEL");
        if (audioModel.switchAudioState(user) == -2) {
            ToastUtils.shortToast(getContext(), R.string.meetingui_permission_not_permitted_admin);
        }
    }

    private void switchVideo(BaseUser user) {
        IVideoModel videoModel = (IVideoModel) MeetingModule.getInstance().queryInterface("VIDEO_MODEL");
        if (videoModel.switchVideoState(user) == -2) {
            ToastUtils.shortToast(getContext(), R.string.meetingui_permission_not_permitted_admin);
        }
    }

    private class AttendeeAdapter extends RecyclerView.Adapter<AttendeeHolder> {
        private final List<BaseUser> users = new ArrayList<>();

        @NonNull
        @Override
        public AttendeeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.meetingui_item_attendee, parent, false);
            return new AttendeeHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull AttendeeHolder holder, int position) {
            BaseUser user = users.get(position);
            Context context = holder.itemView.getContext();
            // For a local user who is also manager, the name becomes nickname + "me" text + " · "
            // + administrator. The manager label takes precedence over main speaker.
            StringBuilder name = new StringBuilder(user.getNickName());
            if (user.isLocalUser()) {
                name.append(context.getString(R.string.meetingui_attendee_me));
            }
            if (user.isManager()) {
                name.append(" · ").append(context.getString(R.string.meetingui_administrator));
            } else if (user.isMainSpeakerDone()) {
                name.append(" · ").append(context.getString(R.string.meetingui_main_speaker));
            }
            holder.nameView.setText(name);
            // The mic icon has three states, checked in order: speaking, waiting for the floor,
            // otherwise off.
            if (user.isSpeechDone()) {
                holder.micView.setImageResource(R.mipmap.meetingui_mic_on);
            } else if (user.isSpeechWait()) {
                holder.micView.setImageResource(R.mipmap.meetingui_mic_applying);
            } else {
                holder.micView.setImageResource(R.mipmap.meetingui_mic_off);
            }
            holder.cameraView.setImageResource(user.isVideoDone()
                    ? R.mipmap.meetingui_camera_on : R.mipmap.meetingui_camera_off);
            // Listeners are reset on every bind because holders are recycled. Each listener
            // captures the user bound at this position.
            holder.micView.setOnClickListener(v -> switchAudio(user));
            holder.cameraView.setOnClickListener(v -> switchVideo(user));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }

    /**
     * Caches the row's three views so that binding does not search the layout again.
     */
    private static class AttendeeHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final ImageView micView;
        final ImageView cameraView;

        AttendeeHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_attendee_name);
            micView = itemView.findViewById(R.id.iv_attendee_mic);
            cameraView = itemView.findViewById(R.id.iv_attendee_camera);
        }
    }
}
