/*
 * Holds the process-wide platform in a static field, which is ANDROID until setPlatform changes
 * it.
 */
package com.drabefen.sdk;

import com.drabefen.nativeapi.adaptor.Platform;

public class DevicePlatform {

    private static Platform platform = Platform.ANDROID;


    public static Platform platform() {
        return platform;
    }

    public static String terminalType() {
        // Gives "1" only for A3; every other platform, including the default, gives "2".
        return platform == Platform.A3 ? "1" : "2";
    }

    public static void setPlatform(Platform platform) {
        DevicePlatform.platform = platform;
    }

    public static String getPlatformName() {
        return platform.getPlatformName();
    }

    public static boolean isPlatform(Platform platform) {
        return DevicePlatform.platform == platform;
    }
}
