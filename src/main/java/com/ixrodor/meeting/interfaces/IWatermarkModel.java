/*
 * Declares the watermark contract: initInstance takes an Activity, and the text, size, rotation
 * and color setters each return IWatermarkModel so calls can be chained before showWatermark or
 * clearWatermark.
 */
package com.ixrodor.meeting.interfaces;

import android.app.Activity;

import com.ixrodor.meeting.listeners.WatermarkListener;

/**
 * 水印模块
 */
@SuppressWarnings("unused")
public interface IWatermarkModel {
    void addListener(WatermarkListener listener);

    void removeListener(WatermarkListener listener);

    IWatermarkModel initInstance(Activity activity);

    IWatermarkModel setText(String text);

    IWatermarkModel setTextSize(float textSize);

    IWatermarkModel setRotation(float rotation);

    IWatermarkModel setTextColor(int textColor);

    void showWatermark();

    void clearWatermark();
}
