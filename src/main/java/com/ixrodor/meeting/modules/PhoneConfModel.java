/*
 * Holds no state, so its release has nothing to free.
 */
package com.ixrodor.meeting.modules;

import com.ixrodor.meeting.ModelBase;

/**
 * 电话会议模块（PHONE_CONF_MODEL）
 */
public class PhoneConfModel extends ModelBase {
    @Override
    public void release() {
        // 不持有资源
    }
}
