/*
 * Defines the integer event codes and a single value object that carries one code plus an optional
 * payload between screens. Codes in the 100s are general device and UI notices, and codes from 201
 * upward are mostly meeting-screen and room-list actions. Every convenience constructor delegates
 * to the six-argument one and fills exactly one payload slot, or two for the list-and-flag form,
 * leaving the others null. A receiver reads getType() to decide which getter holds the payload;
 * getters for slots the sender never filled return null.
 */
package com.drabefen.fastmeetingcloud.EventDto;

import java.util.List;

/**
 * Payload slots are nullable wrappers, so "not supplied" is distinguishable from 0 or false;
 * unboxing a null getter result into a primitive throws NullPointerException.
 */
public class BaseDto {
    /**
     * Every code in this class is distinct, so a receiver can switch on the value alone; 110 is
     * not assigned.
     */
    public static final int OPEN_WHITE_BOARD = 101;
    public static final int UNREAD_CHAT_MSG_COUNT = 102;
    public static final int LOCAL_FILE_PATH = 103;
    public static final int NETWORK_CHANGED = 104;
    public static final int SWITCH_FRAGMENT_HIDDEN = 105;
    public static final int PHONE_STATE_CHANGED = 106;
    public static final int VIDEO_SCROLLVIEW_STATUS = 107;
    public static final int VIDEO_ENABLE_CHANGED = 108;
    public static final int REQUEST_SEND_VNC = 109;
    public static final int REQUEST_STOP_VNC = 111;
    public static final int MAIN_CLOSE_ALL_WB = 112;
    public static final int SCREEN_ROTATE_OPENED = 113;
    public static final int OPEN_BLUETOOTH_RESPONSE = 114;
    public static final int STOP_BLUETOOTH_RESPONSE = 115;
    public static final int GAIN_CONTACTS_SUCCESS = 116;
    public static final int SCREEN_ROTATE_ORIENTATION_PORTRAIT = 117;
    public static final int SCREEN_ROTATE_ORIENTATION_PORTRAIT_CLOSE = 118;
    public static final int PHONE_STATE_FINISH = 119;

    /**
     * 返回前一个Fragment
     */
    public static final int MEETINGACTIVITY_TURN_TO_LAST_FRAGMENT = 201;
    /**
     * Codes are compared by value, not by declaration position; for example 210 is declared after
     * 211.
     */
    public static final int MEETINGACTIVITY_TURN_TO_SWITCH_FRAGMENT = 202;

    public static final int MEETINGACTIVITY_TURN_TO_FILE_LIST_FRAGMENT = 203;

    public static final int MEETINGACTIVITY_SHARE_LOCAL_PHOTO = 204;

    public static final int MEETINGACTIVITY_TURN_TO_MARK_WHITE_BOARD_FRAGMENT = 205;

    public static final int MEETINGACTIVITY_TURN_TO_MORE_FRAGMENT = 206;

    public static final int MEETINGACTIVITY_TURN_TO_CHAT_FRAGMENT = 207;

    public static final int MEETINGACTIVITY_TURN_TO_USER_FRAGMENT = 208;

    public static final int MEETINGACTICITY_TURN_TO_DEFAULT_LAYOUT = 209;

    public static final int MEETINGACTIVITY_TURN_TO_SHARE_SCREEN_FRAGMENT = 211;

    public static final int MEETINGACTIVITY_TURN_TO_WHITE_BOARD_FRAGMENT = 210;

    public static final int MEETINGACTIVITY_TAKE_PHOTO = 212;

    /**
     * 退出当前房间
     */
    public static final int MEETINGACTIVITY_QUIT_ROOM_NORMAL = 213;
    public static final int MEETINGACTIVITY_CHANGE_TO_MAIN_SPEAKER_LAYOUT = 214;
    public static final int MEETINGACTIVITY_HIDE_POP_FRAGMENT = 215;

    public static final int MEETINGACTIVITY_HIDE_SHARE_POP_FRAGMENT = 216;

    public static final int MEETINGACTIVITY_SHOW_TOOLBAR = 217;

    public static final int MEETINGACTIVITY_HIDE_TOOLBAR = 218;

    public static final int MEETINGACTIVITY_SHOW_EXIT_ROOM_DIALOG = 219;

    public static final int MEETINGACTIVITY_TURN_TO_MEDIA_SHARE_FRAGMENT = 220;

    public static final int MEETINGACTIVITY_TURN_TO_SEND_VNC_FRAGMENT = 221;

    public static final int MEETINGACTIVITY_FORCE_EXIT_TO_ACCOUNT = 222;

    public static final int MEETINGACTIVITY_RECORD_VIDEO_START = 223;

    public static final int MEETINGACTIVITY_RECORD_VIDEO_STOP = 224;

