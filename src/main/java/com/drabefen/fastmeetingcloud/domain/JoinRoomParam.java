/*
 * Bundles the join options so they can travel in an Intent as a Parcelable: join type, whether to
 * save a record, and audio and video on or off.
 */
package com.drabefen.fastmeetingcloud.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 入会参数，随 Intent 的 "join_param" 传递
 */
public class JoinRoomParam implements Parcelable {
    private int joinType;
    private boolean saveFlag;
    private boolean audioEnable;
    private boolean videoEnable;

    /**
     * Leaves joinType at 0 and all three flags false until the setters run.
     */
    public JoinRoomParam() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: one int, then three bytes. Changing only
     * one side scrambles the values.
     */
    protected JoinRoomParam(Parcel in) {
        joinType = in.readInt();
        // Any nonzero byte reads as true, which matches the 1 or 0 written below.
        saveFlag = in.readByte() != 0;
        audioEnable = in.readByte() != 0;
        videoEnable = in.readByte() != 0;
    }

    /**
     * The Android Parcelable contract needs this static CREATOR to rebuild single instances and
     * arrays on the receiving side.
     */
    public static final Creator<JoinRoomParam> CREATOR = new Creator<JoinRoomParam>() {
        @Override
        public JoinRoomParam createFromParcel(Parcel in) {
            return new JoinRoomParam(in);
        }

        @Override
        public JoinRoomParam[] newArray(int size) {
            return new JoinRoomParam[size];
        }
    };

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    /**
     * 入会成功后是否保存入会记录
     */
    public boolean isSaveFlag() {
        return saveFlag;
    }

    public void setSaveFlag(boolean saveFlag) {
        this.saveFlag = saveFlag;
    }

    public boolean isAudioEnable() {
        return audioEnable;
    }

    public void setAudioEnable(boolean audioEnable) {
        this.audioEnable = audioEnable;
    }

    public boolean isVideoEnable() {
        return videoEnable;
    }

    public void setVideoEnable(boolean videoEnable) {
        this.videoEnable = videoEnable;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(joinType);
        dest.writeByte((byte) (saveFlag ? 1 : 0));
        dest.writeByte((byte) (audioEnable ? 1 : 0));
        dest.writeByte((byte) (videoEnable ? 1 : 0));
    }
}
