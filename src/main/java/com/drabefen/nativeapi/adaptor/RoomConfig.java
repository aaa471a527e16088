/*
 * A plain holder of room settings, with public mutable fields and three constants; it has no
 * behaviour of its own.
 */
package com.drabefen.nativeapi.adaptor;

public class RoomConfig {
    /**
     * STATE_NONE and STATE_DONE are the byte values 0 and 1.
     */
    public static final byte STATE_NONE = 0;
    public static final byte STATE_DONE = 1;
    public static final int WNDMODE_DATA = 2;

    public long dwVideoBrdCount;
    public long dwAudioBrdCount;
    public long dwMediaBitrate;
    public long dwVideoBitrate;
    public long dwVideoFrameRate;
    public long dwVideoWidth;
    public long dwVideoHeight;
    public long dwVideoRcvCountChair;
    public long dwVideoRcvCountAttender;
    /**
     * A byte, while WNDMODE_DATA is an int; comparing them widens the byte, so a stored 2 equals
     * WNDMODE_DATA.
     */
    public byte wndMode;
    public byte isEnableAudio;
    public byte isEnableVideo;
    public byte isEnableChat;
    public byte isEnableFile;
    public byte isEnableWB;
    public byte isEnableApp;
    public byte isEnableWEB;
    public byte isEnableMedia;
    public byte isEnableVote;
    public byte isEnableNewVote;
    public byte isEnableDualDisp;
    public byte isEnableAVMix;
    public byte isEnableMultiVideo;
    public byte isEnablePhoneInvite;
    public byte isEnableMobileVNC;
}
