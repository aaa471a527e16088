/*
 * Holds the layout module's shared constants and four string-keyed enums: render attributes,
 * view-data keys, view element names and delivery modes. Each enum stores a fixed string in a
 * final field set by its constructor and returns it through one getter. Code that needs the text
 * form should read that getter rather than name().
 */
package com.bravodex.layout;

public class LayoutAnnotation {


    /**
     * Screen ids start at 1; LayoutConfig uses this value as the default for both the main screen
     * and the full-screen id.
     */
    public static final int MAIN_SCREEN_ID = 1;

    public static final String SCREEN_STATE_DISABLE = "disable";

    /**
     * Keys for attributes of a rendered layout; the comment on each constant states the value type
     * expected under that key.
     */
    public enum LayoutRenderAttr {

        /**
         * 窗口数目， int型
         */
        VIDEO_COUNT("VideoCount"),

        /**
         * 共享数目， int型
         */
        SHARE_COUNT("ShareCount"),

        /**
         * 当前第几页(分页从0开始)，取值：0-N，int 型
         */
        PAGE("Page"),

        /**
         * 剩余未显示窗口数），int 型
         */
        REMAIN_VIDEO_COUNT("RemainVideoCount"),

        /**
         * 是否显示头像， boolean型
         */
        USER_AVATAR("UserAvatar"),

        /**
         * 窗口个数， int型
         * 刷新、VUI、平铺、联动
         */
        VIEW_COUNT("ViewCount"),


        /**
         * 是否显示激励， boolean型
         */
        MOTIVATION("Motivation"),

        /**
         * 是否全屏， boolean
         */
        LAYOUT_FULL_SCREEN("LayoutFullScreen");


        LayoutRenderAttr(String key) {
            this.key = key;
        }

        private final String key;

        public String getKey() {
            return key;
        }
    }

    /**
     * 传递的布局数据
     */
    public enum LayoutViewData {
        /**
         * 共享Id， int型
         */
        MEDIA_ID("MediaId"),

        /**
         * 白板Id， int型
         */
        WB_ID("WbId"),

        /**
         * 轮询类型， int型
         */
        POLLING_TYPE("PollingType"),

        POLLING_NEXT("PollingNext"),
        /**
         * The lone semicolon closes the constant list after the trailing comma, so constants can
         * be appended without editing the previous line.
         */
        ;


        LayoutViewData(String key) {
            this.key = key;
        }

        private final String key;

        public String getKey() {
            return key;
        }
    }

    /**
     * 要画的元素，具体如下表
     */
    public enum LayoutViewName {
        /**
         * 设备繁忙。或者原有布局继续
         */
        NONE("None"),

        /**
         * 1、白板列表
         * 2、轮询白板
         * 3、动画渲染
         */
        WHITEBOARD("Whiteboard"),


        /**
         * 1、应用共享列表
         * 2、轮询共享
         * 3、动画渲染
         */
        APP_SHARE("AppShare"),

        /**
         * 1、媒体共享列表
         * 2、轮询共享
         * 3、联动布局
         * 4、切换动画
         */
        MEDIA_SHARE("MediaShare"),

        /**
         * 1、刷新文件
         * 2、设置分页
         * 3、切换动画
         */
        VOTE("Vote"),

        /**
         * 1、视频特殊
         * 2、全屏不显示刷新，轮询（多视频）、打开
         * 3、懒加载、联动。
         * 4、切换动画
         */
        VIDEO("Video"),

        /**
         * 轮询视频需要有动画，轮询白板、其他的不需要
         */
        VIDEO_POLLING("VideoPolling"),

        /**
         * 共享头像、视频共享的窗口、视频占位，各种头像
         * 1、联动布局
         * 2、热区
         */
        Avatar("Avatar");

        /**
         * The getter returns this string, which equals the constant's name() only for Avatar; for
         * example, NONE maps to "None".
         */
        private final String name;

        LayoutViewName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Two delivery modes, All and Increment, each exposed as its string through getDelivery.
     */
    public enum Delivery {

        ALL("All"),
        INCREMENT("Increment");

        private final String delivery;

        Delivery(String delivery) {
            this.delivery = delivery;
        }

        public String getDelivery() {
            return delivery;
        }

    }


}
