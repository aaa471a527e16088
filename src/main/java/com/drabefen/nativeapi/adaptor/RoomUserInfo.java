package com.drabefen.nativeapi.adaptor;

/**
 * 会议室用户信息
 */
public class RoomUserInfo {
    public long dwUserID;
    public String strUserName;
    public String strNickName;
    // 用户级别，3 为主席
    public byte userRight;
    // 管理员状态，2 为管理员
    public byte managerState;
    // 主讲状态：0 无，1 申请中，2 主讲
    public byte dataState;
    // 2 为数据共享者
    public byte dataSharer;
    // 终端类型，个位为 6 表示虚拟用户
    public int terminalType;
    // 已购买的服务，按位
    public long dwBuyServer;
    // 扬声器状态，1 为静音
    public byte speakerState;
    // 1 为录制中
    public byte recordState;
    // 白板标注状态，2 为标注中
    public byte wbMarkState;
    // 以下开关 1 为开启
    public byte isEnableChat;
    public byte enableOnlineInvitation;
    // 电话呼叫权限，0 为没有
    public byte callRight;
    public byte mediaShareState;
    public byte vncState;
    public byte hasRoomPrivateChatPermission;
    public byte hasRoomPubChatPermission;
    public byte hasUserPrivateChatPermission;
    public byte hasUserPubChatPermission;
    // 默认视频设备号
    public byte defVideoDevId;
    public AudioChannel audioChannel = new AudioChannel();
    public VideoChannelManager vclmgr = new VideoChannelManager();

    /**
     * 用户的音频通道
     */
    public static class AudioChannel {
        // 1 为有音频设备
        public byte hasAudio;
        // 发言状态：0 无，1 申请中，2 发言
        public byte state;
        public long dwSourceID;
    }
}
