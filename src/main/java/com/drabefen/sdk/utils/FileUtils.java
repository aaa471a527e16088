/*
 * Reads a raw XML resource into a flat map from element name to trimmed text. readAssetNetworkXml
 * opens the resource stream, hands it to parseNetworkXml and closes it through IoUtils.closeIo in
 * every case. If opening or parsing throws out to it, it logs and returns an empty map, so callers
 * never receive null. parseNetworkXml walks pull-parser events holding only the latest start-tag
 * name and its text, so values come from leaf elements only.
 */
package com.drabefen.sdk.utils;

import android.content.Context;
import android.util.Xml;

import com.drabefen.sdk.kit.logger.Log;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件工具
 */
public final class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /**
     * 读取 raw 资源中的默认地址配置 network.xml
     *
     * @return 元素名 -> 文本
     */
    public static Map<String, String> readAssetNetworkXml(Context context, int xmlResId) {
        // Declared outside the try so the finally block can close it even when openRawResource
        // throws; closeIo accepts the null left in that case.
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().openRawResource(xmlResId);
            return parseNetworkXml(inputStream);
        } catch (Exception e) {
            Log.error(TAG, "read network xml failed: " + e.getMessage());
            return new HashMap<>();
        } finally {
            IoUtils.closeIo(inputStream);
        }
    }

    /**
     * 每个只含文本的元素以元素名为键保存其文本（去掉首尾空白）。含子元素的元素（如根元素 network）
     * 只作为容器；同名元素以后出现的为准。xml 格式错误时返回错误之前读到的内容。
     */
    public static Map<String, String> parseNetworkXml(InputStream inputStream) {
        Map<String, String> result = new HashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "utf-8");
            String name = null;
            String text = null;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    name = parser.getName();
                    // Text starts empty so an element with no text, such as <a></a>, is stored as
                    // "" and trim on the put below never sees null.
                    text = "";
                } else if (eventType == XmlPullParser.TEXT && name != null) {
                    text = parser.getText();
                } else if (eventType == XmlPullParser.END_TAG) {
                    // A child's end tag clears name, so a container's own end tag finds name null
                    // and is skipped. For <network><a>x</a></network> this stores only a -> "x".
                    if (name != null && name.equals(parser.getName())) {
                        result.put(name, text.trim());
                    }
                    // Cleared on every end tag so that whitespace between elements is not captured
                    // as text for a name that has already closed.
                    name = null;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.error(TAG, "network xml error: " + e.getMessage());
        }
        // Entries put before an exception are kept, so a malformed file gives a partial map rather
        // than an empty one.
        return result;
    }
}
