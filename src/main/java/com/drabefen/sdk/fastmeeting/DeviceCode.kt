/*
 * Holds the integer error codes for a failed device activation and a device rollback.
 */
package com.drabefen.sdk.fastmeeting

interface DeviceCode {
    companion object {
        /**
         * 设备激活失败
         */
        const val ACTIVE_FAIL = 19001

        /**
         * 设备回退
         */
        const val DEVICE_BACK = 19002
    }
}
