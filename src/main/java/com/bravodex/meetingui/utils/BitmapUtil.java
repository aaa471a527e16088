/*
 * Saves a bitmap to the device gallery and tells the user by toast whether it worked, through one
 * of two routes. saveImageToGallery writes a JPEG itself under a fixed folder on external storage,
 * registers it with MediaStore, and asks the media scanner to index it. saveToGallery builds a
 * timestamped name and leaves the writing to BitmapUtils.saveBmp.
 */
package com.bravodex.meetingui.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ixrodor.meeting.utils.BitmapUtils;
import com.bravodex.meetingui.Log;
import com.bravodex.meetingui.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @ClassName: BitmapUtil
 * @Description: 图片工具类
 */
public class BitmapUtil {
    private static final String TAG = "BitmapUtil";
    private static final String FILE_NAME = "hst_screenshot";

    /**
     * 保存图片到相册
     *
     * @param context
     * @param bmp
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        //  判断文件夹是否存在，不存在就创建。
        File dir = new File(Environment.getExternalStorageDirectory(), FILE_NAME);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The name is the epoch-millisecond count plus ".jpg". The same string is passed below as
        // the gallery title.
        String appDir = System.currentTimeMillis() + ".jpg";
        // 保存图片文件
        File file = new File(dir, appDir);
        //  创建文件流
        try (FileOutputStream fos = new FileOutputStream(file)) {
            //  创建Bitmap类压缩
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            //  将流刷新
            fos.flush();
            //  关闭资源
            fos.close();
        } catch (FileNotFoundException e) {
            // Reached when the file cannot be opened for writing. The return skips the MediaStore
            // insert, the scan broadcast and the success toast.
            Log.d(TAG, " FileNotFoundException" + e.getMessage());
            e.printStackTrace();
            ToastUtils.shortToast(context, R.string.meetingui_save_fail);
            return;
        } catch (IOException e) {
            // A failed compress or flush also ends the method after the failure toast.
            Log.d(TAG, " IOException " + e.getMessage());
            e.printStackTrace();
            ToastUtils.shortToast(context, R.string.meetingui_save_fail);
            return;
        }
        // 保存图片后发送广播通知更新数据库
        try {
            // This adds a separate gallery entry titled with the file name. It is attempted only
            // after the write above succeeded; a missing file lands in the catch below.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), appDir, null);
        } catch (FileNotFoundException e) {
            // A failed insert is only logged. The file stays on disk, and the broadcast and
            // success toast still follow.
            Log.d(TAG, " FileNotFoundException" + e.getMessage());
            e.printStackTrace();
        }
        Log.d(TAG, "over");
        // The scan request points at the written path, so the media scanner indexes the saved
        // file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
        ToastUtils.shortToast(context, R.string.meetingui_shared_screenshot_saved_album);
    }


    public static void saveToGallery(Context context, Bitmap bitmap) {
        // The pattern yields a 17-digit stamp running from the year down to milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        String fileName = "hst_vnc_" + sdf.format(new Date()) + ".jpg";

        // The success toast depends only on saveBmp returning true.
        if (BitmapUtils.saveBmp(context, bitmap, fileName)) {
            ToastUtils.shortToast(context, R.string.meetingui_shared_screenshot_saved_album);
        } else {
            ToastUtils.shortToast(context, R.string.meetingui_save_fail);
        }

    }
}
