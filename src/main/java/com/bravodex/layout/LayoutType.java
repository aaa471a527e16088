/*
 * Enumerates layout styles, each tied to a short code string, and resolves a code back to its
 * constant. The lookup scans the constants in declaration order and returns the first whose code
 * matches the input ignoring case, or null if none matches, so callers must check for null.
 * Because case is ignored, TRAINING's lowercase "w2" still matches "W2".
 */
package com.bravodex.layout;

/**
 * 布局类型
 */
public enum LayoutType {

    /**
     * 所有布局，包括保持原有布局、色块
     */
    ALL("ALL"),

    /**
     * 视频自动布局
     */
    VIDEO_AUTO("WVA"),

    /**
     * 焦点自动布局。行内容有共享醒目窗口时，会对较大窗口醒目显示。
     */
    FOCUS_AUTO("WFA"),

    /**
     * 全屏布局
     */
    FULL_SCREEN("WFS"),

    /**
     * 轻屏布局
     */
    DATA("W1"),

    /**
     * 培训布局
     */
    TRAINING("w2"),

    /**
     * 视频布局
     */
    DATA_VIDEO("WVT"),


    /**
     * 数据视频布局 + 视频置顶
     */
    DATA_VIDEO_POP("WVP"),

    /**
     * 1视频布局
     */
    VIDEO_1("WV1"),

    /**
     * 2视频布局
     */
    VIDEO_2("WV2"),

    /**
     * 1+3视频布局
     */
    VIDEO_PINP("WV3"),

    /**
     * 4视频布局
     */
    VIDEO_4("WV4"),

    /**
     * 6视频布局
     */
    VIDEO_6("WV6"),

    /**
     * 9视频布局
     */
    VIDEO_9("WV9"),

    /**
     * 12视频布局
     */
    VIDEO_12("WV12"),

    /**
     * 16视频布局
     */
    VIDEO_16("WV16"),

    /**
     * 25视频布局
     */
    VIDEO_25("WV25"),

    /**
     * 36视频布局
     */
    VIDEO_36("WV36"),

    /**
     * 49视频布局
     */
    VIDEO_49("WV49"),

    /**
     * 64视频布局
     */
    VIDEO_64("WV64"),

    /**
     * 1+4视频布局
     */
    VIDEO_FOCUS_1("WVF1"),

    /**
     * 2+4视频布局
     */
    VIDEO_FOCUS_2("WVF2"),

    /**
     * 上下视频布局
     */
    DATA_VIDEO_UD("WDVUD"),

    /**
     * 左右视频布局
     */
    DATA_VIDEO_LR("WDVLR"),

    /**
     * 焦点5视频布局
     */
    VIDEO_FOCUS_B1S5("W501"),

    /**
     * 焦点5视频布局2
     */
    VIDEO_FOCUS_B2S5("W502"),

    /**
     * 回字6
     */
    CIRCUMLUNAR_6("WC6"),

    /**
     * 回字8
     */
    CIRCUMLUNAR_8("WC8"),

    /**
     * 回字10
     */
    CIRCUMLUNAR_10("WC10"),

    /**
     * 回字12
     */
    CIRCUMLUNAR_12("WC12"),

    /**
     * 回字14
     */
    CIRCUMLUNAR_14("WC14"),

    /**
     * 回字13
     */
    SURROUND_13("WS13"),

    /**
     * 回字17
     */
    SURROUND_17("WS17"),

    /**
     * 回字21
     */
    SURROUND_21("WS21"),

    /**
     * 回字25
     */
    SURROUND_25("WS25"),

    /**
     * 数据回字6
     */
    DATA_CIRCUMLUNAR_6("WDC6"),

    /**
     * 数据回字8
     */
    DATA_CIRCUMLUNAR_8("WDC8"),
    /**
     * This semicolon ends the constant list after the trailing comma, so the constructor and
     * members can follow.
     */
    ;

    LayoutType(String layout) {
        this.layout = layout;
    }

    /**
     * The code string compared by of and returned by getLayout.
     */
    private String layout;

    public String getLayout() {
        return layout;
    }

    /**
     * equalsIgnoreCase returns false for a null argument, so of(null) returns null. Some codes in
     * LayoutConfig's default style list, such as "W3" and "WDFS", have no constant here and also
     * resolve to null.
     */
    public static LayoutType of(String layoutType) {
        for (LayoutType type : values()) {
            if (type.layout.equalsIgnoreCase(layoutType)) {
                return type;
            }
        }
        return null;
    }
}
