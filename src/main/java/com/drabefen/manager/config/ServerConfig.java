/*
 * Stores server addresses in the MMKV store "servers": a string set of public-cloud server names,
 * plus one string entry per address key. initSharePreference seeds the store from the client
 * config's default servers and from the text of each tag in a raw XML resource. getAddress reads a
 * key from the store and, when it is missing, scans the raw resource chosen by setRawId.
 * updateAddress passes a new address map to the SDK ServerManager, writes the changed entries back
 * and keeps the map in addressList for getAddressList.
 */
package com.drabefen.manager.config;

import android.content.Context;
import android.util.Xml;

import com.drabefen.manager.application.ApplicationInstance;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.tencent.mmkv.MMKV;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ServerConfig {

    /**
     * 公有云服务器
     */
    private static final String PUBLIC_CLOUD = "public";

    /**
     * 私部服务器
     */
    private static final String PRIVATE_CLOUD = "private";

    private static final String DEFAULT_XML_NAME = "servers";

    /**
     * Holds the last map from updateAddress or loadServerPreferences; it is null until one of them
     * runs.
     */
    private static Map<String, String> addressList;

    /**
     * The raw resource that getAddress scans on a store miss; it must be set through setRawId
     * first.
     */
    private static int rawId;

    /**
     * 将默认服务器及raw资源中的地址写入MMKV
     */
    public static void initSharePreference(Context context, int rawResId) {

        MMKV mmkv = MMKV.mmkvWithID(DEFAULT_XML_NAME, Context.MODE_PRIVATE);

        String[] defaultServer = ConfConfig.getInstance().readClientConfig().lsDefServer;

        // Merges into the stored set instead of replacing it, so names already present stay and
        // duplicates collapse.
        Set<String> defaultServerSet = mmkv.getStringSet(PUBLIC_CLOUD, new HashSet<>());

        for (String serverName : defaultServer) {
            defaultServerSet.add(serverName);
        }

        mmkv.putStringSet(PUBLIC_CLOUD, defaultServerSet);

        try (InputStream inputStream = context.getResources().openRawResource(rawResId)) {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "utf-8");

            int eventType = xmlPullParser.getEventType();
            // Every start tag other than network and FRONT has its text written under the tag
            // name, overwriting any stored value; for example, <KEY>addr</KEY> puts KEY=addr.
            while(eventType != XmlPullParser.END_DOCUMENT) {
                // 如果结束则跳出
                switch(eventType){
                    //开始事件
                    case XmlPullParser.START_TAG:
                        //获取解析器当前指向的元素的名称
                        String name = xmlPullParser.getName();

                        //跳过无用的network、FRONT两个标签
                        if (name.equals("network")) {
                            break;
                        }

                        if (name.equals("FRONT")) {
                            break;
                        }

                        mmkv.putString(name, xmlPullParser.nextText());

                        break;
                }
                eventType = xmlPullParser.next();

            }
        } catch (XmlPullParserException xmlPullParserException) {
            xmlPullParserException.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
            // Only a FileNotFoundException switches to the NetworkConfig.CONFIG_MAP entries; a
            // parse error keeps whatever was written before it.
            if (ioException instanceof FileNotFoundException) {
                for (Map.Entry<String, String> stringStringEntry : NetworkConfig.CONFIG_MAP.entrySet()) {
                    mmkv.putString(stringStringEntry.getKey(), stringStringEntry.getValue());
                }
            }
        }
    }

    public static void setRawId(int rawId) {
        ServerConfig.rawId = rawId;
    }

    public static Set<String> getPublicCloudSet(Context context) {
        return MMKV.mmkvWithID(DEFAULT_XML_NAME, Context.MODE_PRIVATE).getStringSet(PUBLIC_CLOUD, new HashSet<>());
    }


    /**
     * Reads the stored set, adds the address and writes the whole set back; an address already
     * present leaves the set unchanged.
     */
    public static void addPublicCloudServer(Context context, String serverAddress) {
        MMKV mmkv = MMKV.mmkvWithID(DEFAULT_XML_NAME, Context.MODE_PRIVATE);
        Set<String> storageSet = mmkv.getStringSet(PUBLIC_CLOUD, new HashSet<>());
        storageSet.add(serverAddress);
        mmkv.putStringSet(PUBLIC_CLOUD, storageSet);
        mmkv.apply();
    }

    public static void addPublicCloudServers(Context context, List<String> serverAddressList) {
        MMKV mmkv = MMKV.mmkvWithID(DEFAULT_XML_NAME, Context.MODE_PRIVATE);
        Set<String> storageSet = mmkv.getStringSet(PUBLIC_CLOUD, new HashSet<>());
        storageSet.addAll(serverAddressList);
        mmkv.putStringSet(PUBLIC_CLOUD, storageSet);
        mmkv.apply();
    }

    /**
     * 不是默认服务器时，没有homePage地址
     *
     * @return homePage地址，没有时为null
     */
    public static String getHomePageAddr() {

        // Non-null only when the SDK ServerManager reports the default server, in which case the
        // value comes from the INTERFACE_HOMEPAGE key.
        if (ServerManager.getInstance().isCurFMServer()) {
            return getAddress("INTERFACE_HOMEPAGE");
        } else {
            return null;
        }

    }

    public static String getAddress(String key) {

        return getAddress(ApplicationInstance.getInstance().getApplication(), key);
    }

    public static String getAddress(Context context, String key) {
        // A stored value wins, even an empty string; only a missing key triggers the XML scan.
        String addr = MMKV.mmkvWithID(DEFAULT_XML_NAME, Context.MODE_PRIVATE).getString(key, null);

        if (addr == null) {
            try (InputStream inputStream = context.getResources().openRawResource(rawId)) {
                XmlPullParser xmlPullParser = Xml.newPullParser();
                xmlPullParser.setInput(inputStream, "utf-8");

                int eventType = xmlPullParser.getEventType();
                while(eventType != XmlPullParser.END_DOCUMENT) {
                    switch(eventType) {
                        //开始事件
                        case XmlPullParser.START_TAG:
                            //获取解析器当前指向的元素的名称
                            String name = xmlPullParser.getName();

                            // This break leaves only the switch, so the scan runs to the end of
                            // the document and a repeated tag's last value wins. A value found
                            // here is not written to the store, and null is returned if no tag
                            // matches or parsing fails.
                            if (key.equals(name)) {
                                addr = xmlPullParser.nextText();
                                break;
                            }

                            break;
                    }

                    eventType = xmlPullParser.next();

                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return addr;
    }

    public static void updateAddress(Context context, Map<String, String> addressList, boolean isPrivate) {
        ServerConfig.addressList = addressList;
        // 接口请求从 ServerManager 取地址
        ServerManager.getInstance().updateAddress(addressList);

        MMKV mmkv = MMKV.mmkvWithID(DEFAULT_XML_NAME, Context.MODE_PRIVATE);

        if (isPrivate) {
            // For private servers this entry is removed first and comes back only if addressList
            // contains that key.
            mmkv.remove("MEETING_H5_USER_INFO_PAGE");
            mmkv.apply();
        }
        // Compares each new value with the effective address, including the raw XML fallback, so a
        // value equal to the resource default is not written; every value in the map must be
        // non-null.
        for (String key : addressList.keySet()) {
            String address = getAddress(context, key);
            if (!addressList.get(key).equals(address)) {
                mmkv.putString(key,addressList.get(key));
            }
        }
        mmkv.apply();
    }

    /**
     * Reads only the in-memory map, never the store.
     */
    public static String getAddressList(String key) {
        if (addressList != null) {
            return addressList.get(key);
        }
        return null;
    }

    public static void loadServerPreferences(Context context) {
        // Replaces addressList with what getAll returns for the servers store, cast without a
        // check to string values.
        addressList = (Map<String, String>) MMKV.mmkvWithID(DEFAULT_XML_NAME, Context.MODE_PRIVATE).getAll();
    }
}
