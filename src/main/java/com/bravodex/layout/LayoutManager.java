/*
 * Implements the layout interface by delegating to a data model built over a shared meeting
 * context. The three fields are initialized in declaration order: the context first, then a
 * mixture data model over it, then an observer over both, so each later field receives the earlier
 * ones. Style codes, full screen, paging, refresh, listeners, voice stimulation and config
 * parameters go to the model, while the remaining operations return fixed values.
 */
package com.bravodex.layout;

import com.ixrodor.meeting.entities.BaseUser;
import com.bravodex.layout.android.MixtureLayoutDataModel;
import com.drabefen.log.Logger;

/**
 * 布局管理
 *
 */
public class LayoutManager implements ILayoutManager {

    public final static String TAG = "LayoutManager";

    private MeetingContext meetingContext = new MeetingContext();
    private AbsLayoutDataModel dataModel = new MixtureLayoutDataModel(meetingContext);
    private LayoutChangedObserver layoutChangedObserver = new LayoutChangedObserver(meetingContext, dataModel);


    @Override
    public boolean setParam(String key, Object value) {
        // The model's result is discarded, so this always reports true.
        dataModel.updateLayoutConfigParam(key, value);
        return true;
    }

    @Override
    public int transformStyle(String styleCode) {
        // Codes match case-insensitively. "wva" maps to VIDEO_AUTO, while an unknown code such as
        // "XYZ" returns -1 without touching the model.
        LayoutType type = LayoutType.of(styleCode);
        if (type == null) {
            return -1;
        }
        return dataModel.setLayoutType(type);
    }

    @Override
    public int setVideoFullScreen(long sharerId, int id, boolean fullscreen) {
        return dataModel.setVideoFullScreen(sharerId, id, fullscreen);
    }

    @Override
    public int setShareTabFullScreen(long appId, boolean fullscreen) {
        return dataModel.setShareTabFullScreen(appId, fullscreen);
    }

    @Override
    public int goPage(int screenId, int pageId) {
        Logger.info(TAG, "goPage screen=" + screenId + " page=" + pageId);
        return dataModel.goPage(screenId, pageId);
    }

    @Override
    public boolean triggerNotification(String config) {
        // Only a null config triggers a refresh; any non-null string is ignored and reports false.
        if (config == null) {
            return dataModel.refreshLayout();
        }

        return false;
    }

    @Override
    public void addNotify(LayoutChangedNotify notify) {
        dataModel.addNotify(notify);
    }

    @Override
    public void setVoiceStimulation(BaseUser user) {
        dataModel.setVoiceStimulation(user);
    }

    @Override
    public boolean isPauseNotification() {
        return false;
    }

    @Override
    public int pauseNotification(int id) {
        return 0;
    }

    @Override
    public int setLabel(String name, String value) {
        return 0;
    }

    @Override
    public int swapView(int screenId, int fromPos, int toScreenId, int toPos) {
        return 0;
    }

    @Override
    public boolean triggerNotification(int id) {
        return false;
    }

    @Override
    public int viewVideo(int screenId, int pos) {
        return 0;
    }
}
