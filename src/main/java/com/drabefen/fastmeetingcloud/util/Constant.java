/*
 * Holds the app's shared Intent extra keys, preference names, request and result codes and fixed
 * values as static fields, so the code that writes a value and the code that reads it agree on one
 * constant. Every field is final except the three FTP_ strings and screenNums, which can be
 * changed at run time. Several numeric groups reuse the same small values, so a bare int only has
 * meaning together with the group it is compared against. The two static getters return the
 * NEUTRAL_ package name and download address, the same fields AppUtil returns.
 */
package com.drabefen.fastmeetingcloud.util;

public class Constant {

    /**
     * INTENT_EXC_USERNAME and INTENT_EXC_PASSWORD below use different key text, so extras put
     * under one pair are not found under the other.
     */
    public static final String INTENT_APP_USERNAME = "username";
    public static final String INTENT_APP_PASSWORD = "password";
    public static final String INTENT_APP_ACTION = "intent_app_action";// app 传递过来的操作
    public static final String INTENT_APP_ROOM_ACTION = "intent_app_room_action";// 自己app 界面跳转标志

    public static final String VIDEO_CUSTOMER_ROOM_ID = "20088";

    public static final String INTENT_USER_ID = "userId";
    public static final String INTENT_NICKNAME = "nickname";
    public static final String INTENT_CHAT_PUB = "isRoomPubChat";
    public static final String INTENT_CHAT_P2P = "isRoomP2PChat";
    public static final String INTENT_LOCAL_USERID = "localUserId";
    public final static String INTENT_CREATER_ROOM = "INTENT_CREATER_ROOM";
    public final static String INTENT_EDIT_ROOM = "INTENT_EDIT_ROOM";
    public static final String URL_PRIVACY = "http://www.vendor.example/Privacy.html";
    public static final String URL_DOWNLOAD = "https://www.vendor.example/Download.html";

    public static final String INTENT_NAME_USER_SELECET = "userSelect";// 选中的人员

    public static final String INTENT_EXC_USERNAME = "exc_username";
    public static final String INTENT_EXC_PASSWORD = "exc_password";
    public static final String INTENT_EXC_ROOMID = "exc_roomid";

    public static final String INTENT_INPUTPWD_ACCOUNT = "pwdInAccout";
    public static final String INTENT_INPUTPWD_ROOMID = "pwdInRoomId";

    public static final String INTENT_USER_NAME = "userName";


    public static final String ACTIVITY_TRANSFER_NAME = "name";
    /**
     * Same text as INTENT_EXTRA_ROOMID, so an extra written under either constant is read back
     * under the other.
     */
    public static final String ACTIVITY_TRANSFER_ROOM_ID = "roomId";


    /**
     * 201 and 202 differ from the password codes 100 and 101 and from 629137, so a result handler
     * can tell these outcomes apart by value alone.
     */
    public static final int RESULT_CODE_SELECTED_USER = 201;
    public static final int RESULT_CODE_CANCLE_USER = 202;


    /**
     * The stored key text differs from the constant names; for example, SP_USER_ID holds
     * crashUserId. Searching stored data therefore needs the text, not the name.
     */
    public static final String SP_USER_ID = "crashUserId";
    public static final String SP_COMPANY_ID = "crashCompanyId";
    public static final String SP_ROOM_ID = "crashRoomId";
    public static final String SP_TOKEN = "SP_TOKEN";
    public static final String SP_USER_INFO = "SP_USER_INFO";// 用户信息

    /**
     * These three kinds take codes 0 to 2. AUDIO_CALL, VIDEO_CALL and PHONE_CALL reuse 0 to 2, so
     * an int of 2 means NORMAL_MEETING or PHONE_CALL depending on which group it is checked
     * against.
     */
    public static final int ID_CALL = 0;
    public static final int COVERT_CALL = 1;
    public static final int NORMAL_MEETING = 2;

    /**
     * Network kinds start at 1, so 0 matches none of them and can be told apart from every listed
     * state.
     */
    public final static int NET_NONE = 0x01; //无网络
    public final static int NET_WIFI = 0x02; //wifi
    public final static int NET_MOBILE = 0x03; //流量
    public final static int NET_OTHER = 0x04; //其它



