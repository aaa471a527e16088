/*
 * Keeps meeting audio working around phone calls, Bluetooth headsets and audio focus. Two
 * broadcast receivers, registered in onCreate and removed in onDestroy, handle two kinds of
 * change. Call-state changes mute the meeting mic while the phone rings and restore it when the
 * call ends. Bluetooth and SCO changes route audio to the headset once SCO connects, and back to
 * the speaker when the headset or adapter goes away. Every SCO start goes through
 * startBluetoothSco, either directly or by a delayed post on the main-thread handler. Its guards
 * read blueScoState, the state last reported by the SCO broadcast. Audio focus is requested at
 * creation and abandoned at destruction, and regaining it restarts conference playback and
 * capture.
 */
package com.bravodex.meetingui.meeting.model;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bravodex.meetingui.meeting.AbstractModel;
import com.bravodex.meetingui.meeting.MeetingRoom;
import com.bravodex.meetingui.meeting.MeetingView;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

/* ## 蓝牙耳机 ##
 * 检测电话状态，有来电时，当前会议自动麦克风禁音后恢复，同时恢复会议音频播放与采集。
 * */
@SuppressLint("StaticFieldLeak")
public class HeadsetModel extends AbstractModel {
    /**
     * Bound to the main looper and used only to delay SCO starts, so the runnable runs on the UI
     * thread whichever thread posted it.
     */
    private Handler mainHandler;
    private AudioManager audioManager;
    private AudioFocusRequest audioFocusRequest;

    /**
     * Mirrors the last ACTION_SCO_AUDIO_STATE_UPDATED value, or -1 when that extra was missing.
     * startBluetoothSco will not start again while this equals CONNECTED. It starts as
     * DISCONNECTED so the first start is allowed.
     */
    private int blueScoState = AudioManager.SCO_AUDIO_STATE_DISCONNECTED;

    /**
     * Held in a field so that unregister can cancel this exact instance with removeCallbacks; a
     * new lambda for each post could not be removed.
     */
    private Runnable startBluetoothScoRunnable = () -> startBluetoothSco();

