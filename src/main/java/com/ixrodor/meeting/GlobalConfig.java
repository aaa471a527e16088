/*
 * Holds meeting-wide settings in one lazily created instance, mostly plain values read and written
 * through getters and setters. Two static fields, IS_PUBLIC and SERVER_EDITION, feed
 * checkoutDistalClose, which compares the server version against 4.34.3. isAllowReceiveVideo
 * compares the stored receiveVideoNetType with the current network, using the context
 * MeetingModule holds while a room is set up.
 */
package com.ixrodor.meeting;

import android.content.Context;
import android.util.Log;

public class GlobalConfig {
    private boolean audioEnhancement; // 是否对麦克风采集的音频做增强优化
    private boolean localVideoPreview; // 是否是本地预览，用以摄像头设置界面开启本地摄像头预览
    private boolean videoFloatingWindowDisplay; // 视频悬浮窗是否打开
    private boolean highQualityVideo; // 是否开启高质量视频
    private boolean horFlip; // 是否水平镜像
    private boolean howlCheck; // 是否防啸叫
    private boolean noDisturbing; // 是否开启进入会议免打扰
    private boolean broadcastAudioAtOnce; // "开麦"广播
    private boolean broadcastVideoAtOnce; // "开视频"广播
    private String mediaShareTitle;
    private String vncShareTitle;
    /**
     * Passed with the current network type to NetworkUtils.isReceiveVideo. It stays zero until the
     * setter is called.
     */
    private int receiveVideoNetType;

    /**
     * 服务器版本号，格式如 主版本.次版本.修订号
     */
    public static String SERVER_EDITION;

    /**
     * When true, checkoutDistalClose returns true without looking at SERVER_EDITION.
     */
    public static boolean IS_PUBLIC;

    private int orientation;

    private int beautyLevel;

    private int inviteUnlockTime; // 入会锁定时间（秒），0 为未锁定

    /**
     * The holder class is loaded, and INSTANCE built, on the first getInstance call. JVM class
     * initialization makes that creation happen once even under concurrent calls.
     */
    private static class Singleton {
        private static final GlobalConfig INSTANCE = new GlobalConfig();
    }

    public static GlobalConfig getInstance() {
        return Singleton.INSTANCE;
    }

    public boolean isAllowReceiveVideo(){
        Context context = MeetingModule.getInstance().getContext();
        // MeetingModule's context is null before initRoomResource and after exitRoom, so outside a
        // room video is always allowed.
        if(context == null) return true;

        int netState = NetworkUtils.getNetType(context);
        return NetworkUtils.isReceiveVideo(netState, receiveVideoNetType);
    }

    public int getReceiveVideoNetType() {
        return receiveVideoNetType;
    }

    public void setReceiveVideoNetType(int receiveVideoNetType) {
        this.receiveVideoNetType = receiveVideoNetType;
    }

    public String getMediaShareTitle() {
        return mediaShareTitle;
    }

    public void setMediaShareTitle(String mediaShareTitle) {
        this.mediaShareTitle = mediaShareTitle;
    }

    public String getVncShareTitle() {
        return vncShareTitle;
    }

    public void setVncShareTitle(String vncShareTitle) {
        this.vncShareTitle = vncShareTitle;
    }

    public boolean isBroadcastAudioAtOnce() {
        return broadcastAudioAtOnce;
    }

    public void setBroadcastAudioAtOnce(boolean broadcastAudioAtOnce) {
        this.broadcastAudioAtOnce = broadcastAudioAtOnce;
    }

    public boolean isBroadcastVideoAtOnce() {
        return broadcastVideoAtOnce;
    }

    public void setBroadcastVideoAtOnce(boolean broadcastVideoAtOnce) {
        this.broadcastVideoAtOnce = broadcastVideoAtOnce;
    }

    public boolean isNoDisturbing() {
        return noDisturbing;
    }

    public void setNoDisturbing(boolean noDisturbing) {
        this.noDisturbing = noDisturbing;
    }

    public boolean isHorFlip() {
        return horFlip;
    }

    public void setHorFlip(boolean horFlip) {
        this.horFlip = horFlip;
    }

    public boolean isHowlCheck() {
        return howlCheck;
    }

    public void setHowlCheck(boolean howlCheck) {
        this.howlCheck = howlCheck;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    public void setBeautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    /**
     * 是否开启高质量视频
     */
    public void setHighQualityVideo(boolean higQualityVideo) {
        this.highQualityVideo = higQualityVideo;
    }

    public boolean isHighQualityVideo() {
        return highQualityVideo;
    }

    public void setAudioEnhancement(boolean audioEnhancement) {
        this.audioEnhancement = audioEnhancement;
    }

    public boolean isAudioEnhancement() {
        return audioEnhancement;
    }

    public void setLocalVideoPreview(boolean localVideoPreview) {
        this.localVideoPreview = localVideoPreview;
    }

    public boolean isLocalVideoPreview() {
        return localVideoPreview;
    }

    public boolean isVideoFloatingWindowDisplay() {
        return videoFloatingWindowDisplay;
    }

    public void setVideoFloatingWindowDisplay(boolean videoFloatingWindowDisplay) {
        this.videoFloatingWindowDisplay = videoFloatingWindowDisplay;
    }

    public int getInviteUnlockTime() {
        return inviteUnlockTime;
    }

    public void setInviteUnlockTime(int inviteUnlockTime) {
        this.inviteUnlockTime = inviteUnlockTime;
    }

    /**
     * 公网环境或服务器版本不低于 4.34.3 时返回 true
     */
    public static boolean checkoutDistalClose() {
        Log.d("GlobalConfig", "IS_PUBLIC  " + IS_PUBLIC);

        // The public setting wins over any version check.
        if(IS_PUBLIC) return true;

        // A missing or empty version counts as too old.
        if(SERVER_EDITION==null || SERVER_EDITION.isEmpty()) return false;
        Log.d("GlobalConfig", "checkoutDistalClose" + SERVER_EDITION);
        // Parts are compared in turn against 4.34.3: a greater part returns true, a smaller one
        // returns false, and an equal one moves on to the next part. For example, "4.35.0" is
        // decided true at the minor part and "4.34.2" false at the patch.
        String[] temp = SERVER_EDITION.split("\\.");
        if(temp.length >= 1){
            // A non-numeric part makes Integer.valueOf throw NumberFormatException; for example,
            // "4.34.3-rc" fails at the patch.
            if(Integer.valueOf(temp[0]) > 4){
                return true;
            }else if(Integer.valueOf(temp[0]) < 4){
                return false;
            }
        }
        if(temp.length >= 2){
            if(Integer.valueOf(temp[1]) > 34){
                return true;
            }else if(Integer.valueOf(temp[1]) < 34){
                return false;
            }
        }
        if(temp.length >= 3){
            // This amounts to a patch of 3 or more, so "4.34.3" and "4.34.10" are both true.
            return Integer.valueOf(temp[2]) > 3 || Integer.valueOf(temp[2]) >= 3;
        }
        // Reached only when every given part equals the minimum, as with "4" or "4.34", which
        // therefore count as older.
        return false;
    }
}
