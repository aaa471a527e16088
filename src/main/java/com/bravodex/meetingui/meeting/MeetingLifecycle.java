/*
 * Builds one meeting room and one meeting view from the activity, gives both to two feature models
 * stored under the key constants, and forwards the host's lifecycle events to every model. Because
 * the models sit in a HashMap, the order in which they receive each event is not fixed. getModel
 * returns a model by its key.
 */
package com.bravodex.meetingui.meeting;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bravodex.meetingui.activity.MobileMeetingActivity;
import com.bravodex.meetingui.meeting.model.HeadsetModel;
import com.bravodex.meetingui.meeting.model.MeetingLayoutModel;

import java.util.HashMap;
import java.util.Map;

public class MeetingLifecycle implements LifecycleObserver {
    public final static String MEETING_LAYOUT_MODEL = "MEETING_LAYOUT_MODEL";
    public final static String HRADSET_MODEL = "HRADSET_MODEL";

    /**
     * Filled only in the constructor with one model per key constant, so its contents never change
     * afterward.
     */
    private final Map<String, AbstractModel> meetingModels = new HashMap<>();

    private final MeetingRoom meetingRoom;
    private final MeetingView meetingView;

    public MeetingLifecycle(MobileMeetingActivity activity) {
        // The room and view must exist before the models are built, because both models share
        // these same two instances.
        meetingRoom = new MeetingRoom(activity);
        meetingView = new MeetingView(activity);

        //添加模块
        meetingModels.put(MEETING_LAYOUT_MODEL, new MeetingLayoutModel(meetingRoom, meetingView, activity));
        meetingModels.put(HRADSET_MODEL, new HeadsetModel(meetingRoom, meetingView));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        for (Map.Entry<String, AbstractModel> entry : meetingModels.entrySet()) {
            entry.getValue().onCreate();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        for (Map.Entry<String, AbstractModel> entry : meetingModels.entrySet()) {
            entry.getValue().onResume();
        }
    }


    /**
     * Has no lifecycle annotation, so it runs only when called directly.
     */
    public void onRestart() {
        for (Map.Entry<String, AbstractModel> entry : meetingModels.entrySet()) {
            entry.getValue().onRestart();
        }
    }

    /**
     * ON_START reaches each model through its onRestart method, so models get no separate start
     * call.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        for (Map.Entry<String, AbstractModel> entry : meetingModels.entrySet()) {
            entry.getValue().onRestart();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        for (Map.Entry<String, AbstractModel> entry : meetingModels.entrySet()) {
            entry.getValue().onPause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        for (Map.Entry<String, AbstractModel> entry : meetingModels.entrySet()) {
            entry.getValue().onDestroy();
        }
    }

    /**
     * Returns null for any key other than the two constants.
     */
    public AbstractModel getModel(String SPEAKER_MODEL) {
        return meetingModels.get(SPEAKER_MODEL);
    }
}