    private BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        // Whether the mic was already disabled when the phone last rang. It defaults to true and
        // is reset to true after each call, so an idle broadcast with no ringing before it never
        // unmutes the meeting.
        private boolean micMuted = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            // 电话状态
            int phoneState = getPhoneState();
            Log.i(tag, "on receive phone state(0:idle; 1:ringing; 2: of hook):" + phoneState);
            // OFFHOOK only logs. The mute applied while ringing stays for the whole call and is
            // undone when the state returns to IDLE.
            switch (phoneState) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.d(tag, "phone call state off hook");
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    onPhoneRinging();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    onPhoneCallFinished();
                    break;
                default:
                    break;
            }
        }

        private int getPhoneState() {
            TelephonyManager tm = (TelephonyManager) meetingRoom.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                return tm.getCallState();
            }
            // Without a TelephonyManager the result 0 matches CALL_STATE_IDLE, so onReceive takes
            // the call-finished path, which only unmutes if an earlier ring muted the mic.
            return 0;
        }

        private void onPhoneRinging() {
            // Records the user's own mute choice before overriding it, so onPhoneCallFinished
            // undoes only a mute applied here. Example: if the mic is open, micMuted is false, so
            // it is muted now and unmuted at idle. If the mic is already disabled, micMuted is
            // true and nothing changes either way.
            micMuted = meetingRoom.getAudioModel().isDisableLocalMic();
            // 麦克风未被禁用时才禁音
            if (!micMuted) {
                meetingRoom.getAudioModel().setMute(true);
                Log.d(tag, "set mute " + true);
            }
        }

        private void onPhoneCallFinished() {
            if (!micMuted) {
                meetingRoom.getAudioModel().setMute(false);
                Log.d(tag, "set mute " + false);
            }
            micMuted = true;
        }

        private void restartAudioPlay() {
            ConfDataContainer.getInstance().setAudioPlayState(true);
            ConfDataContainer.getInstance().startAudioCapture();
        }
    };

    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            Log.i(tag, "on receive bluetooth state:" + action);
            switch (action) {
                case AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED:
                    onScoAudioStateUpdated(intent);
                    break;
                case BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED:
                    onBluetoothConnectionStateChanged(intent);
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    onBluetoothActionStateChanged(intent);
                    break;
                default:
                    break;
            }
        }

        private void onScoAudioStateUpdated(Intent intent) {
            final int stateValue = AudioManager.SCO_AUDIO_STATE_DISCONNECTED;
            // A missing extra gives -1, which matches neither branch below but is still stored in
            // blueScoState.
            int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            Log.i(tag, "sco audio state(" + stateValue + " disconnected; "
                    + AudioManager.SCO_AUDIO_STATE_CONNECTED + " connected; "
                    + AudioManager.SCO_AUDIO_STATE_CONNECTING + " connecting)："
                    + " " + state);
            // Stored before acting, so startBluetoothSco, called in the error branch below, sees
            // the current state rather than a stale CONNECTED.
            blueScoState = state;
            if (AudioManager.SCO_AUDIO_STATE_CONNECTED == state) {
                // Once SCO is up, the speakerphone goes off and SCO routing on. The stream held in
                // stream is then raised to its maximum volume, and flag 0 shows no volume UI.
                setBluetoothAudio();
                // 蓝牙SCO音频流
                int stream = 6;
                int streamMax = audioManager.getStreamMaxVolume(stream);
                int souceVolume = audioManager.getStreamVolume(stream);
                Log.i(tag, String.format("stream=%d, max=%d, current=%d", stream, streamMax, souceVolume));
                audioManager.setStreamVolume(stream, streamMax, 0);
            } else if (AudioManager.SCO_AUDIO_STATE_ERROR == state) {
                // On error the link is torn down and started again at once. The restart still
                // passes the guards in startBluetoothSco, so it does nothing if the headset
                // profile is no longer connected.
                stopBluetoothSco();
                startBluetoothSco();
            }
        }

        private void onBluetoothConnectionStateChanged(Intent intent) {
            final int stateValue0 = -1;
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, stateValue0);
            Log.i(tag, "Bluetooth Connect State： " + state);
            switch (state) {
                case BluetoothProfile.STATE_DISCONNECTED:
                case BluetoothProfile.STATE_DISCONNECTING:
                    // 蓝牙设备未连接时，确保语音正常
                    setPhoneAudio();
                    break;
                case BluetoothProfile.STATE_CONNECTED:
                    // 延时启动蓝牙SCO
                    mainHandler.postDelayed(startBluetoothScoRunnable, 5000);
                    break;
                case BluetoothProfile.STATE_CONNECTING:
                default:
                    break;
            }
        }

        private void onBluetoothActionStateChanged(Intent intent) {
            final int stateValue0 = -1;
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, stateValue0);
            Log.i(tag, "Bluetooth Turn State： " + state);
            // Only TURNING_OFF acts, switching audio back to the phone while the adapter shuts
            // down; the other states are only logged.
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    break;
                case BluetoothAdapter.STATE_ON:
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    setPhoneAudio();
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("WrongConstant")
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = focusChange -> {
        Log.i(tag, "audio focus changed(" + AudioManager.AUDIOFOCUS_GAIN
                + " gain; " + AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                + " transient loss; " + AudioManager.AUDIOFOCUS_LOSS
                + " loss):" + focusChange);
        // Only a regained focus acts. Transient or permanent losses are logged, and nothing is
        // paused here.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            // 获取焦点重启音频播放
            ConfDataContainer.getInstance().setAudioPlayState(true);
            ConfDataContainer.getInstance().startAudioCapture();

            // 获取焦点后，如果本地有蓝牙设备，则连接SCO
            startBluetoothSco();
        }
    };

    /**
     * The receivers and the focus listener declared as fields use audioManager and mainHandler
     * when they fire, so both are set here before onCreate registers anything.
     */
    public HeadsetModel(MeetingRoom meetingRoom, MeetingView meetingView) {
        super(meetingRoom, meetingView);
        audioManager = (AudioManager) meetingRoom.getActivity().getSystemService(Context.AUDIO_SERVICE);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Receivers are registered before focus is requested, so SCO and connection broadcasts
        // that follow the delayed SCO start scheduled by requestAudioFocus are already observed.
        register();
        requestAudioFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first also cancels a pending delayed SCO start, so it cannot fire after
        // stopBluetoothSco. Any SCO broadcast that follows is no longer handled here.
        unregister();
        stopBluetoothSco();
        releaseAudioFocus();
    }

    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        meetingRoom.getActivity().registerReceiver(phoneStateReceiver, filter);

        filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        meetingRoom.getActivity().registerReceiver(bluetoothReceiver, filter);
    }

    private void unregister() {
        meetingRoom.getActivity().unregisterReceiver(phoneStateReceiver);
        meetingRoom.getActivity().unregisterReceiver(bluetoothReceiver);
        mainHandler.removeCallbacks(startBluetoothScoRunnable);
    }

    /**
     * Turns the speakerphone off before switching SCO routing on. A failure in either call is only
     * logged, leaving routing as far as it got.
     */
    private void setBluetoothAudio() {
        Log.i(tag, "setBluetoothAudio");
        try {
            audioManager.setSpeakerphoneOn(false);

            audioManager.setBluetoothScoOn(true);
        } catch (Exception e) {
            Log.i(tag, e.getMessage());
        }
    }

    /**
     * Undoes headset routing in this order: SCO routing off, SCO link stopped, mode back to
     * MODE_NORMAL, speakerphone on. An exception skips the remaining steps.
     */
    private void setPhoneAudio() {
        Log.i(tag, "setPhoneAudio");
        try {
            audioManager.setBluetoothScoOn(false);

            audioManager.stopBluetoothSco();

            audioManager.setMode(AudioManager.MODE_NORMAL);

            audioManager.setSpeakerphoneOn(true);
        } catch (Exception e) {
            Log.e(tag, "stopBluetoothSco:" + e.getMessage());
        }
    }

    /**
     * Four guards must all pass: an enabled adapter, a connected HEADSET profile, SCO routing not
     * already on, and no CONNECTED state recorded from the last SCO broadcast. Exceptions are
     * logged and swallowed.
     */
    private void startBluetoothSco() {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                return;
            }
            int profile = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            if (profile != BluetoothProfile.STATE_CONNECTED) {
                return;
            }
            if (audioManager.isBluetoothScoOn()) {
                return;
            }
            // SCO已连接则不重复启动
            if (blueScoState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                return;
            }
            Log.i(tag, "startBluetoothSco");
            audioManager.startBluetoothSco();
        } catch (Exception e) {
            Log.i(tag, e.getMessage());
        }
    }

    /**
     * Only the adapter and profile checks apply here, so a stop is requested even if SCO was never
     * started.
     */
    private void stopBluetoothSco() {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                return;
            }
            int profile = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            if (profile != BluetoothProfile.STATE_CONNECTED) {
                return;
            }
            Log.i(tag, "stopBluetoothSco");
            audioManager.stopBluetoothSco();
        } catch (Exception e) {
            Log.i(tag, e.getMessage());
        }
    }

    private void requestAudioFocus() {
        @SuppressLint("WrongConstant")
        int visitor = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            // Built once and reused, so releaseAudioFocus abandons the same instance that was
            // requested.
            if (audioFocusRequest == null) {
                audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(audioAttributes)
                        .setWillPauseWhenDucked(true)
                        .setFocusGain(AudioManager.AUDIOFOCUS_GAIN)
                        .setOnAudioFocusChangeListener(audioFocusChangeListener)
                        .build();
            }
            visitor = audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            // Before API 26 the listener-based call is used, with the music stream and a permanent
            // gain.
            visitor = audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        Log.i(tag, "request audio focus result(" + AudioManager.AUDIOFOCUS_REQUEST_GRANTED + " GRANTED):" + visitor);
        // If focus is refused, nothing schedules SCO here. It then waits for a later focus gain or
        // a headset connection event.
        if (visitor == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // 获取到焦点后，延时开启蓝牙SCO
            mainHandler.postDelayed(startBluetoothScoRunnable, 1500);
        }
    }

    private void releaseAudioFocus() {
        Log.i(tag, "release audio focus");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Must be the same AudioFocusRequest that was requested, which is the one cached by
            // requestAudioFocus.
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        } else {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }
}
