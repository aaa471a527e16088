package com.drabefen.fastmeetingcloud.callback;

/**
 * 列表项侧滑菜单展开/收起时的回调
 */
public interface OnMenuStateChangeListener {
    /**
     * @param ableScroll 菜单收起后列表是否可以滚动
     */
    void onStateChange(boolean ableScroll);
}
