package com.ixrodor.meeting.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.ixrodor.meeting.MeetingModule;

import java.text.DecimalFormat;

/**
 * Static helpers for shareable file types, memory- or screen-bounded bitmap decoding, and size
 * formatting.
 */
public class FileShareUtils {
    //Image support
    private static String[] supportImg = {".jpg", ".jpeg", ".png", ".bmp", ".ico", ".gif"};
    //other support
    private static String[] supportOther = {".txt", ".pdf", ".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".csv"};

    private FileShareUtils() {
    }

    /**
     * Change fileGuid to file path reference format
     *
     * @param fileGuid
     * @return
     */
    public static String changeFileGuidForPath(String fileGuid) {
        // Parts are joined inside braces, with a dash before parts 1, 2, 3 and 5. For example,
        // "a,b,c,d,e,f" becomes "{a-b-c-de-f}". A null guid throws.
        String[] strings = fileGuid.split(",");
        StringBuilder stringBuilder = new StringBuilder("{");
        for (int i = 0; i < strings.length; i++) {
            if (i == 1 || i == 2 || i == 3 || i == 5) {
                stringBuilder.append("-");
                stringBuilder.append(strings[i]);
            } else {
                stringBuilder.append(strings[i]);
            }
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * Determine whether the specified bitmap picture type is supported
     *
     * @param filePath Picture path
     * @return
     */
    public static boolean isSupportImageType(String filePath) {
        // Null is handled only here; isSupportFileType itself throws on null.
        if (filePath == null) {
            return false;
        }
        return isSupportFileType(filePath) == 1;
    }

    /**
     * Get the document type, whether it supports Sharing
     *
     * @param filePath Path
     * @return 0: not support image; 1 : image; 2 txt,pdf,ppt,doc
     */
    public static int isSupportFileType(String filePath) {
        // Matching is on the lowercased suffix including the dot, so "PHOTO.JPG" is an image and
        // "xpng" matches nothing.
        filePath = filePath.toLowerCase();
        for (String aSupportImg : supportImg) {
            if (filePath.endsWith(aSupportImg)) {
                return 1;
            }
        }
        for (String aSupportOther : supportOther) {
            if (filePath.endsWith(aSupportOther)) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Through memory size to calculate the original meaning of the size of the figure, avoid memory overflow
     *
     * @param filePath Absolute path to the image
     * @return
     */
    public static Bitmap decodeSampledBitmapFromFileForMemory(String filePath) {
        // First decode with inJustDecodeBounds = true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode returns no bitmap; it only fills outWidth and outHeight for the sample
        // calculation.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateSampleForMemory(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Calculated against 1/16 of the maximum heap capacity
     *
     * @param outWidth
     * @param outHeight
     * @return
     */
    public static int calculateSampleForMemory(int outWidth, int outHeight) {

        Log.i("WhiteBoard", "max: " + Runtime.getRuntime().maxMemory() +
            " total: " + Runtime.getRuntime().totalMemory() +
            " free: " + Runtime.getRuntime().freeMemory());
        long memory = Runtime.getRuntime().maxMemory();
        // The budget is 1/16 of the max heap, and long arithmetic keeps 4*w*h from overflowing
        // int. Example: a 256 MB heap gives 16,777,216 bytes. A 4000x3000 image needs 48,000,000,
        // and at 2000x1500 it needs 12,000,000, so the sample is 2.
        long maxMemory = memory / 16;
        long sample = 1;
        long width = outWidth;
        long height = outHeight;
        //Halve until the 4-byte-per-pixel bitmap fits into 1/16 of the max heap
        while (4 * width * height > maxMemory) {
            width = width / 2;
            height = height / 2;
            sample = sample * 2;
        }
        return (int) sample;
    }

    /**
     * To determine the original meaning of the size of the image size to fit the screen, avoid screen deformation
     *
     * @param filePath Absolute path to the image
     * @return
     */
    public static Bitmap decodeSampledBitmapFromFileForRect(String filePath) {
        // First decode with inJustDecodeBounds = true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // The sample is chosen against the default display's metrics, not against the view that
        // will show the bitmap.
        options.inSampleSize = calculateSampleForScreen(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * The zoom
     *
     * @param outWidth
     * @param outHeight
     * @return
     */
    public static int calculateSampleForScreen(int outWidth, int outHeight) {
        WindowManager wm = (WindowManager) MeetingModule.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        long sample = 1;
        long width = outWidth;
        long height = outHeight;
        //Halve while the image height exceeds the screen width or the image width exceeds the screen height
        while (height > dm.widthPixels || width > dm.heightPixels) {
            width = width / 2;
            height = height / 2;
            sample = sample * 2;
        }
        return (int) sample;
    }

    public static String formatSize(long size) {
        String unit = "B"; //Default unit is byte (byte)
        double length;
        //Set to two decimal places
        DecimalFormat df = new DecimalFormat("#.00");
        // Band limits are powers of 1024. For example, 1536 gives "1.50KB" and 500 gives
        // "500.00B". Each band's value is at least 1, so the "#.00" pattern always shows a leading
        // digit.
        if (size <= 0) {
            return "0" + unit;
        } else if (size < 1024L) { //Below 1024 bytes, displays "XB"
            return df.format((double) size) + unit;
        } else if (size < 1048576L) { // Unit - convert the "XKB" "1024 - 1024 * 1024"
            length = size / 1024.0;
            return df.format(length) + "KB";
        } else if (size < 1073741824L) {// Unit - convert the "XMB" "1024 * 1024 - 1024 * 1024 * 1024"
            length = size / 1048576.0;
            return df.format(length) + "MB";
        } else { //Unit - convert the "XG"  >=1024 * 1024 * 1024
            length = size / 1073741824.0;
            return df.format(length) + "GB";
        }
    }


}
