/*
 * Reports whether shared external storage is mounted for reading and writing; a read-only mount
 * gives false.
 */
package com.drabefen.manager.util;

import android.os.Environment;

/**
 * 外部存储工具
 */
public class SDUtils {

    /**
     * 外部存储是否已挂载可读写
     */
    public static boolean isExistSD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
