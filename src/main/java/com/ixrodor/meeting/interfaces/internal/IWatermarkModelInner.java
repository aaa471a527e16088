/*
 * Internal watermark hook that switches the watermark on or off and sets its refresh interval.
 */
package com.ixrodor.meeting.interfaces.internal;

import com.ixrodor.meeting.interfaces.IWatermarkModel;

public interface IWatermarkModelInner extends IWatermarkModel {
    /**
     * @param interval 水印刷新间隔
     */
    void updateWaterMarkState(boolean isOpen, int interval);
}
