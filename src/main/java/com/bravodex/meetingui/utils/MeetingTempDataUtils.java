/*
 * Deletes every file in the folder holding the last photo target, located through MediaUtils'
 * stored URI. Nothing happens if takePhoto has not run in this process.
 */
package com.bravodex.meetingui.utils;

import android.net.Uri;

import java.io.File;

/**
 * 会议中产生的临时数据，退会时清理
 */
public class MeetingTempDataUtils {

    /**
     * 删除拍照留下的临时图片
     */
    public static void cleanTempData() {
        Uri uri = MediaUtils.getTakePhotoUri();
        if (uri == null || uri.getPath() == null) {
            return;
        }
        File dir = new File(uri.getPath()).getParentFile();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Delete results are ignored; a failed deletion leaves that file in place.
            file.delete();
        }
    }
}
