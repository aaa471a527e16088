/*
 * Reports the most recently recorded crash to an analysis server. uploadCrashInfo needs mounted
 * external storage and a stored crash time. It first unpacks non-empty zip archives from the cache
 * directory into the crash directory, then requires a log file whose name is derived from that
 * crash time. Server settings live in three fields that setNetConfig fills lazily, from the
 * parameter object or from an XML asset. getCrashInfo gathers the report fields through
 * CrashInfoUtil and CrashLogUtil, buildCrashJson serialises them, and postCrashRequest sends them
 * as a form field with an asynchronous OkHttp call.
 */
package com.drabefen.manager.crash;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.zeroturnaround.zip.ZipUtil;

public class CrashInfoUpload {

    private static final String TAG = "CrashHandler";

    /**
     * Together with the next two fields, set only by setNetConfig and kept across calls, so after
     * a successful load later uploads skip reading the config again.
     */
    private String ftpDir;
    private String appKey;
    private String hstAnalysis;

    /**
     * Each step that cannot go on logs the reason and returns silently; nothing is thrown to the
     * caller, and the network result arrives later on an OkHttp callback.
     */
    public void uploadCrashInfo(Context context, String file, CrashUploadParam param) {
        if (!isExistSd()) {
            Log.i(TAG, "sd is not exist!");
            return;
        }
        // A value of -1 comes back when no crash time was ever saved, which counts as "nothing to
        // report".
        long crashTime = CrashLogUtil.getCrashTime(context);
        Log.i(TAG, "getCrashTime : " + crashTime);
        if (crashTime < 0) {
            Log.i(TAG, "crashTime < 0 return");
            return;
        }
        // Gives a name in the form crash-yyyy-MM-dd-HH-mm-ss.log, so the log must have been
        // written under the same second-resolution time that was stored.
        String fileName = CrashLogUtil.getCrashFileName(crashTime);
        final File crashLogFile = new File(CrashHandler.FSMEETING_CRASH_DIR + File.separator + fileName);
        File crashLogCacheDir = new File(CrashHandler.FSMEETING_CACHE_DIR);
        // Unpacking happens before the existence check below, so a log that only arrived inside a
        // cached archive can still satisfy that check.
        if (crashLogCacheDir.exists() && crashLogCacheDir.isDirectory()) {
            File[] cacheFiles = crashLogCacheDir.listFiles();
            if (cacheFiles == null) {
                Log.i(TAG, "crashLogZipDir listFile null so return");
                return;
            }
            for (int i = 0; i < cacheFiles.length; i++) {
                File tempFile = cacheFiles[i];
                if (tempFile.isFile()) {
                    // Any file whose name contains "zip" anywhere qualifies, not only a suffix;
                    // empty files are skipped and left in the cache.
                    if (tempFile.getName().contains("zip") && tempFile.length() > 0) {
                        try {
                            ZipUtil.unpack(tempFile, new File(CrashHandler.FSMEETING_CRASH_DIR));
                            Log.e(TAG, "unzip : " + tempFile.getName());
                        } catch (Exception e) {
                            Log.e(TAG, "unzip : failed" + e);
                        }
                        // The archive is removed whether or not unpacking succeeded, so a broken
                        // archive is not tried again on the next upload.
                        tempFile.delete();
                    }
                }
            }
        }
        if (!crashLogFile.exists()) {
            Log.e(TAG, "crashLogFile do not exists ");
            return;
        }
        // If either value is missing, the whole config is read again, and every field setNetConfig
        // assigns is overwritten.
        if (TextUtils.isEmpty(hstAnalysis) || TextUtils.isEmpty(appKey)) {
            setNetConfig(context, file, param);
        }
        // Only the server base URL is required here; an empty appKey still lets the report go out.
        if (TextUtils.isEmpty(hstAnalysis)) {
            Log.e(TAG, "hstAnalysis is empty, so return");
            return;
        }
        AnalysisCrashInfo info = getCrashInfo(context, crashLogFile);

        String crashmsg = buildCrashJson(info);
        Log.e(TAG, crashmsg);
        logCompleteMsg(crashmsg);
        if (TextUtils.isEmpty(crashmsg)) {
            Log.e(TAG, "crash msg is null, so return");
            return;
        }
        postCrashRequest(crashmsg);
    }