    /**
     * Times are in milliseconds: 10 * 1000 is 10 seconds, and 120000 / 10000 gives 12 steps; the
     * tool pair below gives 60000 / 10000 = 6 steps.
     */
    public static final int HST_CHECK_STEPTIME = 10 * 1000;// 检测间隔时间
    public static final int HST_CHECK_ALLTIME = 120 * 1000;// 检测总时间
    public static final int TOOL_CHECK_STEPTIME = 10 * 1000;// 工具包检测间隔时间
    public static final int TOOL_CHECK_ALLTIME = 60 * 1000;// 工具包检测总时间


    /**
     * These are not declared in numeric order: AUDIO_CALL is 0, VIDEO_CALL 1, PHONE_CALL 2.
     */
    public static final int PHONE_CALL = 2;
    public static final int AUDIO_CALL = 0;
    public static final int VIDEO_CALL = 1;


    public final static String IS_CALL = "is_call";
    public final static String FORM_THE_MEETING = "from_the_meeting";
    public static final String IS_REBOOT_LOGIN = "is_reboot_login";
    public static final String JOIN_PARAM = "join_param";

    // 正常会议类型
    public final static int CREATE_ROOM = 1;
    /**
     * CREATE_ROOM (1) and EDIT_ROOM (2) are int codes, separate from the similarly named string
     * keys INTENT_CREATER_ROOM and INTENT_EDIT_ROOM above.
     */
    public final static int EDIT_ROOM = 2;

    public static final String INTENT_LINK_SERVER = "linkServer";
    public static final String INTENT_LINK_ROOMID = "linkRoomId";
    public static final String INTENT_LINK_ROOMPWD = "linkRoomPwd";
    public static final String INTENT_LINK_USERNAME = "linkUserName";
    public static final String INTENT_LINK_USERPWD = "linkUserPwd";
    public static final String INTENT_LINK_TYPE = "linkType";

    public static final String SP_CALL_SETTING = "callSetting";

    public final static String RECORD_STATE = "record_state";
    public final static String USER_NAME = "user_name";
    public final static String ROOM_ID = "room_id";
    public static final String IS_CALL_BUSY = "is_call_busy";


    public static final String INTENT_ACTION_ACCOUNT = "accountAction";
    public static final String INTENT_ACTION_ROOM = "roomAction";

    public static final String INTENT_ACTION_EXC_ACCOUNT = "exc_action_accout";
    public static final String INTENT_ACTION_EXC_ROOMID = "exc_action_roomid";

    /**
     * Main view states run from 1 to 4, with none at 0. The resource kinds (1 to 3) and window
     * modes (1 to 5) below overlap them in value.
     */
    public final static int STATE_MAIN_VIDEO = 1;
    public final static int STATE_MAIN_WHITE = 2;
    public final static int STATE_MAIN_SHARE = 3;
    public final static int STATE_MAIN_UNRECEIVE_VIDEO = 4;

    public final static int RESOUCE_TYPE_SHARESCREEN = 0x01;// 显示为屏幕共享
    public final static int RESOUCE_TYPE_LOCALVIDEO = 0x02;// 显示为本地视频
    public final static int RESOUCE_TYPE_WHITEBROAD = 0x03;// 显示为白板

    public final static int WND_VIDEO_ALL_FULL = 0x01;//所有视频都填充满窗口
    public final static int WND_VIDEO_ALL_EXIT = 0x02;//所有视频都进入窗口
    public final static int WND_VIDEO_SINGLE_FULL = 0x03;//单个视频填充满窗口
    public final static int WND_VIDEO_SINGLE_EXIT = 0x04;//单个视频进入窗口
    public final static int WND_VIDEO_SWITCH = 0x05;

    /**
     * The scroller default of 3 and VIDEO_DEFAULT of 4 are independent values; changing one does
     * not change the other.
     */
    public final static int VIDEO_DEFALUT_SCOLLER_COUNT = 3;
    public static final int VIDEO_DEFAULT = 4;

    /**
     * A compile-time constant true, so any branch that tests only this flag is always taken.
     */
    public final static boolean isStartRobotService = true;// 机器人服务是否默认开启


    /**
     * Per-page window counts in ascending order. Most are perfect squares (9 is 3 by 3, 64 is 8 by
     * 8), while 2, 6 and 12 are not. As bytes, counts must stay at or below 127. The field is not
     * final, so both the array and its elements can be replaced at run time.
     */
    public static byte[] screenNums = new byte[]{1, 2, 4, 6, 9, 12, 16, 25, 36, 49, 64};// 多画面时每页窗口画面个数

