/*
 * A plain holder of login and room-join settings, with public mutable fields and no behaviour;
 * unset fields keep the Java defaults of null, 0 and false.
 */
package com.drabefen.nativeapi.adaptor;

public class LoginParam {
    /**
     * The array fields stay null until a caller assigns arrays to them.
     */
    public String[] lsServerAddr;
    public String[] lsUserName;
    public String[] lsNickName;
    public String strLastServerAddr;
    public String strLastUserName;
    public String strLastNickName;
    public String strRoomPassword;
    public String strUserPassword;
    public String strRunSeq;
    public String token;
    public String strLoginAddrLink;
    public int userLoginType;
    public int joinRoomType;
    public int loginRoomEncryption;
    public int loginUserEncryption;
    public long dwLoginRoomID;
    public long dwMeetingModel;
    public boolean isAutoLogin;
    public boolean isMainSpeakerWhenException;
    public boolean isLoginWithUnRegister;
    public boolean isExitNormalOnMeetingRoom;
    public boolean isSetServerAddr;
    public boolean isRunFromCmdLine;
    public boolean isSaveUserPassword;
    public String strLastLoginRoomName;
    public boolean isForceLoginPaas = false;
}
