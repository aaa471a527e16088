/*
 * Builds the individual fields of a crash report: a device id kept across runs, a formatted crash
 * time, the exception name and the full text read from a log file, and the expected archive path.
 * Device ids are kept in the default MMKV instance under two keys. The value set through
 * setA2DeviceId takes precedence over the one this class generates and saves.
 */
package com.drabefen.manager.crash;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mmkv.MMKV;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrashInfoUtil {

    private static final String TAG = "CrashInfoUtil";
    private static final String EXCEPTION_FILTER = "Exception";
    private static final String XML_DEVICE_ID = "device_id";
    private static final String XML_A2_DEVICE_ID = "A2_device_id";

    public String getVersion() {
        return CrashLogUtil.getAppVersionName();
    }

    /**
     * Lookup order is the A2 id, then the saved device_id, then a new id made from manufacturer,
     * model, current millis and a random number from 0 to 99999. The result is written to
     * device_id unless it equals the A2 id. A generated id is therefore reused on later calls, and
     * once an A2 id exists nothing is written.
     */
    public String getUniqueId(Context context) {
        String a2DeviceId = getA2DeviceId(context);
        String deviceId = a2DeviceId;
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getDeviceId(context);
        }

        boolean isBlankDeviceId = TextUtils.isEmpty(deviceId);
        if (isBlankDeviceId) {
            deviceId = Build.MANUFACTURER + Build.MODEL + System.currentTimeMillis() + new Random().nextInt(100000);
        }

        if (!TextUtils.isEmpty(deviceId)
                && !deviceId.equals(a2DeviceId)) {
            setDeviceId(context, deviceId);
        }
        return deviceId;
    }

    private void setDeviceId(Context context, String deviceId) {
        MMKV.defaultMMKV().putString(XML_DEVICE_ID, deviceId).commit();
    }

    private String getDeviceId(Context context) {
        return MMKV.defaultMMKV().getString(XML_DEVICE_ID, "");
    }

    public static void setA2DeviceId(Context context, String deviceId) {
        MMKV.defaultMMKV().putString(XML_A2_DEVICE_ID, deviceId).commit();
    }

    public static String getA2DeviceId(Context context) {
        return MMKV.defaultMMKV().getString(XML_A2_DEVICE_ID, "");
    }

    /**
     * Formats epoch milliseconds in the device's default time zone and locale.
     */
    public String getCrashTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return format.format(time);
    }

    /**
     * Returns the simple name of the first exception found in the log, or null if no line matches
     * or the file cannot be read.
     */
    public String getCrashAddress(File crashFile) {
        String crashAddress = null;
        FileReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStreamReader = new FileReader(crashFile);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                boolean flag = false;
                // The greedy pattern matches from the line start up to the last "Exception" in the
                // line. For "java.lang.IllegalStateException: boom" the match is
                // "java.lang.IllegalStateException".
                String pattern = ".*Exception";
                boolean isExceptionContains = line.contains(EXCEPTION_FILTER);
                Pattern r = Pattern.compile(pattern);
                Matcher m = r.matcher(line);
                flag = isExceptionContains && m.find();
                if (flag) {
                    String msg = m.group();
                    // Splitting that match on dots gives java, lang and IllegalStateException, and
                    // the last piece containing "Exception" becomes the result.
                    String[] split = msg.split("\\.");
                    // the last piece containing "Exception" wins
                    for (int i = 0; i < split.length; i++) {
                        String crashPiece = split[i];
                        if (crashPiece.contains(EXCEPTION_FILTER)) {
                            crashAddress = crashPiece;
                        }
                    }
                    // Only the first matching line is used; the rest of the file is ignored.
                    break;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }
        }
        return crashAddress;
    }

    /**
     * Lines are joined without separators, so line breaks are lost. On a read error, whatever was
     * read so far is returned, possibly an empty string.
     */
    public String getCrashDesc(File crashFile) {
        StringBuilder sb = new StringBuilder();
        FileReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStreamReader = new FileReader(crashFile);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Produces ftpDir/yyyy-MM-dd/<crash dir name>.zip, with ftpDir concatenated as given. It must
     * match the name getCrashDirName produces for the same time.
     */
    public String getDownloadUrl(String ftpDir, long time) {
        return ftpDir + File.separator +
               CrashLogUtil.getCrashDate(time) + File.separator +
                CrashLogUtil.getCrashDirName(time) + ".zip";
    }
}
