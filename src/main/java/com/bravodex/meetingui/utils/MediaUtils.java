/*
 * Launches camera capture or a gallery pick for a result and turns the returned URI into a file
 * path. takePhoto remembers its target in a static file URI. getTakePhotoUri returns it for
 * reading the result, and MeetingTempDataUtils uses it to find the cache folder. getImagePath
 * returns file URIs' paths directly and queries the media DATA column for others.
 */
package com.bravodex.meetingui.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 拍照 / 相册选图，供白板打开本地图片
 */
public class MediaUtils {
    /**
     * Holds only the latest capture target; each takePhoto overwrites it.
     */
    private static Uri takePhotoUri;

    /**
     * 拍照的图片放在应用缓存目录下，相机经 FileProvider 写入；getTakePhotoUri 仍是文件路径
     */
    public static void takePhoto(Activity activity, int requestCode) {
        File dir = getTempDir(activity);
        // Millisecond timestamps keep successive photos in the same folder distinct.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        takePhotoUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera receives a FileProvider content URI, since file URIs cannot be shared with
        // other apps on newer Android. The authority must match the provider declared for this
        // package.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        // Lets the camera app write into the provided URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static Uri getTakePhotoUri() {
        return takePhotoUri;
    }

    public static File getTempDir(Context context) {
        File dir = new File(context.getCacheDir(), "meeting_photo");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * content:// 取媒体库里的文件路径，file:// 直接取路径
     */
    public static String getImagePath(Context context, Uri uri) {
        // A null URI gives a null path.
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        // Returns null when the cursor is null or empty. getColumnIndexOrThrow's
        // IllegalArgumentException for a missing DATA column is caught and also yields null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return path;
    }
}
