/*
 * Stores the feature configuration as JSON in a file in the config directory and copies its
 * features into an in-memory map for the meeting core. obtainLocalConfig sends the request on an
 * io thread and rewrites the file only when the answer says the saved copy is not the latest. It
 * then reloads from the file, so the core map follows the file and not the raw response. File
 * reads, writes, deletes and map updates all share the instance lock. freshFeatureVersion deletes
 * the file, after which getFeatureVersion returns an empty string.
 */
package com.drabefen.sdk.configcenter;

import com.drabefen.sdk.kit.logger.Log;
import com.drabefen.sdk.repository.NetRepository;
import com.drabefen.sdk.repository.bean.ConfigLocalDto;
import com.drabefen.sdk.utils.CommonConstants;
import com.drabefen.sdk.utils.IoUtils;
import com.drabefen.sdk.utils.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * 本地功能配置：保存在配置目录的文件中，请求时带上其功能版本，服务器判断是否为最新
 */
public class ConfigModel {

    private static final String TAG = "ConfigModel";
    private static final String LOCAL_CONFIG_FILE = "local_feature.json";

    private static final ConfigModel INSTANCE = new ConfigModel();

    /**
     * 当前交给会议核心使用的功能项
     */
    private final Map<String, String> coreFeatures = new HashMap<>();

    public static ConfigModel getInstance() {
        return INSTANCE;
    }

    private ConfigModel() {
    }

    /**
     * 删除保存的配置，下次请求时服务器返回完整配置
     */
    public synchronized void freshFeatureVersion() {
        File file = getFile();
        // A failed delete is only logged; the old file stays, and its version is still reported.
        if (file.exists() && !file.delete()) {
            Log.error(TAG, "delete local config failed");
        }
    }

    /**
     * 已保存配置的功能版本，没有时为空串
     */
    public String getFeatureVersion() {
        // Reads and parses the whole file on every call, with no caching. A missing file or a
        // config with a null version gives an empty string.
        ConfigLocalDto config = getLocalConfigFromFile();
        return config == null || config.getFeatureVersion() == null ? "" : config.getFeatureVersion();
    }

    public synchronized ConfigLocalDto getLocalConfigFromFile() {
        File file = getFile();
        if (!file.exists()) {
            return null;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // The buffer is sized to the file length and filled by one read. Math.max keeps the
            // length non-negative if read returns -1.
            byte[] data = new byte[(int) file.length()];
            int length = inputStream.read(data);
            return JsonUtils.parseJson(new String(data, 0, Math.max(length, 0), StandardCharsets.UTF_8),
                    ConfigLocalDto.class);
        } catch (IOException e) {
            Log.error(TAG, "read local config failed: " + e.getMessage());
            return null;
        } finally {
            IoUtils.closeIo(inputStream);
        }
    }

    public synchronized void setLocalConfigToFile(ConfigLocalDto config) {
        FileOutputStream outputStream = null;
        try {
            // This FileOutputStream constructor truncates the file, so each save replaces the
            // previous content in full.
            outputStream = new FileOutputStream(getFile());
            outputStream.write(JsonUtils.toJsonString(config).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.error(TAG, "write local config failed: " + e.getMessage());
        } finally {
            IoUtils.closeIo(outputStream);
        }
    }

    /**
     * 以该配置的功能项替换会议核心当前使用的功能项，null 时不变
     */
    public synchronized void setToFrameCore(ConfigLocalDto config) {
        if (config == null || config.getFeatures() == null) {
            return;
        }
        // The map is cleared before the copy, so features absent from the new config do not stay
        // behind from the old one.
        coreFeatures.clear();
        coreFeatures.putAll(config.getFeatures());
        Log.debug(TAG, "setToFrameCore: " + coreFeatures);
    }

    /**
     * 向服务器请求功能配置（带上已保存配置的功能版本），不是最新时先保存，再把保存的配置交给会议核心；
     * 请求失败时沿用已保存的配置
     */
    public void obtainLocalConfig() {
        // defer creates the request only when it is subscribed, so building it also runs on the io
        // scheduler.
        Observable.defer(() -> new NetRepository().localConfig())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    // Only code 0 counts as success. Any other code is treated like an empty
                    // result, and the saved file is used unchanged.
                    ConfigLocalDto config = response.getCode() == 0 ? response.getResult() : null;
                    if (config != null && !config.isLatest()) {
                        setLocalConfigToFile(config);
                    }
                    // The core map is refreshed from the file on both the success and the error
                    // path, even when nothing new was saved. This runs on the io thread.
                    setToFrameCore(getLocalConfigFromFile());
                }, throwable -> {
                    Log.error(TAG, "obtain local config failed: " + throwable.getMessage());
                    setToFrameCore(getLocalConfigFromFile());
                });
    }

    private File getFile() {
        return new File(CommonConstants.getConfigDir(), LOCAL_CONFIG_FILE);
    }
}