    public static final int MEETINGACTIVITY_EXIT_TO_ACCOUNT = 225;

    public static final int MEETINGACTIVITY_TURN_TO_PHONE_MEETING_FRAGMENT = 226;

    public static final int MEETINGACTIVITY_TURN_TO_LAST_POP_FRAGMENT = 227;


    public static final int MEETINGACTIVITY_SWITCH_VOTE = 228;

    public static final int MEETINGACTIVITY_STOP_VOTE = 229;

    public static final int MEETINGACTIVITY_CLOSE_VOTE = 230;

    public static final int MEETINGACTIVITY_QUICK_CALL_OUT = 231;

    public static final int MEETINGACTIVITY_QUICK_CALL_HANG_UP = 232;

    public static final int MEETINGACTIVITY_SEND_VNC_STATE_OPEN = 233;

    public static final int MEETINGACTIVITY_SEND_VNC_STATE_CLOSE = 234;

    public static final int ROOMLISTACTIVITY_QUICK_CALL = 235;

    public static final int ROOMLISTACTIVITY_QUICK_COLLECTION = 236;

    public static final int ROOMLISTACTIVITY_CREATE_GROUP = 237;

    public static final int ROOMLISTACTIVITY_CLOSE_CREATE_GROUP = 238;

    public static final int ROOMLISTACTIVITY_CREATE_GROUP_REQUEST = 239;

    public static final int ROOMLISTACTIVITY_CREATE_GROUP_SUCCESS = 240;

    public static final int MEETINGACTIVITY_QUICK_ABANDON = 241;

    public static final int ROOMLISTACTIVITY_MORE_QUICK_CALL = 242;

    /**
     * From 243 on, codes drop the screen prefix but continue the same numbering.
     */
    public static final int AV_SWITCH_STATE_CHANGED = 243;
    public static final int DIS_SWITCH_STATE_CHANGED = 244;
    public static final int WEICHAT_SUCCESS = 245;
    public static final int WEICHAT_FAIL = 246;
    public static final int EXIT_CLEAR = 247;

    /**
     * The only slot every event has; all constructors require it.
     */
    private int eventType;
    private Integer intValue;
    private Long longValue;
    private String stringValue;
    private Boolean boolValue;
    /**
     * Raw List, so element types are unchecked and the receiver must cast each element.
     */
    private List listValue;

    /**
     * Event with no payload; all five value slots stay null.
     */
    public BaseDto(int eventType) {
        this(eventType, null, null, null, null, null);
    }

    /**
     * Stores the Long in longValue, which is the last argument of the delegated constructor, not
     * the first value slot. Because Long, Integer, String, List and Boolean overloads coexist, a
     * bare null second argument is ambiguous and will not compile; callers must pass a typed
     * value.
     */
    public BaseDto(int eventType, Long value) {
        this(eventType, null, null, null, null, value);
    }

    public BaseDto(int eventType, Integer intValue) {
        this(eventType, intValue, null, null, null, null);
    }

    public BaseDto(int eventType, String strValue) {
        this(eventType, null, strValue, null, null, null);
    }

    public BaseDto(int eventType, List listValue) {
        this(eventType, null, null, null, listValue, null);
    }

    /**
     * The primitive flag is boxed into boolValue, so this form always sets both listValue and a
     * non-null boolValue.
     */
    public BaseDto(int eventType, List listValue, boolean isSubscriptionAudio) {
        this(eventType, null, null, isSubscriptionAudio, listValue, null);
    }

    public BaseDto(int eventType, Boolean isVisible) {
        this(eventType, null, null, isVisible, null, null);
    }

    /**
     * Argument order is int, String, Boolean, List, Long, which differs from the field declaration
     * order; the delegating constructors depend on this order.
     */
    public BaseDto(int eventType, Integer intValue, String stringValue,
                   Boolean boolValue, List listValue, Long longValue) {
        this.eventType = eventType;
        this.intValue = intValue;
        this.stringValue = stringValue;
        this.boolValue = boolValue;
        this.listValue = listValue;
        this.longValue = longValue;
    }

    public int getType() {
        return eventType;
    }

    /**
     * Changing the type leaves existing payload slots untouched, so a reused object can carry
     * stale values for the new code.
     */
    public void setType(int eventType) {
        this.eventType = eventType;
    }

    public Integer getIntValue() {
        return intValue;
    }

    public void setIntValue(Integer intValue) {
        this.intValue = intValue;
    }

    public Long getLongValue() {
        return longValue;
    }

    public void setLongValue(Long longValue) {
        this.longValue = longValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    /**
     * boolValue has no setter; it can only be set through a constructor.
     */
    public Boolean getBoolValue() {
        return boolValue;
    }

    public List getListValue() {
        return listValue;
    }

    public void setListValue(List listValue) {
        this.listValue = listValue;
    }
}
