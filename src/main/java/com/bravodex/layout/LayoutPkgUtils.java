/*
 * Reads back the layout blocks written by LayoutBuilder: style, page numbers, render attributes,
 * full-screen and focus positions, and the views. Share views are matched against the current
 * share module by type and id. Video and avatar views are rebuilt as new VideoInfo objects for
 * users found in the user model. Views whose names fit neither group are skipped.
 */
package com.bravodex.layout;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.VideoInfo;
import com.ixrodor.meeting.interfaces.IShareModel;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.bravodex.fsmeeting.FMCLayoutProto;
import com.drabefen.nativeapi.adaptor.RoomWndState.DataType;
import com.drabefen.nativeapi.adaptor.VideoPollingState;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 LayoutBuilder 生成的布局块
 */
public class LayoutPkgUtils {

    /**
     * Static helpers only; the private constructor prevents instances.
     */
    private LayoutPkgUtils() {
    }

    /**
     * 未知样式按视频自动布局处理
     */
    public static LayoutType getLayoutType(FMCLayoutProto.LayoutBlock block) {
        LayoutType type = LayoutType.of(block.getStyle());
        return type == null ? LayoutType.VIDEO_AUTO : type;
    }

    /**
     * @return {当前页（从 1 开始）, 总页数}
     */
    public static int[] getPage(FMCLayoutProto.LayoutBlock block) {
        // PAGE is stored 0-based, so a stored 2 becomes page 3. A block without PAGE reads as 0,
        // which gives page 1.
        return new int[]{getRenderNumAttr(block, LayoutAnnotation.LayoutRenderAttr.PAGE) + 1, block.getPageCount()};
    }

    public static int getRenderNumAttr(FMCLayoutProto.LayoutBlock block, LayoutAnnotation.LayoutRenderAttr attr) {
        // A missing attribute reads as 0.
        return block.getRenderAttrsOrDefault(attr.getKey(), 0);
    }

    public static int getFullScreenPos(FMCLayoutProto.LayoutBlock block) {
        return block.getFullScreenPos();
    }

    /**
     * @return 醒目显示的视频序号，-1 无
     */
    public static int isForcePos(FMCLayoutProto.LayoutBlock block) {
        return block.getFocusPos();
    }

    public static boolean isForceFollow(FMCLayoutProto.LayoutBlock block) {
        return block.getForceFollow();
    }

    /**
     * 本页显示的共享，从共享模块中按类型和 id 查找；没有或已关闭时返回 null
     */
    public static BaseShareBean getShareBean(IShareModel shareModel, FMCLayoutProto.LayoutBlock block) {
        if (shareModel == null) {
            return null;
        }
        // Views are checked in block order and the first matching share wins. Views whose name is
        // not a share name are skipped.
        for (FMCLayoutProto.LayoutView view : block.getViewsList()) {
            DataType type = shareType(view.getName());
            if (type == null) {
                continue;
            }
            for (BaseShareBean bean : shareModel.getShareBeans()) {
                if (bean.getType() == type && bean.getId() == view.getId()) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * 本页的视频和头像窗口，按显示顺序。已离开会议的用户跳过。
     */
    public static List<VideoInfo> getVideoInfo(FMCLayoutProto.LayoutBlock block) {
        List<VideoInfo> list = new ArrayList<>();
        // Fetches the user model straight from MeetingModule rather than through a MeetingContext.
        // With no user model, the result is an empty list.
        IUserModel userModel = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
        if (userModel == null) {
            return list;
        }
        for (FMCLayoutProto.LayoutView view : block.getViewsList()) {
            String name = view.getName();
            boolean polling = LayoutAnnotation.LayoutViewName.VIDEO_POLLING.getName().equals(name);
            // Only VIDEO, VIDEO_POLLING and Avatar views become windows.
            if (!polling && !LayoutAnnotation.LayoutViewName.VIDEO.getName().equals(name)
                    && !LayoutAnnotation.LayoutViewName.Avatar.getName().equals(name)) {
                continue;
            }
            BaseUser user = userModel.getUser(view.getId());
            if (user == null) {
                continue;
            }
            VideoInfo info = new VideoInfo();
            info.setUser(user);
            // The media id is narrowed to a byte and defaults to 0 when absent.
            info.setMediaId((byte) view.getDataOrDefault(LayoutAnnotation.LayoutViewData.MEDIA_ID.getKey(), 0));
            // The position is the index in the returned list, so skipped views leave no gaps. If
            // the second view's user has left, the third view gets position 1.
            info.setPosition(list.size());
            info.setReceiveVideo(view.getReceive());
            if (polling) {
                VideoPollingState state = new VideoPollingState();
                // Polling views get a new polling state whose operate defaults to 1 and whose
                // current user is the view id.
                state.operate = (byte) view.getDataOrDefault(LayoutAnnotation.LayoutViewData.POLLING_TYPE.getKey(), 1);
                state.currentUser = view.getId();
                info.setPollingState(state);
            }
            list.add(info);
        }
        return list;
    }

    /**
     * Reverses the naming in LayoutBuilder.shareView. NONE and unknown names give null.
     */
    private static DataType shareType(String name) {
        if (LayoutAnnotation.LayoutViewName.WHITEBOARD.getName().equals(name)) {
            return DataType.DATA_TYPE_WB;
        } else if (LayoutAnnotation.LayoutViewName.APP_SHARE.getName().equals(name)) {
            return DataType.DATA_TYPE_APPSHARE;
        } else if (LayoutAnnotation.LayoutViewName.MEDIA_SHARE.getName().equals(name)) {
            return DataType.DATA_TYPE_MEDIASHARE;
        } else if (LayoutAnnotation.LayoutViewName.VOTE.getName().equals(name)) {
            return DataType.DATA_TYPE_VOTE;
        }
        return null;
    }
}
