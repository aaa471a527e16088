/*
 * Base for the models MeetingModule keeps in its map. Each model is created, given
 * initRelatedModel and then init, and finally released through destroy. Helpers reach the
 * conference state and sibling models through the MeetingModule singleton.
 */
package com.ixrodor.meeting;

import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IModel;
import com.ixrodor.meeting.interfaces.internal.IUserModelInner;
import com.ixrodor.meeting.interfaces.internal.IVideoModelInner;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;

public abstract class ModelBase implements IModel {

    protected ModelBase() {}

    public void init() {}

    public void initRelatedModel() {}

    public abstract void release();

    /**
     * Package-private, so only classes in this package can trigger release.
     */
    void destroy() {
        release();
    }

    public MeetingModule getProxy() {
        return MeetingModule.getInstance();
    }

    public MeetingRoomConfState getConfState() {
        return MeetingModule.getInstance().getConfState();
    }

    protected BaseUser getLocalUser() {
        // Outside a room queryInterface returns null, and this call throws NullPointerException.
        IUserModelInner userModel = (IUserModelInner)getProxy().queryInterface("USER_MODEL");
        return userModel.getLocalUser();
    }

    protected IUserModelInner getUserModelInner() {
        return (IUserModelInner)getProxy().queryInterface("USER_MODEL");
    }

    protected IVideoModelInner getVideoModelInner() {
        return (IVideoModelInner)getProxy().queryInterface("VIDEO_MODEL");
    }

    protected void runOnUiThread(Runnable runnable) {
        if (getProxy() == null) {
            return;
        }
        getProxy().postRunnable(runnable);
    }

    // 当前会议室号以 "2" 开头即视为新平台
    protected boolean isNewPlatform() {
        // For example, a room id of 2001 gives "2001", which counts as new.
        String roomId = String.valueOf(ConfDataContainer.getInstance().getCurrentRoomInfo().dwRoomID);
        return roomId.startsWith("2");
    }
}
