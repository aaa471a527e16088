/*
 * Reads a raw config resource into one string and returns the product ID, product name and client
 * version from the client config held by ConfConfig.
 */
package com.drabefen.sdk.utils;

import android.content.Context;

import com.drabefen.nativeapi.interfaces.ConfConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 获取client_config.xml配置文件的信息
 */
public class ClientConfigUtils {
    /**
     * 将配置文件读取转换成字符串
     */
    public static String readConfigToString(Context context, int configResId) {
        StringBuilder builder = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(context.getResources()
                    .openRawResource(configResId)));
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are appended without separators, so line breaks are dropped: "<a>" and
                // "<b>" on two lines become "<a><b>".
                builder.append(line);
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    /**
     * 获取产品ID
     */
    public static String getProductId() {
        return ConfConfig.getInstance().readClientConfig().strProductID;
    }

    /**
     * 获取产品名称
     */
    public static String getProductName() {
        return ConfConfig.getInstance().readClientConfig().strProductName;
    }

    /**
     * 获取client_config.xml设置的app版本
     */
    public static String getClientConfigAPPVersion() {
        return ConfConfig.getInstance().readClientConfig().strClientVersion;
    }
}
