package com.drabefen.fastmeetingcloud.callback;

/**
 * 更新弹窗按钮回调
 */
public interface UpdateCallback {
    /**
     * 稍后更新/退出
     *
     * @param type true 表示强制更新时取消
     */
    void onCancel(boolean type);

    /**
     * 立即更新
     */
    void onEnsure();
}
