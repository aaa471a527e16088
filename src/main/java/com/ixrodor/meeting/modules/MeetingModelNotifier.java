/*
 * Turns meeting events into calls on every registered MeetingModelListener. Each public method
 * wraps one listener call in a Notify object, and notifyObserver posts a single runnable to
 * MeetingModule that loops over the listener list. That list is the same instance MeetingModel
 * owns, so registration happens there and this class only reads it. Because delivery is posted,
 * callbacks run later, on whatever thread runs MeetingModule's posted runnables, not on the
 * caller's thread. The arguments are captured when the notify method is called.
 */
package com.ixrodor.meeting.modules;

import android.util.Log;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.MeetingRoomSubtitle;
import com.ixrodor.meeting.listeners.MeetingModelListener;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.VideoPollingState;
import com.drabefen.nativeapi.adaptor.VoteInfo;
import com.drabefen.nativeapi.adaptor.VoteItemResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeetingModelNotifier {
    /**
     * Keeps a reference to the list given in the constructor, not a copy, so later changes to it
     * are seen here.
     */
    private CopyOnWriteArrayList<MeetingModelListener> listeners;
    private static final String TAG = "MeetingModelNotify";

    public MeetingModelNotifier(CopyOnWriteArrayList<MeetingModelListener> listeners) {
        this.listeners = listeners;
    }

    public void notifyMeetingRename(final String meetingName) {
        // The meeting name is captured now, and every listener receives that same value when the
        // posted runnable runs.
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                listener.onMeetingRename(meetingName);
            }
        });
    }

    public void notifyMeetingRoomClosed(int reason) {
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                // The reason code is passed to listeners exactly as it was received.
                listener.onMeetingRoomClosed(reason);
            }
        });
    }

    public void notifyTransferMeeting(BaseUser user, BaseUser transerInitiator, long transerId, long targetId, int targetSiteId) {
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                // All five values are forwarded unchanged; the two BaseUser objects are shared by
                // every listener.
                listener.onTransferMeeting(user, transerInitiator, transerId, targetId, targetSiteId);

            }
        });
    }

    public void notifyMeetingScreenAction(long admin, long userId, long state) {
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                // Calls the listener method that has the same name, passing the admin, the user
                // and the state unchanged.
                listener.notifyMeetingScreenAction(admin, userId, state);

            }
        });
    }

    public void notifyMeetingWaterMarkAction(boolean start) {
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                // Only the on/off flag reaches listeners; no watermark settings are included.
                listener.notifyMeetingWaterMarkAction(start);
            }
        });
    }

    public void notifyMainSpeakerChanged(BaseUser speaker) {
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                // The speaker may be any user; filtering for the local user happens in the
                // receiver, for example MeetingModel.onMainSpeakChange.
                listener.onMainSpeakerChanged(speaker);
            }
        });
    }

    public void notifyUserEnter(RoomUserInfo userList[]) {
        // A null or empty array only logs a warning and posts nothing.
        if (userList == null || userList.length == 0) {
            Log.w(TAG, "notifyUserEnter: 0 user");
            return;
        }

        // The list is built before posting, so listeners get the ids as they were at call time.
        // For example [A, null, B] becomes [A.dwUserID, B.dwUserID]; an array holding only nulls
        // still sends an empty list.
        List<Long> list = new ArrayList<>();
        for (RoomUserInfo info : userList) {
            if (info != null) {
                list.add(info.dwUserID);
            }
        }
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                listener.onUserEnter(list);
            }
        });
    }

    /**
     * Although named like a callback, this posts the error id to listeners like the other notify
     * methods.
     */
    public void onErrorMsg(int errorId) {

        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                listener.onErrorMsg(errorId);
            }
        });
    }

    public void notifyUserLeave(BaseUser user) {
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                listener.onUserLeave(user);
            }
        });
    }

    public void notifyUserKicked(long kickerWorkId) {
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                // Passes the id received as kickerWorkId to each listener unchanged.
                listener.onUserKicked(kickerWorkId);
            }
        });
    }

    public void notifyStartQuickRollCall(final long rollCallId, final String fromUserName, final long seconds) {
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                // Delivers the roll-call id, the sender's name and the seconds value unchanged;
                // the answer goes back through MeetingModel.ackQuickRollCall.
                listener.onStartQuickRollCall(rollCallId, fromUserName, seconds);
            }
        });
    }

    public void notifyStopQuickRollCall(final long rollCallId, final String fromUserName) {
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                listener.onStopQuickRollCall(rollCallId, fromUserName);
            }
        });
    }

    public void notifyRoomLockStateChanged(final boolean lockFlag) {
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                listener.onRoomLockStateChanged(lockFlag);
            }
        });
    }

    public void notifyCloudRecordStateChanged(byte state, long userId) {
        // Only state 2 counts as started. For example, state 0, which MeetingModel.cloudRecord
        // sends when permission is refused, reaches listeners as false.
        final boolean startFlag = (state == 2);
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                listener.onCloudRecordStateChanged(startFlag, userId);
            }
        });
    }

    public void notifyOffScreenChanged(long startId, boolean state) {
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                listener.onOffScreenStateChanged(startId, state);
            }
        });
    }

    public void notifyServerRecordError(final long errorId) {
        // The log entry is written at once on the caller's thread, before the listeners are
        // called.
        Log.d(TAG, "notifyServerRecordError: error=" + errorId);
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                listener.onNotifyServerRecordError(errorId);
            }
        });
    }

    public void notifyVoteChanged(long voteId, long userId, String voteTitle, long endTime, long nCreator, long selFlag, int type) {
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                // All seven vote fields are passed through unchanged for each listener to read.
                listener.onVoteChanged(voteId, userId, voteTitle, endTime, nCreator, selFlag, type);
            }
        });
    }

    public void notifyMeetingChar(int valueX, int valueY, String content, int rollTime, int fontColor, int fontSize) {
        // valueY becomes the align value and valueX the type. Duration and user list are not set
        // here, so they keep the builder's defaults. One subtitle object is built and shared by
        // all listeners.
        final MeetingRoomSubtitle meetingRoomSubtitle =
                new MeetingRoomSubtitle.Builder()
                        .align(valueY)
                        .type(valueX)
                        .content(content)
                        .rollTime(rollTime)
                        .setTextColor(fontColor)
                        .setTextSize(fontSize)
                        .build();
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                listener.onReceiveMeetingSubtitles(meetingRoomSubtitle);
            }
        });
    }

    public void notifyMeetingCharClose() {
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                listener.onMeetingSubtitlesClose();
            }
        });
    }

    public void notifyVoiceIncentiveStateChanged(boolean isEnable) {
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                // Passes the new voice-motivation flag unchanged to each listener.
                listener.onVoiceIncentiveStateChanged(isEnable);
            }
        });
    }

    public void notifyStartVote(long beginTime, final VoteInfo info) {
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                // The VoteInfo reference is shared by every listener rather than copied for each
                // one.
                listener.onReceiveVote(beginTime, info);
            }
        });
    }

    public void notifyStopVote(long voteId, long creator) {
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                listener.onStopVote(voteId, creator);
            }
        });
    }

    public void notifyCloseVote(long voteId, long creator) {
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                listener.onCloseVote(voteId, creator);
            }
        });
    }

    public void notifyBrdVoteResult(long voteId, final VoteInfo info) {
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                // Forwarded to listeners as onBroadcastVoteResult.
                listener.onBroadcastVoteResult(voteId, info);
            }
        });
    }

    public void notifyVoteResult(long voteId, long userId, boolean isValid, final VoteItemResult[] results) {
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                // The results array is handed over as is, so every listener sees the same array.
                listener.onReceiveVoteResult(voteId, userId, isValid, results);
            }
        });
    }

    public void notifyReceiveSystemMsg(int errorId, String msg) {
        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                // Passes the error id and the message text together.
                listener.onReceiveSystemMsg(errorId, msg);
            }
        });
    }

    public void onVideoPollingStateNotify(final VideoPollingState videoPollingState) {

        notifyObserver(new Notify() {
            @Override
            public void notify(MeetingModelListener listener) {
                // The polling state object is delivered unchanged to every listener.
                listener.onVideoPollingStateNotify(videoPollingState);
            }
        });
    }

    /**
     * A single-method callback that applies one event to one listener; each notify method supplies
     * its own version.
     */
    private interface Notify {
        void notify(MeetingModelListener listener);
    }

    /**
     * The loop runs inside the posted runnable, so it uses the listeners present when the runnable
     * starts. A listener removed between the post and the run is not called, and one added during
     * the loop waits for the next event.
     */
    private void notifyObserver(Notify notify) {
        MeetingModule.getInstance().postRunnable(() -> {
            for (MeetingModelListener listener : listeners) {
                notify.notify(listener);
            }
        });
    }


}
