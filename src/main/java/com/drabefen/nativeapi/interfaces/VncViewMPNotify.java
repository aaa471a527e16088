package com.drabefen.nativeapi.interfaces;

/**
 * 屏幕共享观看回调，交给 VncViewMP.startVncMP，由 native 层调用
 */
public interface VncViewMPNotify {
}
