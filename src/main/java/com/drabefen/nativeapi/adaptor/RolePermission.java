/*
 * Lists role permissions, each paired with a string name, and maps integers back to constants by
 * their position in the declaration. convert scans values() and returns the constant whose ordinal
 * equals the argument. The meaning of an integer is therefore fixed by where a constant appears in
 * the list, not by its string.
 */
package com.drabefen.nativeapi.adaptor;

/**
 * Positions run from 0 at UPDATE_ALL_PERMISSION to 95 at INIT_DEF_ROLE_PERMISSION_COUNT;
 * inserting, removing or reordering constants shifts every later position and changes what convert
 * returns for the same integer.
 */
public enum RolePermission {
    /**
     * Ordinal 0, and one of two constants whose value is an empty string, so string values alone
     * do not identify every constant.
     */
    UPDATE_ALL_PERMISSION(""),//更新所有权限
    AUDIO("Audio"),//音频
    AUDIO_CAN_BE_BROADCASTED("AudioCanBeBroadcasted"),//麦克风数据默认可被广播
    BROADCAST_OTHERS_AUDIO("BroadcastOthersAudio"),//广播他人麦克风数据
    APPLY_BROADCAST_OWN_AUDIO("ApplyBroadcastOwnAudio"),//申请广播自己麦克风数据
    BROADCAST_OWN_AUDIO("BroadcastOwnAudio"),//广播自己麦克风数据
    STOP_BROADCAST_OWN_AUDIO("StopBroadcastOwnAudio"),//停止广播自己麦克风数据
    AUTO_BROADCAST_OWN_AUDIO("AutoBroadcastOwnAudio"),//自动广播自己的麦克风数据
    VOICE_PRIVATE_CHAT("VoicePrivateChat"),//语音私聊
    CONFIG_OTHERS_AUDIO("ConfigOthersAudio"),//配置他人麦克风数据
    CONFIG_OTHERS_AUDIO_MUTE("ConfigOthersAudioMute"),//配置他人麦克风数据禁言
    VIDEO("Video"),//视频
    VIDEO_CAN_BE_BROADCASTED("VideoCanBeBroadcasted"),//摄像头数据默认可被广播
    VIEW_OTHERS_VIDEO("ViewOthersVideo"),//查看他人摄像头数据
    APPLY_BROADCAST_OWN_VIDEO("ApplyBroadcastOwnVideo"),//申请广播自己摄像头数据
    BROADCAST_OTHERS_VIDEO("BroadcastOthersVideo"),//广播他人摄像头数据
    BROADCAST_OWN_VIDEO("BroadcastOwnVideo"),//广播自己摄像头数据
    STOP_BROADCAST_OWN_VIDEO("StopBroadcastOwnVideo"),//停止广播自己摄像头数据
    AUTO_BROADCAST_OWN_VIDEO("AutoBroadcastOwnVideo"),//自动广播自己的摄像头数据
    CONFIG_OTHERS_VIDEO("ConfigOthersVideo"),//配置他人摄像头数据
    CONFIG_VIDEO_SUBTITLES("ConfigVideoSubtitles"),//配置视频字幕
    CONFIG_OTHERS_PTZ_CAMERA("ConfigOthersPtzCamera"),//配置他人PTZ摄像头
    CREATE_VIDEO_SOURCE_SHARE("CreateVideoSourceShare"),//创建视频源共享
    CREATE_MANUAL_ROLLCALL("CreateManualRollcall"),//创建手动点名
    OPERATE_VOICE_MOTIVATION("OperateVoiceMotivation"),//操作语音激励
    OPERATE_MEETING_RECORD("OperateMeetingRecord"),//操作会议录制
    SERVER_RECORD("ServerRecord"),//服务器录制
    CREATE_LOCAL_VIDEO_POLLING("CreateLocalVideoPolling"),//创建本地视频轮询
    OPERATE_BROADCAST_VIDEO_POLLING("OperateBroadcastVideoPolling"),//操作广播视频轮询
    WHITEBOARD("Whiteboard"),//白板
    CREATE_WHITEBOARD("CreateWhiteboard"),//创建白板
    MARK_WHITEBOARD("MarkWhiteboard"),//标注白板
    CONFIG_OTHERS_WHITEBOARD_MARK("ConfigOthersWhiteboardMark"),//配置他人白板标注
    SAVE_WHITEBOARD("SaveWhiteboard"),//保存白板
    CONFIG_OWN_WHITEBOARD_PAGE("ConfigOwnWhiteboardPage"),//配置自己的白板页
    MEDIASHARE("Mediashare"),//媒体共享
    CREATE_MEDIASHARE("CreateMediashare"),//创建媒体共享
    APPSHARE("Appshare"),//应用程序共享
    CREATE_APPSHARE("CreateAppshare"),//创建应用程序共享
    APPLY_APPSHARE_CONTROL("ApplyAppshareControl"),//申请应用程序共享控制
    FILE_MANAGER("FileManager"),//文件管理
    FILE_SHARE("FileShare"),//文件共享
    UPLOAD_FILE("UploadFile"),//上传文件
    OPERATE_OTHERS_FILE("OperateOthersFile"),//操作他人文件
    CHAT("Chat"),//聊天
    OPERATE_PUBLIC_CHAT("OperatePublicChat"),//操作公共聊天
    OPERATE_PRIVATE_CHAT("OperatePrivateChat"),//操作私人聊天
    CONFIG_OTHERS_PUBLIC_CHAT("ConfigOthersPublicChat"),//配置他人公共聊天
    CONFIG_OTHERS_PRIVATE_CHAT("ConfigOthersPrivateChat"),//配置他人私密聊天
    CONFIG_CHAT_CHECK("ConfigChatCheck"),//配置聊天检查
    CHECK_CHAT("CheckChat"),//检查聊天
    VOTESHARE("Voteshare"),//投票共享
    CONFIG_WATER_MARK("ConfigWaterMark"),//配置水印
    PHONE_INVITATION("PhoneInvitation"),//电话邀请
    H323_INVITATION("H323Invitation"),//H323邀请
    ONLINE_INVITATION("OnlineInvitation"),//上线邀请
    GROUP_MEETING("GroupMeeting"),//分组会议
    CREATE_GROUP_MEETING("CreateGroupMeeting"),//创建分组会议
    PULL_USER_INTO_GROUP_MEETING("PullUserIntoGroupMeeting"),//拉取用户到分组会议
    CONFIG_MEETING_SUBTITLES("ConfigMeetingSubtitles"),//配置会议字幕
    CONFIG_QUICKLY_ROLLCALL("ConfigQuicklyRollcall"),//配置快速点名
    CONFIG_FOLLOW_LAYOUT("ConfigFollowLayout"),//配置关注布局
    BROADCAST_OWN_LAYOUT("BroadcastOwnLayout"),//广播自己的布局设置
    APPLY_ADMIN_PERMISSIONS("ApplyAdminPermissions"),//申请管理员权限
    CONFIG_OTHERS_ADMIN_PERMISSIONS("ConfigOthersAdminPermissions"),//配置others管理员权限
    APPLY_PRESENTER("ApplyPresenter"),//申请Presenter
    CONFIG_OTHERS_PRESENTER("ConfigOthersPresenter"),//配置其他Presenter
    KICK_USER("KickUser"),//踢用户出去
    OPERATE_MEETING_USER_PERMISSIONS("OperateMeetingUserPermissions"),//操作会议用户权限
    CLOSE_MEETING("CloseMeeting"),//关闭会议
    VIEW_USER_INFO("ViewUserInfo"),//查看用户信息
    MODIFY_USER_INFO("ModifyUserInfo"),//修改用户信息
    LOCK_MEETING("LockMeeting"), // 锁定会议
    CREATE_MEETING_MUTE("CreateMeetingMute"), // 创建会议全静音
    VIEW_PARTICIPANT("ViewParticipant"), // 查看参会人员列表
    CONFIG_CREATE_WHITEBOARD_SHARE("ConfigCreateWhiteboardShare"), // 配置创建白板共享
    CONFIG_CREATE_MEDIA_SHARE("ConfigCreateMediaShare"), // 配置创建多媒体共享
    CONFIG_CREATE_APP_SHARE("ConfigCreateAppShare"), // 配置创建应用共享
    CLOSE_OTHERS_WHITEBOARD("CloseOthersWhiteboard"), // 关闭他人的共享白板
    CLOSE_OTHERS_MEDIASHARE("CloseOthersMediashare"), // 关闭他人的多媒体共享
    CLOSE_OTHERS_APPSHARE("CloseOthersAppshare"), // 关闭他人的应用共享
    CONFIG_BROADCAST_LAYOUT("ConfigBroadcastLayout"), // 开启全员随会议布局
    REGAIN_BROADCAST_LAYOUT("RegainBroadcastLayout"), // 恢复全员随会议布局
    WHITEBOARD_TURN_PAGE("WhiteboardTurnPage"), // 白板翻页
    CONFIG_OTHERS_APPLY_BROADCAST_AUDIO("ConfigOthersApplyBroadcastAudo"), // 配置他人申请广播的麦克风
    MANUAL_BROADCAST_OWN_LAYOUT("ManualBroadcastOwnLayout"), // 广播自己的布局
    TIP_CHAT_MESSAGE("TipChatMessage"), // 聊天信息提示
    TIP_APPLY_MESSAGE("TipApplyMessage"), // 申请信息提示
    CONFIG_MULTI_DATA_SHARER("ConfigMultiDataSharer"), // 创建多个共享区域
    MENTEE_SORT("MenteeSort"), // 学员端排序
    PUSH_LIVE_STREAM("PushLiveStream"), // 直播推流
    /**
     * The value string need not match the constant name: here value() gives
     * ConfigEnableAssistUser, so code that needs the string should use value() rather than name().
     */
    ENABLE_ASSIST_USER("ConfigEnableAssistUser"), // 设置辅助账号
    TRANSFER_USER("TransferUser"), // 切换账号
    DISABLE_MODIFY_SELF_USER_INFO("DisableModifySelfUserInfo"), // 禁用修改自己信息
    /**
     * Ordinal 94, the last permission before the count entry.
     */
    CONFIG_SCREEN_SHOT("ConfigScreenShot"), // 白板截屏
    /**
     * Ordinal 95, equal to the number of constants declared before it; this holds only while it
     * remains the final constant.
     */
    INIT_DEF_ROLE_PERMISSION_COUNT(""),;


    /**
     * Each value is fixed when its constant is created.
     */
    RolePermission(String value) {
        this.value = value;
    }

    /**
     * Assigned only in the constructor.
     */
    private String value;

    public String value(){
        return value;
    }

    /**
     * A linear scan by ordinal: convert(1) gives AUDIO, convert(95) gives
     * INIT_DEF_ROLE_PERMISSION_COUNT, and a negative value or any value of 96 or more gives null.
     */
    public static RolePermission convert(int val){
        // values() returns a fresh copy of the constant array on each call.
        RolePermission[] values = values();
        for (RolePermission value : values) {
            if(val == value.ordinal()){
                return value;
            }
        }
        // Callers must handle null for integers outside 0 to 95.
        return null ;
    }
}
