package com.ixrodor.meeting.listeners;

public interface ScreenSharingCreateListener {
    void onShareScreenSuccessfully();

    /**
     * @param resultType 1 权限被拒绝（params: 错误码, 正在共享的用户 id），2 绑定服务失败，3 采集启动失败
     */
    void onShareScreenFailed(int resultType, Object... params);
}
