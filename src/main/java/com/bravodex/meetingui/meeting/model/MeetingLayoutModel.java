/*
 * Turns layout data sent by the layout manager into pages the meeting screen can draw, and lets
 * the user or other components change the layout. onLayoutData parses the first block of each
 * message into a LayoutPageInfo and trims its videos for full-screen mode. It also broadcasts
 * avatar and motivation setting changes. The result goes to the page controller, or to the
 * floating window while that is shown. The switch button and three local broadcast actions call
 * switchLayout, updateLayout or refreshLayout, which ask the layout manager to change or re-send
 * its layout. onBackDesk sets isShowSuspensionFrame, which decides where layouts go; onRestart and
 * onDestroy clear it.
 */
package com.bravodex.meetingui.meeting.model;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixrodor.meeting.GlobalConfig;
import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.VideoInfo;
import com.bravodex.fsmeeting.FMCLayoutProto;
import com.bravodex.layout.ILayoutManager;
import com.bravodex.layout.LayoutAnnotation;
import com.bravodex.layout.LayoutChangedNotify;
import com.bravodex.layout.LayoutManager;
import com.bravodex.layout.LayoutPageInfo;
import com.bravodex.layout.LayoutPkgUtils;
import com.bravodex.layout.LayoutType;
import com.bravodex.meetingui.Log;
import com.bravodex.meetingui.R;
import com.bravodex.meetingui.activity.MobileMeetingActivity;
import com.bravodex.meetingui.meeting.AbstractModel;
import com.bravodex.meetingui.meeting.MeetingRoom;
import com.bravodex.meetingui.meeting.MeetingView;
import com.bravodex.meetingui.meeting.layout.LayoutPageController;
import com.bravodex.meetingui.meeting.widget.SuspensionFrameUtil;
import com.bravodex.meetingui.settings.SettingsFragment;
import com.drabefen.manager.util.ScreenDeskUtil;
import com.bravodex.meetingui.utils.ToastUtils;
import com.bravodex.meetingui.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MeetingLayoutModel extends AbstractModel implements LayoutChangedNotify, ScreenDeskUtil.DeskStateCallBack {

    /**
     * These actions are registered with LocalBroadcastManager, so only in-process broadcasts reach
     * broadcastReceiver; a system-wide broadcast with the same action does not.
     */
    public static final String ACTION_CHANGE_LAYOUT = "com.bravodex.fastmeetingclound.SWITCH_LAYOUT";
    public static final String ACTION_UPDATE_LAYOUT = "com.bravodex.fastmeetingclound.UPDATE_LAYOUT";
    public static final String ACTION_REFRESH_LAYOUT = "com.bravodex.fastmeetingclound.REFRESH_LAYOUT";

    /**
     * The most recently parsed layout. It is null until the first onLayoutData succeeds, and while
     * it is null switchLayout and updateLayout do nothing.
     */
    private LayoutPageInfo layoutPageInfo;
    private LayoutPageController layoutPageManager;
    private ILayoutManager layoutManager;

    private Context context;

    // 悬浮窗显示 && 隐藏控制
    private SuspensionFrameUtil suspensionFrameUtil;
    /**
     * While true, onLayoutData feeds the floating window instead of the page controller.
     */
    private boolean isShowSuspensionFrame = false;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if (ACTION_CHANGE_LAYOUT.equals(intent.getAction())) {
                switchLayout();
            } else if (ACTION_UPDATE_LAYOUT.equals(intent.getAction())) {
                updateLayout();
            } else if (ACTION_REFRESH_LAYOUT.equals(intent.getAction())) {
                refreshLayout();
            }
        }
    };

    public MeetingLayoutModel(MeetingRoom meetingRoom, MeetingView meetingView, MobileMeetingActivity context) {
        super(meetingRoom, meetingView);
        this.context = context;

        layoutManager = new LayoutManager();
        // Configured before this model is added as a listener, so notifications reach it only from
        // a fully set-up manager.
        initLayoutManager(layoutManager);
        layoutManager.addNotify(this);

        layoutPageManager = new LayoutPageController(meetingRoom, meetingView, layoutManager);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CHANGE_LAYOUT);
        intentFilter.addAction(ACTION_UPDATE_LAYOUT);
        intentFilter.addAction(ACTION_REFRESH_LAYOUT);
        LocalBroadcastManager.getInstance(meetingRoom.getActivity())
                .registerReceiver(broadcastReceiver, intentFilter);

        // The button and ACTION_CHANGE_LAYOUT share switchLayout, so both cycle through the same
        // order.
        meetingView.layoutSwitch.setOnClickListener(v -> {
            switchLayout();
        });

        // 悬浮窗
        suspensionFrameUtil = new SuspensionFrameUtil(meetingRoom.getActivity());

        ScreenDeskUtil.registerDeskStateCallBack(this);
    }

    @Override
    public void onDestroy() {
        // The floating window is dismissed before the receivers go away, so it does not outlive
        // the meeting screen.
        if (isShowSuspensionFrame) {
            isShowSuspensionFrame = false;
            suspensionFrameUtil.dismiss();
        }

        LocalBroadcastManager.getInstance(meetingRoom.getActivity())
                .unregisterReceiver(broadcastReceiver);

        ScreenDeskUtil.unRegisterDeskStateCallBack();
    }

    @Override
    public synchronized void onLayoutData(byte[] block, int type) {
        try {
            FMCLayoutProto.Layout layout = FMCLayoutProto.Layout.parseFrom(block);
            // Only the first block is read. A message with no blocks throws and is caught below.
            FMCLayoutProto.LayoutBlock blocks0 = layout.getBlocks(0);
            LayoutPageInfo layoutPageInfo = parseLayoutBlock(blocks0);

            // Must run before the field is replaced, because it compares the old layoutPageInfo
            // with the new one.
            updateNotificationData(layoutPageInfo);

            this.layoutPageInfo = layoutPageInfo;
            Log.i("LayoutManagerUI", "receive LayoutPageInfo=" + this.layoutPageInfo.toString());

            if (isShowSuspensionFrame) {
                // Page 0 is cleared so the in-activity views stop showing layouts while the
                // floating window renders them.
                layoutPageManager.clearPage(0);
                suspensionFrameUtil.addFloatView(layoutPageInfo);
            } else {
                layoutPageManager.onReceiveLayoutData(layoutPageInfo);
            }
        } catch (Exception e) {
            // Any parse or index failure is only logged, and the previous layoutPageInfo stays in
            // place.
            Log.e("LayoutManagerUI", "error on receive layout data:" + e.getMessage());
        }
    }

    private void updateNotificationData(LayoutPageInfo layoutPageInfo) {
        // Both flags default to true, so the first layout always broadcasts both settings. After
        // that a broadcast goes out only on a change. Example: avatar true, then true, sends
        // nothing; true, then false, sends CHANGE_AVATAR.
        boolean avatar = true;
        boolean motivation = true;

        if (this.layoutPageInfo != null) {
            avatar = this.layoutPageInfo.isUserAvatar() != layoutPageInfo.isUserAvatar();
            motivation = this.layoutPageInfo.isMotivation() != layoutPageInfo.isMotivation();
        }

        if (avatar) {
            Intent intent = new Intent("com.bravodex.fastmeetingclound.CHANGE_AVATAR");
            // The static setting is written before the broadcast, so receivers reading it see the
            // new value.
            SettingsFragment.AVATAR = layoutPageInfo.isUserAvatar();
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        if (motivation) {
            Intent intent = new Intent("com.bravodex.fastmeetingclound.CHANGE_MOTIVATION");
            SettingsFragment.MOTIVATION = layoutPageInfo.isMotivation();
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // On return to the activity, the floating window is closed and the current type
        // re-applied, so the page controller receives layouts again.
        if (isShowSuspensionFrame) {
            isShowSuspensionFrame = false;
            suspensionFrameUtil.dismiss();
            updateLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private LayoutPageInfo parseLayoutBlock(FMCLayoutProto.LayoutBlock layoutBlock) {
        LayoutType layoutType = LayoutPkgUtils.getLayoutType(layoutBlock);
        // The first two entries of the returned array become the second and third constructor
        // arguments of LayoutPageInfo.
        int[] velocityPos = LayoutPkgUtils.getPage(layoutBlock);

        BaseShareBean shareBean = LayoutPkgUtils.getShareBean(meetingRoom.getShareModel(), layoutBlock);
        List<VideoInfo> videoInfos = LayoutPkgUtils.getVideoInfo(layoutBlock);

        // 全屏
        int fullScreenPos = LayoutPkgUtils.getFullScreenPos(layoutBlock);
        int wndCount = LayoutPkgUtils.getRenderNumAttr(layoutBlock, LayoutAnnotation.LayoutRenderAttr.VIDEO_COUNT);
        int shareCount = LayoutPkgUtils.getRenderNumAttr(layoutBlock, LayoutAnnotation.LayoutRenderAttr.SHARE_COUNT);

        // 高亮强制位置的视频
        int forcePos = LayoutPkgUtils.isForcePos(layoutBlock);
        if (forcePos >= 0) {
            videoInfos.get(forcePos).setIsHighlight(true);
        }

        // May change shareBean and videoInfos in place before they are stored in the page info.
        processFullScreen(shareBean, videoInfos, fullScreenPos);

        boolean forceFollow = LayoutPkgUtils.isForceFollow(layoutBlock);
        // Render attributes are numeric flags, and only the value 1 counts as on.
        boolean voiceStimulation = LayoutPkgUtils.getRenderNumAttr(layoutBlock,
                LayoutAnnotation.LayoutRenderAttr.MOTIVATION) == 1;
        boolean avatar = LayoutPkgUtils.getRenderNumAttr(layoutBlock,
                LayoutAnnotation.LayoutRenderAttr.USER_AVATAR) == 1;

        LayoutPageInfo layoutPageInfo = new LayoutPageInfo(layoutType,
                velocityPos[0], velocityPos[1], shareBean, videoInfos,
                wndCount, shareCount, fullScreenPos, forceFollow, avatar, voiceStimulation);
        return layoutPageInfo;
    }


    /**
     * 处理全屏
     *
     * @param fullScreenPos 全屏窗口位置 系统设置值{0, 1 ...}, 0标识无 1-N对应的是 共享屏幕和视频(包括媒体共享)
     */
    private void processFullScreen(BaseShareBean shareBean, List<VideoInfo> videoInfoList, int fullScreenPos) {
        // Values below 1 mean no full-screen window, so both lists are left as they are.
        if (fullScreenPos < 1) return;
        if (shareBean != null && fullScreenPos == 1) {
            // 设置共享屏幕全屏
            shareBean.setFullScreen(true);
            videoInfoList.clear();
            Log.i(tag, "共享窗口被设置为全屏:" + shareBean.getTitle());
        } else {
            // When a share exists it takes position 1 and videos start at 2. Example with a share
            // and 3 videos: pos 3 keeps index 3-1-1 = 1 and drops the other two, while pos 5
            // exceeds 3+1 and is rejected with the list untouched. Without a share, pos 1 keeps
            // index 0.
            int size = shareBean == null ? 0 : 1;
            if (fullScreenPos > videoInfoList.size() + size) {
                Log.w(tag, "非法的全屏pos");
                return;
            }
            // Removals are collected and applied after the loop, so the indices stay stable while
            // iterating.
            List<VideoInfo> removeList = new ArrayList<>();
            for (int i = 0; i < videoInfoList.size(); i++) {
                VideoInfo videoInfo = videoInfoList.get(i);
                if (i == (fullScreenPos - 1 - size)) {
                    videoInfo.setFullScreen(true);
                    Log.i(tag, "用户窗口被设置为全屏 position=" + fullScreenPos);
                } else {
                    removeList.add(videoInfo);
                }
            }
            videoInfoList.removeAll(removeList);
        }
    }

    private void updateLayoutSwitch(LayoutType layoutType) {
        if (layoutPageInfo != null && layoutPageInfo.getLayoutType() == layoutType) {
            return;
        }

        int layoutDrawable = R.mipmap.icon_layout_jd;
        int textHintId = R.string.meetingui_switch_focus_layout;

        if (LayoutType.FOCUS_AUTO == layoutType) {
            layoutDrawable = R.mipmap.icon_layout_jd;
            textHintId = R.string.meetingui_switch_focus_layout;
        } else if (LayoutType.FULL_SCREEN == layoutType) {
            layoutDrawable = R.mipmap.icon_layout_qp;
            textHintId = R.string.meetingui_switch_full_layout;
        } else if (LayoutType.VIDEO_AUTO == layoutType) {
            layoutDrawable = R.mipmap.icon_layout_jf;
            textHintId = R.string.meetingui_switch_split_layout;
        } else {
            layoutDrawable = R.mipmap.icon_layout_gd;
            textHintId = R.string.meetingui_switch_fixed_layout;
        }

        meetingView.layoutSwitch.setImageResource(layoutDrawable);
        ToastUtils.shortToast(meetingRoom.getActivity(), textHintId);
    }

    /**
     * layoutPageInfo is not changed here. The new type shows up in it only when onLayoutData next
     * parses a layout.
     */
    private void switchLayout() {
        if (null == layoutPageInfo) {
            return;
        }
        LayoutType layoutType = layoutPageInfo.getLayoutType();
        int wndCount = layoutPageInfo.getWndCount();
        int shareCount = layoutPageInfo.getShareCount();

        LayoutType nextType = nextLayoutType(layoutType);
        layoutManager.transformStyle(nextType.getLayout());

        String curType = String.valueOf(layoutType);
        String dstType = String.valueOf(nextType);

        Utils.logD(tag, "手动切换布局:{ curType=" + curType
                + " wndCount=" + wndCount
                + " shareCount=" + shareCount
                + " newType=" + dstType + "}");
    }

    /**
     * Re-applies the current type without changing it. onRestart and onBackDesk call it so that
     * whichever target is now active gets a layout.
     */
    public void updateLayout() {
        if (null == layoutPageInfo) {
            return;
        }
        LayoutType layoutType = layoutPageInfo.getLayoutType();
        layoutManager.transformStyle(layoutType.getLayout());
    }

    public void refreshLayout() {
        // Asks the manager to notify again, passing null, without changing the style.
        layoutManager.triggerNotification(null);
    }

    private LayoutType nextLayoutType(LayoutType type) {
        LayoutType next;
        // Cycles VIDEO_AUTO, then FOCUS_AUTO, then FULL_SCREEN, then ALL, then back to VIDEO_AUTO.
        // Any type other than the first three, ALL included, leads to VIDEO_AUTO.
        if (LayoutType.VIDEO_AUTO == type) {
            next = LayoutType.FOCUS_AUTO;
        } else if (LayoutType.FOCUS_AUTO == type) {
            next = LayoutType.FULL_SCREEN;
        } else if (LayoutType.FULL_SCREEN == type) {
            next = LayoutType.ALL;
        } else {
            next = LayoutType.VIDEO_AUTO;
        }

        return next;
    }

    private void initLayoutManager(ILayoutManager layoutManager) {

        // A comma-separated list of style codes, handed to the manager as is.
        String layout = "WFS,WVA,WFA,W1,W3,WVT,WDVUD,WDC6,WV1,WV2,WV3,WV4,WV6,WC6,W501,WDFS,WDFA";
        layoutManager.setParam("layout.style.code", layout);
        // One screen is configured, and user avatars are on while voice motivation is off.
        layoutManager.setParam("layout.screen.count", 1);
        layoutManager.setParam("enable.user.avatar", true);
        layoutManager.setParam("enable.voice.motivation", false);
        layoutManager.setParam("enable.full.screen", "1");

        // 画面容量设置
        layoutManager.setParam("view.capacity.WVA", 6);
        // Per-style view limits: 6 for WVA and 3 for WDVUD.
        layoutManager.setParam("view.capacity.WDVUD", 3);
    }

    public void setVoiceStimulation(BaseUser user) {
        layoutManager.setVoiceStimulation(user);
    }

    public ILayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public void onBackDesk(boolean isBack) {
        // context is the MobileMeetingActivity given to the constructor, so the cast holds. The
        // window opens only if the global config allows it and the activity is not finishing.
        // updateLayout then re-applies the layout, so layouts arriving afterwards take the
        // floating-window path in onLayoutData.
        if (context != null) {
            Activity activity = (Activity) context;
            if (GlobalConfig.getInstance().isVideoFloatingWindowDisplay() && !activity.isFinishing()) {
                isShowSuspensionFrame = true;
                suspensionFrameUtil.show(null);
                updateLayout();
            }
        }
    }
}
