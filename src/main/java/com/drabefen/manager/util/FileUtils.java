/*
 * Builds a File path in the app's download directory, falling back to internal storage.
 */
package com.drabefen.manager.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 应用外部下载目录下的文件（目录不存在时创建，文件本身不创建）
     * 外部存储不可用时使用内部 files 目录
     */
    public static File createFile(Context context, String fileName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is not available, and then the
        // internal files directory is used.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }
}
