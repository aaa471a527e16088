/*
 * Downloads an APK with the shared OkHttp client and writes it into the given file. An invalid URL
 * fails synchronously on the caller's thread and onStart is never called. Otherwise onStart runs
 * on the caller's thread. onProgress, onSuccess and onFail are then posted to the main looper from
 * OkHttp's thread.
 */
package com.drabefen.fastmeetingcloud.model;

import android.os.Handler;
import android.os.Looper;

import com.drabefen.fastmeetingcloud.callback.DownloadAPKCallback;
import com.drabefen.log.Logger;
import com.drabefen.manager.util.OkhttpClientUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 安装包下载：在网络线程写文件，进度和结果回到主线程
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private DownloadManager() {
    }

    public static void downloadAPK(String url, File apkFile, DownloadAPKCallback callback) {
        Request request;
        try {
            // OkHttp's Builder.url throws IllegalArgumentException for a malformed or non-HTTP
            // URL. That is why onFail can arrive here before any onStart.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "illegal url " + url);
            callback.onFail();
            return;
        }
        callback.onStart();
        OkhttpClientUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error(TAG, "download fail", e);
                MAIN_HANDLER.post(callback::onFail);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response body on every path, including early
                // failure and IOException.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        MAIN_HANDLER.post(callback::onFail);
                        return;
                    }
                    // contentLength is -1 when the server sends no length. In that case the total
                    // > 0 check below suppresses progress updates, and only success or failure is
                    // reported.
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    // FileOutputStream truncates any existing file at apkFile before writing.
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apkFile)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                // Example: 4096 of 8192 bytes gives 50. lastPercent posts a value
                                // only when it changes, so there are at most 101 progress posts,
                                // not one per 8 KB chunk.
                                int percent = (int) (done * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    MAIN_HANDLER.post(() -> callback.onProgress(percent));
                                }
                            }
                        }
                    }
                    // Posted after the file stream has closed, so the file is fully written when
                    // onSuccess runs.
                    MAIN_HANDLER.post(() -> callback.onSuccess(apkFile));
                } catch (IOException e) {
                    Logger.error(TAG, "write apk fail", e);
                    MAIN_HANDLER.post(callback::onFail);
                }
            }
        });
    }
}
