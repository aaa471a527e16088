/*
 * Turns room window state and meeting events into calls on the FixedLayoutDataModel built in the
 * constructor. Each handler forwards its event and then, for most events, asks that model to sync
 * or notify using the current layoutMode (0 fixed, 1 auto). layoutMode, speakerSplitStyle and
 * roomWndState are the shared state. changeLayout records them, setLayoutType reads them to choose
 * fixed or auto, and speaker and host changes reset them to auto. Results come back through
 * notifyLayoutChanged, which turns a LayoutPageInfo into a Layout message and passes its bytes on.
 */
package com.bravodex.layout.android;

import android.util.Log;

import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.VideoInfo;
import com.ixrodor.meeting.modules.MeetingLayoutModel;
import com.google.gson.Gson;
import com.bravodex.fsmeeting.FMCLayoutProto;
import com.bravodex.layout.AbsLayoutDataModel;
import com.bravodex.layout.LayoutBuilder;
import com.bravodex.layout.LayoutPageInfo;
import com.bravodex.layout.LayoutType;
import com.bravodex.layout.MeetingContext;
import com.drabefen.log.Logger;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VideoPollingState;

import java.util.List;

public class MixtureLayoutDataModel extends AbsLayoutDataModel implements MeetingLayoutModel.RoomWndStateInterface {

    private static final String TAG = "LayoutManager";

    /**
     * Set only by changeLayout. speakerSplitStyle becomes non-negative only in changeLayout, after
     * this field is set, so setLayoutType reads it only once it is set.
     */
    private RoomWndState roomWndState;
    // 0:固定布局，1:自动布局
    private int layoutMode = 0;
    private final AbsLayoutModel fixedLayoutModel;
    /**
     * -1 means no speaker split style is recorded. It is set from the split area's userData when
     * changeLayout gets userData 2, and cleared back to -1 whenever the code falls back to auto
     * layout.
     */
    private long speakerSplitStyle = -1;

    /**
     * 主讲窗口布局管理
     *
     * @param meetingContext 会议获取相关
     */
    public MixtureLayoutDataModel(MeetingContext meetingContext) {
        super(meetingContext);
        // The method reference hands the model's page results back to notifyLayoutChanged here.
        fixedLayoutModel = new FixedLayoutDataModel(meetingContext, this::notifyLayoutChanged, getLayoutConfig());
        // Registers for room window state callbacks only when both the context and its layout
        // model exist.
        if (meetingContext != null && meetingContext.getLayoutModel() != null) {
            meetingContext.getLayoutModel().setRoomWndStateInterface(this);
        }
    }


    @Override
    public int setLayoutType(LayoutType type) {
        int result;
        // Auto, focus-auto and full-screen types always force auto mode. Otherwise fixed mode
        // needs a host or a remote broadcaster plus a recorded speaker split style that
        // getLayoutMode accepts. When auto mode is chosen for a type other than these, the type is
        // replaced by VIDEO_AUTO, except when no split style has been recorded yet.
        if (LayoutType.VIDEO_AUTO == type || LayoutType.FOCUS_AUTO == type || LayoutType.FULL_SCREEN == type) {
            layoutMode = 1;
        } else {
            if (meetingContext.getUserModel().hasHost() || hasBroadcaster()) {
                if (speakerSplitStyle < 0) {
                    layoutMode = 1;
                } else {
                    int result2 = getLayoutMode(roomWndState.layoutMode, speakerSplitStyle);
                    if (result2 == 0) {
                        layoutMode = 0;
                    } else {
                        layoutMode = 1;
                        type = LayoutType.VIDEO_AUTO;
                    }
                }
            } else {
                layoutMode = 1;
                type = LayoutType.VIDEO_AUTO;
            }
        }
        Logger.debug(TAG, "设置为固定布局");
        // The model gets the type and mode before the sync, so the sync uses them. The method
        // returns the model's result.
        result = fixedLayoutModel.onLayoutTypeChanged(layoutMode, type);
        fixedLayoutModel.setFixedOrAutoMode(layoutMode);
        getLayoutModel().syncLayout(layoutMode, true, true);
        return result;
    }


    @Override
    public int setVideoFullScreen(long videoUserId, int videoSource, boolean isFocus) {
        fixedLayoutModel.onVideoFullScreen(videoUserId, videoSource, isFocus);
        getLayoutModel().notifyLayoutChanged(layoutMode, true);
        return 0;
    }

    @Override
    public int setShareTabFullScreen(long userId, boolean isFullScreen) {
        fixedLayoutModel.onShareTabFullScreen(userId, isFullScreen);
        getLayoutModel().notifyLayoutChanged(layoutMode, true);
        return 0;
    }


