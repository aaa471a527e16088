/*
 * Supplies the device id and crash-log details that the upload code places in its report.
 * getUniqueId chooses an id from two keys in the default MMKV store, generates one when both are
 * empty, and saves the result under device_id. The two file readers each scan the crash log once
 * and return null or an empty string when nothing useful is found. getDownloadUrl builds an
 * archive path for a crash time from CrashLogUtil's date and directory names.
 */
package com.drabefen.manager.crash;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.drabefen.log.Logger;
import com.tencent.mmkv.MMKV;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 崩溃信息类<br>
 * 读取崩溃日志文件内容及设备唯一标识
 */
public class CrashInfo {

    private static final String TAG = "CrashInfo";
    private static final String XML_DEVICE_ID = "device_id";
    private static final String XML_A2_DEVICE_ID = "A2_device_id";
    private static final String EXCEPTION_FILTER = "Exception";

    /**
     * 获取手机唯一标识 <br>
     * 兼容其它项目可能存在的多种ID一起用的情况
     * @param context mContext
     * @return 设备唯一id
     */
    public String getUniqueId(Context context) {
        // Order of preference: the A2 id, then the saved device_id, then a generated value built
        // from the manufacturer, model, current milliseconds and the string form of a Random
        // instance.
        String deviceId = getA2DeviceId(context);
        // 兼容多个ID一起使用的情况，A2设备ID为空时取设备ID
        if(TextUtils.isEmpty(deviceId)){
            deviceId = getDeviceId(context);
        }

        if(TextUtils.isEmpty(deviceId)){
            deviceId = Build.MANUFACTURER + Build.MODEL + System.currentTimeMillis() + new Random(100000L).toString();
        }

        // Any id that differs from the A2 id is written to device_id, including a newly generated
        // one, so later calls find it in the second lookup; when the A2 id is used, nothing is
        // written.
        if(!TextUtils.isEmpty(deviceId) && !deviceId.equals(getA2DeviceId(context))){
            setDeviceId(context,deviceId);
        }
        return deviceId;
    }

    /**
     * 获取崩溃时间
     * @param crashTime 崩溃时间
     * @return 返回时间字符串yyyy-MM-dd HH:mm:ss
     */
    public String getCrashTime(long crashTime) {
        // Formats epoch milliseconds with the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return format.format(crashTime);
    }

    /**
     * 获取崩溃地址 例如：RuntimeException
     * @param crashFile 文件
     * @return 崩溃地址 例如：RuntimeException
     */
    public String getCrashAddress(File crashFile){
        String crashAddress = null;

        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(crashFile);
            bufferedReader = new BufferedReader(fileReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Only the first line containing Exception is used. The greedy pattern runs up to
                // the last Exception on that line, and of its dot-separated parts the last one
                // containing Exception is kept, so "java.lang.RuntimeException: boom" gives
                // "RuntimeException".
                if (line.contains(EXCEPTION_FILTER)) {
                    Pattern pattern = Pattern.compile(".*" + EXCEPTION_FILTER);
                    Matcher matcher = pattern.matcher(line);
                    if (matcher.find()) {
                        String crashLine = matcher.group();
                        String[] split = crashLine.split("\\.");
                        for (String s : split) {
                            if (s.contains(EXCEPTION_FILTER)) {
                                crashAddress = s;
                            }
                        }
                        return crashAddress;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {
                Logger.debug(TAG, e.toString());
            }
        }
        // Null when no line contains Exception or the file cannot be read.
        return crashAddress;
    }

    /**
     * 获取文件中的奔溃信息部分 其实就是读取内容
     * @param crashFile 文件
     * @return 奔溃部分
     */
    public String getCrashDesc(File crashFile){
        StringBuilder crashLine = new StringBuilder();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;

        try {
            fileReader = new FileReader(crashFile);
            bufferedReader = new BufferedReader(fileReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined with no separator, so the log's line breaks are lost; a read
                // failure returns whatever was read before it.
                crashLine.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return crashLine.toString();
    }

    /**
     * 获取FTP下载地址
     * @param downloadPrefix 下载地址前缀
     * @param crashTime 奔溃时间
     * @return 获取ftp下载地址
     */
    public String getDownloadUrl(String downloadPrefix, long crashTime) {
        // The prefix, date name and directory name are joined with File.separator, and ".zip" is
        // appended.
        return downloadPrefix + File.separator + CrashLogUtil.getCrashDate(crashTime)
                + File.separator + CrashLogUtil.getCrashDirName(crashTime) + ".zip";
    }

    /**
     * 保存设备的唯一标识
     * @param context  上下文
     * @param deviceId 设备id
     */
    private void setDeviceId(Context context, String deviceId) {
        // Stored in the default MMKV instance, the same store that getDeviceId and both A2 methods
        // use.
        MMKV.defaultMMKV().putString(XML_DEVICE_ID, deviceId).commit();
    }

    /**
     * 获取设备的唯一标识
     * @param context  上下文
     */
    private String getDeviceId(Context context){
        return MMKV.defaultMMKV().getString(XML_DEVICE_ID,"");
    }


    public static void setA2DeviceId(Context context, String deviceId) {
        MMKV.defaultMMKV().putString(XML_A2_DEVICE_ID, deviceId).commit();
    }

    /**
     * 获取A2设备的唯一标识
     * A2 设备的id生成方式和该设备的id生成方式不同
     * @param context 上下文
     * @return a2设备的唯一ID
     */
    public static String getA2DeviceId(Context context) {
        // Returns an empty string when no A2 id was saved, which makes getUniqueId fall back to
        // device_id.
        return MMKV.defaultMMKV().getString(XML_A2_DEVICE_ID,"");
    }
}
