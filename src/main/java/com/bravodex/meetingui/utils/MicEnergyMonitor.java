/*
 * Main-thread poller that ticks every 300 ms while any group has a registered user. Each tick
 * copies the sources, listeners and stimulation listeners under the lock. It then refreshes local
 * users' energy from the engine and hands each energy listener its group's user list. It also
 * finds the loudest user at or above 30. Stimulation listeners hear only when that user's id
 * changes, and the remembered id resets when polling stops. Registration methods are synchronized,
 * and callbacks run outside the lock on the main looper.
 */
package com.bravodex.meetingui.utils;

import android.os.Handler;
import android.os.Looper;

import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.ixrodor.meeting.entities.BaseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 麦克风音量监测：按分组登记发言用户，定时刷新音量（本地用户从引擎读取），
 * 把各分组的用户交给该分组的监听者，并把音量最大且超过阈值的用户作为语音激励对象通知出去。
 */
public class MicEnergyMonitor {
    private static final long INTERVAL_MS = 300;
    private static final int STIMULATION_THRESHOLD = 30;
    private static final MicEnergyMonitor INSTANCE = new MicEnergyMonitor();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Group name to users in insertion order. Empty groups are removed, so an empty map means
     * polling should stop.
     */
    private final Map<String, Set<BaseUser>> sources = new HashMap<>();
    private final Map<String, Set<AudioEnergyListener>> energyListeners = new HashMap<>();
    private final List<VoiceStimulationListener> stimulationListeners = new ArrayList<>();
    /**
     * -1 means no stimulation user yet; it is reset when polling stops so the next speaker is
     * announced again.
     */
    private long stimulationUserId = -1;
    /**
     * True while pollTask is scheduled; the task checks it after each poll to decide whether to
     * reschedule.
     */
    private boolean running;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            poll();
            // Reschedules only while running, so clearing the flag ends the chain even if a run is
            // already in progress when removeCallbacks is called.
            if (running) {
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public static MicEnergyMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void addAudioSource(BaseUser user, String group) {
        if (user == null || group == null) {
            return;
        }
        // The set drops a user equal to one already in the group.
        Set<BaseUser> set = sources.get(group);
        if (set == null) {
            set = new LinkedHashSet<>();
            sources.put(group, set);
        }
        set.add(user);
        updateRunning();
    }

    public synchronized void removeAudioSource(BaseUser user, String group) {
        Set<BaseUser> set = sources.get(group);
        if (set != null && user != null) {
            set.remove(user);
            // Dropping empty groups keeps sources.isEmpty equal to having no users anywhere.
            if (set.isEmpty()) {
                sources.remove(group);
            }
        }
        updateRunning();
    }

    public synchronized void removeAudioSourcesGroup(String group) {
        sources.remove(group);
        updateRunning();
    }

    public synchronized void addAudioEnergyListener(AudioEnergyListener listener, String group) {
        Set<AudioEnergyListener> set = energyListeners.get(group);
        if (set == null) {
            set = new LinkedHashSet<>();
            energyListeners.put(group, set);
        }
        set.add(listener);
        updateRunning();
    }

    public synchronized void removeAudioEnergyListener(AudioEnergyListener listener, String group) {
        Set<AudioEnergyListener> set = energyListeners.get(group);
        if (set != null) {
            set.remove(listener);
            if (set.isEmpty()) {
                energyListeners.remove(group);
            }
        }
        updateRunning();
    }

    public synchronized void addVoiceStimulationListener(VoiceStimulationListener listener) {
        // Duplicates are ignored; the list keeps registration order for notification.
        if (!stimulationListeners.contains(listener)) {
            stimulationListeners.add(listener);
        }
    }

    public synchronized void removeVoiceStimulationListener(VoiceStimulationListener listener) {
        stimulationListeners.remove(listener);
    }

    /**
     * Only sources decide whether to run; energy listeners with no users never start polling.
     * Always called with the lock held.
     */
    private void updateRunning() {
        boolean shouldRun = !sources.isEmpty();
        if (shouldRun && !running) {
            running = true;
            // The first poll comes one interval after start, not immediately.
            handler.postDelayed(pollTask, INTERVAL_MS);
        } else if (!shouldRun && running) {
            running = false;
            handler.removeCallbacks(pollTask);
            stimulationUserId = -1;
        }
    }

    private void poll() {
        Map<String, List<BaseUser>> snapshot = new HashMap<>();
        List<AudioEnergyListener> listeners = new ArrayList<>();
        Map<AudioEnergyListener, String> listenerGroups = new HashMap<>();
        List<VoiceStimulationListener> stimulation;
        // Copying under the lock lets callbacks register or remove listeners without concurrent
        // modification, and the lock is not held during callbacks.
        synchronized (this) {
            for (Map.Entry<String, Set<BaseUser>> entry : sources.entrySet()) {
                snapshot.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            for (Map.Entry<String, Set<AudioEnergyListener>> entry : energyListeners.entrySet()) {
                for (AudioEnergyListener listener : entry.getValue()) {
                    listeners.add(listener);
                    listenerGroups.put(listener, entry.getKey());
                }
            }
            stimulation = new ArrayList<>(stimulationListeners);
        }
        BaseUser loudest = null;
        for (List<BaseUser> users : snapshot.values()) {
            for (BaseUser user : users) {
                if (user.isLocalUser()) {
                    // Only local users are refreshed here; remote users keep whatever energy value
                    // they already carry.
                    user.setSoundEnergy(ConfDataContainer.getInstance().getLocalAudioEnergy());
                }
                // Ties need a strictly greater value. For energies 20, 45, 45 the first 45 wins;
                // 20 alone gives no loudest because it is under 30.
                if (user.getSoundEnergy() >= STIMULATION_THRESHOLD
                        && (loudest == null || user.getSoundEnergy() > loudest.getSoundEnergy())) {
                    loudest = user;
                }
            }
        }
        for (AudioEnergyListener listener : listeners) {
            // Listeners whose group has no users that tick get no callback.
            List<BaseUser> users = snapshot.get(listenerGroups.get(listener));
            if (users != null) {
                listener.onAudioEnergyChanged(users);
            }
        }
        // 只在激励对象变化时通知
        if (loudest != null && loudest.getUserId() != stimulationUserId) {
            // A tick with no loudest keeps the old id, so the same user speaking again after a
            // pause is not announced again.
            stimulationUserId = loudest.getUserId();
            for (VoiceStimulationListener listener : stimulation) {
                listener.onVoiceStimulation(loudest);
            }
        }
    }

    public interface AudioEnergyListener {
        void onAudioEnergyChanged(List<BaseUser> list);
    }

    public interface VoiceStimulationListener {
        void onVoiceStimulation(BaseUser baseUser);
    }
}