    @Override
    public void changeLayout(RoomWndState state, int userData) {
        if (state == null) {
            return;
        }
        // The avatar setting is touched only when userData is non-zero and showUserAvatar is not
        // negative. A value of 1 turns it on, and any other non-negative value turns it off.
        if (userData != 0) {
            if (state.showUserAvatar >= 0) {
                layoutConfig.setParam("enable.user.avatar", state.showUserAvatar == 1);
            }
        }
        this.roomWndState = state;
        int stateLayoutMode = state.layoutMode;
        long splitStyle = state.splitArea.userData;
        Logger.debug(TAG, "onLayoutChanged what=" + userData + " layoutMode=" + stateLayoutMode
                + " splitStyle=" + RoomWndState.SplitStyle.setValue((int) state.splitArea.userData) + "(" + splitStyle + ")");

        // Only userData 2 records the speaker split style that setLayoutType later checks.
        if (userData == 2) {
            speakerSplitStyle = state.splitArea.userData;
        }
        // getYshLayoutMode always returns 0, so every changeLayout leaves the fixed layout mode in
        // place.
        layoutMode = getYshLayoutMode(stateLayoutMode, splitStyle);

        Logger.debug(TAG, "set layoutMode=" + layoutMode + " (0 fixed layout; 1 auto layout)");
        Log.i(TAG, "changeLayout: state is " + new Gson().toJson(state));

        fixedLayoutModel.onLayoutChanged(state, userData, layoutMode);

        getLayoutModel().notifyLayoutChanged(layoutMode, true);
    }

    @Override
    public void mainSpeakerChanged(BaseUser baseUser) {
        Logger.debug(TAG, "mainSpeakerChanged user=" + baseUser.getNickName() + " done=" + baseUser.isMainSpeakerDone()
                + ",wait=" + baseUser.isMainSpeakerWait() + ",none=" + baseUser.isMainSpeakerNone());
        fixedLayoutModel.onMainSpeakerChanged(baseUser);
        boolean needAnimator = true;

        // A finished main speaker who is the local user resets to auto. A waiting speaker syncs
        // without animation. With no main speaker and no host, the mode falls back to auto. Every
        // other case animates.
        if (baseUser.isMainSpeakerDone()) {
            if (baseUser.isLocalUser()) {
                layoutMode = 1;
                speakerSplitStyle = -1;
            }
            needAnimator = true;
        } else if (baseUser.isMainSpeakerWait()) {
            needAnimator = false;
        } else if (baseUser.isMainSpeakerNone()) {
            needAnimator = true;
            if (!meetingContext.getUserModel().hasHost()) {
                layoutMode = 1;
                speakerSplitStyle = -1;
                needAnimator = true;
            }
        }
        getLayoutModel().syncLayout(layoutMode, needAnimator, true);
    }

    @Override
    public void addWindow(VideoInfo info) {
        Logger.info(TAG, "onUserAdd:" + info);
        fixedLayoutModel.onUserAdd(info);
        getLayoutModel().syncLayout(layoutMode, false, true);
    }


    @Override
    public void removeWindow(long userId) {
        Logger.info(TAG, "onUserLeave:" + userId);
        fixedLayoutModel.onUserRemove(userId);
        BaseUser host = meetingContext.getUserModel().getHost();
        // The mode falls back to auto when there is no host or when the leaving user is the host.
        if (host == null || host.getUserId() == userId) {
            layoutMode = 1;
            speakerSplitStyle = -1;
        }
        getLayoutModel().syncLayout(layoutMode, false, true);
    }

    @Override
    public void openVideo(VideoInfo newWnd) {
        Logger.info(TAG, "onVideoOpen:" + newWnd);
        fixedLayoutModel.onVideoOpen(newWnd);
        getLayoutModel().syncLayout(layoutMode, false, true);
    }

    @Override
    public void closeVideo(VideoInfo video) {
        Logger.info(TAG, "onVideoClose:" + video);
        fixedLayoutModel.onVideoClose(video);
        getLayoutModel().syncLayout(layoutMode, false, true);
    }

    @Override
    public void changeVideoFullScreenState(VideoInfo videoInfo) {

    }

    @Override
    public void setVoiceStimulation(BaseUser user) {
        super.setVoiceStimulation(user);
        // getParam defaults to false. The && means the model is not asked at all when voice
        // motivation is off, and a sync happens only if it reports a change.
        if ((boolean) layoutConfig.getParam("enable.voice.motivation", false) && fixedLayoutModel.setVoiceStimulation(user)) {
            getLayoutModel().syncLayout(layoutMode, true, true);
        }
    }

    @Override
    public void updateLayoutConfigParam(String key, Object value) {
        layoutConfig.setParam(key, value);
        // Only the avatar key triggers an immediate sync. Other keys take effect at the next sync.
        if (key.equals("enable.user.avatar")) {
            getLayoutModel().syncLayout(layoutMode, true, true);
        }
    }


    @Override
    public void changeVideoPosition(List<VideoInfo> list) {
        // No sync follows, so the new order shows at the next sync.
        fixedLayoutModel.onVideoPositionChanged(list);
    }

    @Override
    public void setReceiveVideo(boolean isReceive) {
        Logger.info(TAG, "setReceiveVideo:" + isReceive);
        fixedLayoutModel.onReceiveVideoStateChanged(isReceive);
        getLayoutModel().syncLayout(layoutMode, false, false);
    }

    @Override
    public void onVideoPollingStateNotify(VideoPollingState state) {
        fixedLayoutModel.onVideoPollingStateNotify(state);
    }