    /**
     * Android log entries have a length limit, so the message is written in 2000-character slices
     * tagged CompleteMsg___0, CompleteMsg___1 and so on. For a 4500-character message the slices
     * are 0-2000, 2000-4000 and 4000-4500. The loop stops after 100 slices, so at most 200000
     * characters are logged, and an empty message logs one empty slice.
     */
    private void logCompleteMsg(String crashmsg) {
        final int slicelen = 2000;
        int len = crashmsg.length();
        int start = 0;
        int end = slicelen;
        for (int i = 0; i < 100; i++) {
            if (len <= end) {
                Log.e("CompleteMsg___" + i, crashmsg.substring(start, len));
                break;
            }
            else {
                Log.e("CompleteMsg___" + i, crashmsg.substring(start, end));
                start = end;
                end += slicelen;
            }
        }
    }

    /**
     * The endpoint is hstAnalysis with /postCrashInfo appended, so the configured base URL must
     * not end with a slash. The JSON travels as the single form field "content".
     */
    private void postCrashRequest(String crashmsg) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("content", crashmsg);
        FormBody body = builder.build();
        Request.Builder builder1 = new Request.Builder();
        builder1.url(hstAnalysis + "/postCrashInfo");
        builder1.post(body);
        builder1.addHeader("connection", "close");
        Log.d(TAG, "start to report to analysis, url : " + hstAnalysis);
        runRequest(builder1.build());
    }

    /**
     * A new client is built for each request. enqueue returns at once, and the callbacks run on an
     * OkHttp worker thread.
     */
    private void runRequest(Request request) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient client = builder.build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e(TAG, "success" + response.toString());
                // Closing the body releases the underlying connection; the response content itself
                // is never read.
                response.body().close();
                call.cancel();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "failure", e);
                call.cancel();
            }
        });
    }

    /**
     * When a parameter object is given, it supplies all three values and the asset is not read.
     * Otherwise the asset named by file is parsed as XML, and any element named ftpDir, appKey or
     * hstAnalysis, at any depth, sets the matching field from its text. A later element with the
     * same name overwrites an earlier one. On a parse or read error, the fields assigned so far
     * keep their values and the rest stay unchanged.
     */
    private void setNetConfig(Context context, String file, CrashUploadParam param) {
        if (param != null) {
            ftpDir = param.ftpCrashDir;
            appKey = param.appkey;
            hstAnalysis = param.analysisBaseUrl;
        } else {
            InputStream is = null;
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                AssetManager assets = context.getAssets();
                is = assets.open(file);
                parser.setInput(is, "utf-8");
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            String nodeName = parser.getName();
                            if (nodeName.equals("ftpDir")) {
                                ftpDir = parser.nextText();
                            }
                            else if (nodeName.equals("appKey")) {
                                appKey = parser.nextText();
                            }
                            else if (nodeName.equals("hstAnalysis")) {
                                hstAnalysis = parser.nextText();
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }
                    event = parser.next();
                }
            } catch (Exception e) {
                Log.e(TAG, "", e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.e(TAG, "", e);
                    }
                }
            }
        }
    }

    /**
     * JSONObject.put with a null value removes the key, so a missing field such as a null
     * crashAddress is left out of the JSON instead of being sent as null.
     */
    private String buildCrashJson(AnalysisCrashInfo info) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appkey", info.getAppKey());
            jsonObject.put("version", info.getVersion());
            jsonObject.put("deviceId", info.getDeviceId());
            jsonObject.put("time", info.getTime());
            jsonObject.put("crashAddress", info.getCrashAddress());
            jsonObject.put("crashFile", info.getCrashFile());
            jsonObject.put("crashDesc", info.getCrashDesc());
            jsonObject.put("downloadURL", info.getDownloadURL());
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }
        return jsonObject.toString();
    }

    /**
     * The crash time is read from MMKV again, and that same value drives both the formatted time
     * and the download URL path.
     */
    private AnalysisCrashInfo getCrashInfo(Context context, File LogFile) {
        AnalysisCrashInfo info = new AnalysisCrashInfo();
        CrashInfoUtil crashInfoUtil = new CrashInfoUtil();
        info.setAppKey(appKey);
        info.setVersion(CrashLogUtil.getAppVersionName());
        info.setDeviceId(crashInfoUtil.getUniqueId(context));
        long crashTime = CrashLogUtil.getCrashTime(context);
        info.setTime(crashInfoUtil.getCrashTime(crashTime));
        info.setCrashAddress(crashInfoUtil.getCrashAddress(LogFile));
        info.setCrashFile(LogFile.getAbsolutePath());
        info.setCrashDesc(crashInfoUtil.getCrashDesc(LogFile));
        info.setDownloadURL(crashInfoUtil.getDownloadUrl(ftpDir, crashTime));
        return info;
    }

    private boolean isExistSd() {
        boolean exist = false;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            exist = true;
        }
        return exist;
    }

}
