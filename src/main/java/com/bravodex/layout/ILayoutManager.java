package com.bravodex.layout;

import com.ixrodor.meeting.entities.BaseUser;

/**
 * 布局管理接口
 */
public interface ILayoutManager {

    /**
     * 参数设置
     * @param key
     * @param value
     * @return
     */
    boolean setParam(String key, Object value);

    /**
     * 转换布局样式
     * @param styleCode
     * @return
     */
    default int transformStyle(String styleCode) {
        // Optional methods return 0 or false by default. Implementations override only the ones
        // they support.
        return 0;
    }

    /**
     * 设置视频全屏
     *
     * @param sharerId 发送共享者Id
     * @param id   视频id
     * @param fullscreen true: 设置全屏, false: 取消全屏
     */
    default int setVideoFullScreen(long sharerId, int id, boolean fullscreen) {
        return 0;
    }

    /**
     * 设置可以全屏的共享
     *
     * @param appId 所有共享的AppId
     * @param fullscreen true: 设置全屏, false: 取消全屏
     */
    default int setShareTabFullScreen(long appId, boolean fullscreen) {
        return 0;
    }

    /**
     * 控制画面的分页显示。
     * 多个屏幕，可针对各个屏幕指定分页。
     * @param screenId  屏幕ID
     * @param pageId
     * @return
     */
    default int goPage(int screenId, int pageId) {
        return 0;
    }

    /**
     * 触发已经设置好的一些操作
     * @param config
     */
    default boolean triggerNotification(String config) {
        return false;
    }

    /**
     * Overload keyed by id; it returns false by default.
     */
    default boolean triggerNotification(int id) {
        return false;
    }

    /**
     * 设置一些常用的参数
     * eg: 设置共享文件的位置，分页等
     * @param name
     * @param value
     * @return 错误码
     */
    default int setLabel(String name, String value) {
        return 0;
    }

    /**
     * 暂停数据的接收、透明度、渲染、video position
     */
    default int pauseNotification(int id) {
        return 0;
    }

    default boolean isPauseNotification() {
        return false;
    }

    default int swapView(int screenId, int fromPos, int toScreenId, int toPos) {
        return 0;
    }

    default int viewVideo(int screenId, int pos) {
        return 0;
    }

    /**
     * Only setParam, setVoiceStimulation and addNotify have no default, so every implementation
     * must provide them.
     */
    void setVoiceStimulation(BaseUser user);

    /**
     * 注册布局数据回调
     */
    void addNotify(LayoutChangedNotify notify);



}