    public final static String BROADCAST_INTENT_USER_DATA_CHANGE = "BROADCAST_INTENT_USER_DATA_CHANGE";
    public final static String BROADCAST_INTENT_ENTER_MEETING = "BROADCAST_INTENT_ENTER_MEETING";

    public static final String INTENT_ACTION_LINK_MODE = "INTENT_ACTION_LINK_MODE";

    /**
     * Request code 100 and result code 101 form one pair, distinct from the 201 and 202
     * user-selection results.
     */
    public final static int ACTIVITY_REQUEST_PWD = 100;// 请求码 密码输入
    public final static int ACTIVITY_RESPONCE_PWD = 101;// 返回码 密码输入
    public final static int ACTIVITY_RESULTCODE_TRANSFER = 629137;

    public final static String INTENT_NAME_DOC = "fileItem";// 文档项

    public static final String INTENT_ACTION_JOIN_MEETING = "INTENT_ACTION_JOIN_MEETING";
    public static final String INTENT_ACTION_FIRST_START_LINK_LOGIN = "INTENT_ACTION_FIRST_START_LINK_LOGIN";// 第一次开启应用直接加入会议,才启动缓存项
    public static final String INTENT_ACTION_REGISTER_SUCCESS_LOGIN = "INTENT_ACTION_REGISTER_SUCCESS_LOGIN";// 注册成功返回,携带登录账号密码直接调用登录请求
    public static final String INTENT_ACTION_TRYOUT_MEETING = "INTENT_ACTION_TRYOUT_MEETING";// 试用会议
    public static final String INTENT_ACTION_ROOM_LIST = "INTENT_ACTION_ROOM_LIST";// 首页-> 我的会议
    public static final String INTENT_ACTION_ROOM_LIST_JOIN_MEETING = "INTENT_ACTION_ROOM_LIST_JOIN_MEETING";// 会议列表常规会议参会
    public static final String INTENT_ACTION_SEARCH_ROOM = "INTENT_ACTION_SEARCH_ROOM";

    /**
     * 0x0b is 11, the same value as SELECT_VIDEO_RECORD, so the two groups overlap if compared
     * against each other.
     */
    public static final int INTENT_ACTION_FIRST_START_ID = 0x0b;
    public static final int RESULT_CODE_WEICHAT_SUCCESS = 1000;//微信扫码结果
    public static final String INTENT_QQ_WX_LOGIN = "INTENT_QQ_WX_LOGIN";//qq/微信登录标识

    //视频采集尺寸
    public static final int SIZE_WIDTH = 320;
    /**
     * With SIZE_WIDTH, this gives a 320 by 240 capture size, a 4:3 ratio.
     */
    public static final int SIZE_HEIGHT = 240;


    public static final String INTENT_EXTRA_LOGIN_TYPE = "INTENT_EXTRA_LOGIN_TYPE";//输入密码的类型
    public static final String INTENT_EXTRA_ROOMID = "roomId";
    public static final String INTENT_EXTRA_ROOM_PASSWORD = "roomPassword";
    public final static String INTENT_EXTRA_ANONY = "anony";
    public static final String INTENT_EXTRA_ACCOUNT_LOGING_USERNAME = "INTENT_EXTRA_ACCOUNT_LOGING_USERNAME";
    public static final String INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD = "INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD";
    public static final String INTENT_EXTRA_ACCOUNT_LOGING_GRANT_TYPE = "INTENT_EXTRA_ACCOUNT_LOGING_GRANT_TYPE";
    public static final String INTENT_ACCOUNT_AND_PASSWORD_LOGING = "INTENT_ACCOUNT_AND_PASSWORD_LOGING";//用户/密码登录方式
    public static final String INTENT_EXTRA_YSH_GOV_WECHAT_ROOM_ID = "INTENT_EXTRA_YSH_GOV_WECHAT_ROOM_ID";
    public static final String INTENT_EXTRA_YSH_GOV_WECHAT_USER_ID = "INTENT_EXTRA_YSH_GOV_WECHAT_USER_ID";

