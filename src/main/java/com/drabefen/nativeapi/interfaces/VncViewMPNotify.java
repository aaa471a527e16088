package com.drabefen.nativeapi.interfaces;

/**
 * 屏幕共享观看回调，交给 VncViewMP.startVncMP，由 native 层调用（可能在非主线程）
 */
public interface VncViewMPNotify {

    /**
     * 观看端已开始，画面开始绘制
     */
    void onVncViewStarted();
}
