/*
 * Vote share card: one full-size, centered TextView that shows the vote title through a formatted
 * string. A tap opens the vote dialog through the app-level meeting listener, passing the local
 * user's id and nick name. As in the other containers, the data view is returned only while a
 * share bean is set, and there is no state view. updateStateView is what fills in the text.
 */
package com.bravodex.meetingui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.UiEntrance;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IUserModel;

/**
 * 投票共享：显示投票标题，点击打开投票页面
 */
public class VoteContainer implements IDataContainer {
    private TextView dataView;
    private BaseShareBean shareBean;

    public VoteContainer() {
    }

    @Override
    public void init(Context context) {
        dataView = new TextView(context);
        dataView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dataView.setGravity(Gravity.CENTER);
        dataView.setTextColor(Color.DKGRAY);
        dataView.setTextSize(16);
        dataView.setOnClickListener(v -> {
            IUserModel userModel = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
            BaseUser localUser = userModel.getLocalUser();
            // The tap does nothing if no meeting listener is registered or the user model has no
            // local user yet.
            if (UiEntrance.getInstance().getMeetingListener() != null && localUser != null) {
                UiEntrance.getInstance().getMeetingListener().onShowVoteDialog(v.getContext(),
                        localUser.getUserId(), localUser.getNickName());
            }
        });
    }

    @Override
    public void release() {
        shareBean = null;
    }

    @Override
    public void setShareBean(BaseShareBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public View getDataView() {
        return shareBean == null ? null : dataView;
    }

    @Override
    public View getStateView() {
        return null;
    }

    @Override
    public void updateDataView(BaseShareBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public void updateStateView(BaseShareBean shareBean) {
        // A null title becomes an empty string, so the formatted text never shows the word null.
        String title = shareBean.getTitle() == null ? "" : shareBean.getTitle();
        dataView.setText(dataView.getContext().getString(R.string.meetingui_vote_share, title));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }
}
