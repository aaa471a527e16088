/*
 * Holds layout settings with defaults and reads or writes some of them by dotted string key.
 * setParam accepts seven keys and returns false for any other key, but only the avatar and
 * motivation keys change state; the other five are accepted with no effect. getParam returns those
 * two flags and echoes the caller's fallback value for every other key.
 */
package com.bravodex.layout;

public class LayoutConfig {

    public static final String ALWAYS_SPEAKER = "speaker";
    public static final String ALWAYS_LOCAL = "local";

    /**
     * 视频自动布局样式
     */

    private String styleCodes = "WFS,WVA,WFA,W1,W3,WVT,WDVUD,WDC6,WV1,WV2,WV3,WV4,WV6,WC6,W501,WDFS,WDFA";

    /**
     * 屏幕数目
     */
    private int screenCount = 1;

    /**
     * 当前主屏幕
     */
    private int mainScreen = LayoutAnnotation.MAIN_SCREEN_ID;

    /**
     * 是否显示头像
     */
    private boolean avatar = true;

    /**
     * 是否显示激励
     */
    private boolean motivation = false;

    /**
     * 全屏Id，全屏的时候才需要设置，不全屏不需要设置
     */
    private int fullScreenId = LayoutAnnotation.MAIN_SCREEN_ID;

    /**
     * 置顶视频，需要保持激励、其他就是本地视频。
     */
    private String alwaysContains = ALWAYS_LOCAL;

    /**
     * Read through getPageSize; no setParam key changes it.
     */
    private int pageSize = 6;

    public int getPageSize() {
        return pageSize;
    }


    public boolean setParam(String key, Object value) {
        boolean result = true;
        // A null key throws NullPointerException, as a switch on a String does.
        switch (key) {

            case "layout.style.code":
                break;
            case "enable.full.screen":
                break;
            case "enable.user.avatar":
                // The value must be a Boolean: any other type throws ClassCastException, and null
                // throws NullPointerException on unboxing.
                avatar = (boolean) value;
                break;
            case "enable.voice.motivation":
                motivation = (boolean) value;
                break;
            case "layout.screen.main":
                break;
            case "layout.screen.count":
                break;
            case "page.always.contains":
                break;
            default:
                result = false;

        }

        return result;
    }


    public Object getParam(String param, Object value) {

        switch (param) {

            case "enable.user.avatar":
                return avatar;
            case "enable.voice.motivation":
                return motivation;
        }
        // Unknown keys return the supplied default unchanged; for example, getParam("x", 6) yields
        // 6.
        return value;
    }

}
