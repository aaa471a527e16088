/*
 * Holds one flat set of client settings (login details, server address and history,
 * anonymous-login names, audio and video encoding options, and display flags) as public mutable
 * fields. ConfigService fills these fields from storage and writes them back.
 */
package com.drabefen.sdk.server;

public class ConfigEntity {
	public String name = "";
	public String password = "";
	public long roomID;
	public String strRoomNodeID = "";
	public boolean isSaveNameAndPw;
	public boolean isSaveDefaultServer;
	
	public String serverIp = "";             // 服务器地址 (ip 地址 或者 域名)
	public String serverIpHistory = "";      // 服务器历史列表
	public boolean serverLoginMode = false;  // 服务器版本的登录模式
	
	/**
	 * Unlike the other string fields, this one has no initializer, so it stays null until
	 * loadConfig assigns it.
	 */
	public String meetingId;

	//匿名登录相关参数
	public String nickname = "";
	public String roomName = "";

	public boolean showOfflineUser = false;
	public String audioNCodec = "";
	public int codec = 0;
	public String videoSize = ""; //client
	public String serverVideoSize = ""; //server
	public int videoModel = 0;
	public int videoFrameRate;
	public int videoBitrate;
	
	// boolean field default value is false
	public boolean isStartByParam = false;
	/**
	 * Fields without an initializer start at Java defaults (false, 0), but loadConfig overwrites
	 * every field, e.g. isNormalExit becomes true when nothing is stored.
	 */
	public boolean isNormalExit;
	public boolean isLoginByRoomID;
	public boolean isConfigValid;

	public boolean showSysTime;
	public boolean denoise;
	public boolean upsideDown;
	public int encoderMode;
	public boolean horFlip;
	public int beautyLevel;
}
