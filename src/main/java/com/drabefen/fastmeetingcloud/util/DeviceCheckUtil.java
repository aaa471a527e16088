/*
 * Two static checks on the current device. One compares Build fields against fixed name prefixes,
 * and the other looks for an su file in common binary folders. Each returns true on its first hit
 * and false otherwise.
 */
package com.drabefen.fastmeetingcloud.util;

import android.os.Build;
import android.util.Log;

import java.io.File;

public class DeviceCheckUtil {
    private static String TAG = "DeviceCheckUtil";
    public static boolean checkEmulatorBuild() {
        String BOARD = Build.BOARD;
        String BRAND = Build.BRAND;
        String DEVICE = Build.DEVICE;
        String HARDWARE = Build.HARDWARE;
        String MODEL = Build.MODEL;
        String PRODUCT = Build.PRODUCT;
        Log.i(TAG, "checkEmulatorBuild: board is " + BOARD);
        Log.i(TAG, "checkEmulatorBuild: brand is " + BRAND);
        Log.i(TAG, "checkEmulatorBuild: device is " + DEVICE);
        Log.i(TAG, "checkEmulatorBuild: hardware is " + HARDWARE);
        Log.i(TAG, "checkEmulatorBuild: model is " + MODEL);
        Log.i(TAG, "checkEmulatorBuild: product is " + PRODUCT);

        // Any single prefix match is enough: for example, HARDWARE starting with "goldfish" or
        // MODEL starting with "sdk" returns true. Matching is a case-sensitive prefix test, and
        // the fields are logged before the test.
        if (BOARD.startsWith("universal") || BRAND.startsWith("generic") || DEVICE.startsWith("generic")
                || DEVICE.startsWith("beyond") || DEVICE.startsWith("x1q")
                || MODEL.startsWith("sdk") || MODEL.startsWith("MuMu")
                || PRODUCT.startsWith("sdk") || PRODUCT.startsWith("x1q")
                || HARDWARE.startsWith("goldfish") || HARDWARE.startsWith("beyond")) {
            return true;
        }
        return false;
    }

    public static boolean checkRootPathSU() {
        String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        for (String path : paths) {
            try {
                File file = new File(path + "su");
                if (file.exists()) {
                    return true;
                }
            } catch (Exception e) {
                // An exception on any folder ends the scan with false without trying the remaining
                // folders.
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
