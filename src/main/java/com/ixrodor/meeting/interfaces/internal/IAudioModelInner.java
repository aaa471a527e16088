/*
 * Internal audio contract that adds callbacks for changes to a user's attendee and audio state,
 * addressed either by user object or by user id.
 */
package com.ixrodor.meeting.interfaces.internal;

import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IAudioModel;

public interface IAudioModelInner extends IAudioModel {
    void onUserAudioStateChanged(BaseUser user, byte attendee, byte audio);

    void onUserAudioStateChanged(long userId, byte attendee, byte audio);
}
