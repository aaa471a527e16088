/*
 * Callback that receives layout data as a byte buffer together with an integer type tag.
 */
package com.bravodex.layout;

/**
 * 布局数据处理接口，数据由各平台去处理。
 *
 */
public interface LayoutChangedNotify {

    void onLayoutData(byte[] buf, int type);
}