    @Override
    public int goPage(int video, int page) {
        Logger.info(TAG, "goPage: screen=" + video + " page=" + page);
        // The current page is read after the sync, so it reflects the page the flip reached.
        fixedLayoutModel.flipOver(video, page);
        getLayoutModel().syncLayout(layoutMode, false, false);
        return getLayoutModel().getCurrentPage();
    }

    @Override
    public void addShareTab(BaseShareBean shareBean) {
        Logger.info(TAG, "addShareTab:" + shareBean);
        // Unlike activate and remove, adding a share tab does not sync the layout.
        fixedLayoutModel.onShareTabAdd(shareBean);
    }

    @Override
    public void activeShareTab(BaseShareBean shareBean) {
        Logger.info(TAG, "activeShareTab:" + shareBean);
        fixedLayoutModel.onShareTabActive(shareBean);
        getLayoutModel().syncLayout(layoutMode, true, true);

    }

    @Override
    public void removeShareTab(BaseShareBean shareBean) {
        Logger.info(TAG, "removeShareTab:" + shareBean);
        fixedLayoutModel.onShareTabRemove(shareBean);
        getLayoutModel().syncLayout(layoutMode, false, true);
    }

    @Override
    public boolean refreshLayout() {
        getLayoutModel().syncLayout(layoutMode, true, true);
        return true;
    }

    @Override
    public void setRoomWndState() {
        getLayoutModel().setRoomWndState();
    }

    private AbsLayoutModel getLayoutModel() {
        return fixedLayoutModel;
    }


    /**
     * 根据布局类型和切分方式计算布局模式
     *
     * @param layoutMode 布局类型
     * @param splitStyle 切分方式
     * @return 0:固定布局，1:自动布局
     */
    private int getLayoutMode(int layoutMode, long splitStyle) {
        // Auto is chosen when there is neither a host nor a remote broadcaster, or when the local
        // user is a finished main speaker. Fixed is chosen for a standard or cultivate layout with
        // SPLIT_STYLE_AUTO, or for any split style from 1 to 999. For example, a split style of
        // 1000 in a video layout gives auto.
        int mode = 1;
        if (!meetingContext.getUserModel().hasHost() && !hasBroadcaster()) {
            return 1;
        }
        BaseUser localUser = meetingContext.getUserModel().getLocalUser();
        if (localUser != null && localUser.isMainSpeakerDone()) {
            return 1;
        }
        boolean dataLayout = layoutMode == com.ixrodor.meeting.entities.LayoutType.STANDARD_LAYOUT.getValue()
                || layoutMode == com.ixrodor.meeting.entities.LayoutType.CULTIVATE_LAYOUT.getValue();
        if (dataLayout && RoomWndState.SplitStyle.SPLIT_STYLE_AUTO.getValue() == splitStyle) {
            mode = 0;
        } else if (splitStyle > 0 && splitStyle < 1000) {
            mode = 0;
        }
        return mode;
    }

    /**
     * True only if the local user exists, is not a broadcaster, and at least one non-null share
     * belongs to another user.
     */
    private boolean hasBroadcaster() {
        boolean result = false;
        List<BaseShareBean> shares = meetingContext.getShareModel().getShareBeans();
        if (shares.isEmpty()) {
            return false;
        }
        BaseUser localUser = meetingContext.getUserModel().getLocalUser();
        if (localUser == null || localUser.isBroadcaster()) {
            return false;
        }

        for (BaseShareBean shareBean : shares) {
            if (shareBean != null && (shareBean.getUserId() != localUser.getUserId())) {
                result = true;
                break;
            }
        }
        return result;
    }

    private int getYshLayoutMode(int layoutMode, long splitStyle) {
        return 0;
    }

    /**
     * 根据本地布局数据模型构造布局
     *
     * @param model 布局分页数据模型
     */
    private FMCLayoutProto.Layout buildLayoutInfo(LayoutPageInfo model) {
        // Copies the page model into the builder, turning the avatar and motivation flags into 1
        // or 0.
        LayoutBuilder builder = new LayoutBuilder(model.getLayoutType(), model.isForceFollow());
        builder.videoCount(model.getWndCount())
                .pages(model.getPageCount(), model.getPage())
                .shareCount(model.getShareCount())
                .pageInfo(model.getWindows(), model.getShareBean())
                .fullScreenPos(model.getFullScreenPos())
                .focusPos(model.getFocusPos())
                .userAvatar(model.isUserAvatar() ? 1 : 0)
                .motivation(model.isMotivation() ? 1 : 0);
        return builder.build();
    }

    private void notifyLayoutChanged(LayoutPageInfo model) {
        // A null page model is dropped without notifying.
        if (model == null) {
            return;
        }
        Logger.info(TAG, "publish LayoutPageInfo=" + model.toString());
        FMCLayoutProto.Layout layout = buildLayoutInfo(model);
        byte[] params = layout.toByteArray();
        // Sends the serialized layout bytes and their length to the listeners held in notifies.
        notifyLayoutChanged(notifies, params, params.length);
    }

}
