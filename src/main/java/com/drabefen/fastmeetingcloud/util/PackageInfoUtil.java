/*
 * Reports whether a package is installed by asking the PackageManager for its info; an empty name
 * and a failed lookup both give false.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 已安装应用查询
 */
public class PackageInfoUtil {

    private PackageInfoUtil() {
    }

    public static boolean isPackageExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flag 0 asks for basic info only, and reaching the next line means the lookup
            // succeeded.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