    //FTP 相关常量
    public static String FTP_SERVER = "xdkBtco+a+jrq2oAJZs+rA==";
    /**
     * Unlike the directory and path names below, the three FTP_ values are not final and can be
     * reassigned at run time.
     */
    public static String FTP_USERNAME = "C01zJlYjUMlWqUg+098X7g==";
    public static String FTP_PASSWORD = "PapwCFSm6b2sy/aXFCKGUA==";
    public static final String FTP_ROOT_DIR = "android";
    public static final String FTP_REPORT_DIR = "report";
    public static final String FTP_CRASH_DIR = "crash";
    public static final String FTP_FEEDBACK_DIR = "manual";

    /**
     * These two paths spell out FTP_ROOT_DIR, a slash, and FTP_CRASH_DIR or FTP_FEEDBACK_DIR as
     * literals, so renaming a directory constant needs the matching path changed too.
     */
    public static final String FTP_CRASH_PATH = "android/crash";
    public static final String FTP_FEEDBACK_PATH = "android/manual";

    public static final String FTP_REPORT_NAME = "Report.xml";


    public static final String ENCRYPTION_KEY = "YOUR_16_BYTE_KEY";

    // SharedPreferences名字
    public static final String SP_PAAS_INFO = "SP_PAAS_INFO";
    /**
     * 私有部署页面服务器地址更新后，微服务及应用中心重新获取地址用到的SP
     */
    public static final String SP_CONFIG_CENTER_ADDRESS = "SP_CONFIG_CENTER_ADDRESS";
    public static final String XML_SERVER_PRIVATE_SETTING = "server_private_setting";
    //picker菜单按钮id
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    /**
     * Picker ids run from 1 to 5, and SELECT_VIDEO_RECORD jumps to 0xb (11), leaving a gap from 6
     * to 10.
     */
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    public static final int SELECT_DOCMENT_BY_ITEM = 3;
    public static final int SELECT_WB_SMALL = 4;
    public static final int SELECT_WHITE_ITEM_CANCLE = 5;
    public static final int SELECT_VIDEO_RECORD = 0xb;

    public static final String MEETING_RECORD = "meeting_record";

    /**
     * Cap of 5 on kept history entries.
     */
    public static final int MAX_HIS_RECODR = 5; //最大保存数量

    //视频接收方式
    public static final int VIDEO_RECEIVE_NULL = 0;
    /**
     * Receive modes run from 0 to 2, with VIDEO_RECEIVE_NULL at 0.
     */
    public static final int VIDEO_RECEIVE_WIFI_ONLY = 1;
    public static final int VIDEO_RECEIVE_WIFI_DATA = 2;
    /**
     * 美颜等级
     */
    public static final String BEAUTY_LEVEL="BEAUTY_LEVEL";
    /**
     * 是否启用隐私协议
     */
    public static final String PRIVACY_PROTOCOL="privacy_protocol";
    /**
     * 是否启用个性化服务设置
     */
    public static final String SP_PERSONALIZED_SERVICE_SETTING = "SP_PERSONALIZED_SERVICE_SETTING";

    /**
     * API level 26 is Android 8.0.
     */
    public static final int SDK_ANDROID_8_0 = 26;


    public static final String NEUTRAL_DOWNLOAD_URL = "http://fs.vendor.example/download/android/shipinhuiyi.apk";
    public static final String HST_DOWNLOAD_URL = "http://fs.vendor.example/download/android/vendor_shipinhuiyi.apk";
    public static final String HST_PACKAGE_NAME = "com.bravodex.shipinhuiyi";
    public static final String NEUTRAL_PACKAGE_NAME = "com.drabefen.shipinhuiyi";

    /**
     * Returns NEUTRAL_PACKAGE_NAME, not HST_PACKAGE_NAME. AppUtil.getLowVersionPackageName returns
     * the same field, so both give the same result.
     */
    public static String getLowVersionPackageName() {
        return NEUTRAL_PACKAGE_NAME;
    }

    /**
     * Returns NEUTRAL_DOWNLOAD_URL, not HST_DOWNLOAD_URL, matching
     * AppUtil.getLowVersionDownloadUrl.
     */
    public static String getLowVersionDownloadUrl() {
        return NEUTRAL_DOWNLOAD_URL;
    }

    public static final String THE_CALL_TYPE = "the_call_type";

    /**
     * 联系人接口业务
     * 标签状态存储sp
     */
    public static final String CONTACTS_STATE = "contacts_state";

    /**
     * 提示音播放状态
     */
    public final static String SP_CANCEL_TIP = "remind_tip";
    /**
     * 默认端口
     */
    public static final String DEFAUL_PORT = "1089";

}
