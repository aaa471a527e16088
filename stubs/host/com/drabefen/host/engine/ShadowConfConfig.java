/*
 * Stand-in for the native configuration reader (ConfConfig.readClientConfig), which can't be loaded
 * on the JVM: a Robolectric shadow that reads client_config.xml from the core's data directory
 * (ProductID, ProductName, ClientVersion and one DefServer element per default server).
 */
package com.drabefen.host.engine;

import android.util.Xml;

import com.drabefen.nativeapi.adaptor.ClientConfig;
import com.drabefen.nativeapi.adaptor.RoomConfig;
import com.drabefen.nativeapi.interfaces.ConfConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@Implements(value = ConfConfig.class, isInAndroidSdk = false)
public class ShadowConfConfig {

    @Implementation
    protected ClientConfig readClientConfig() {
        ClientConfig config = new ClientConfig();
        config.config = new RoomConfig();
        List<String> servers = new ArrayList<>();
        String dataPath = ShadowConfDataContainer.getDataPath();
        if (dataPath != null) {
            try (InputStream in = new FileInputStream(new File(dataPath, "client_config.xml"))) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "utf-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG || "ClientConfig".equals(parser.getName())) {
                        continue;
                    }
                    String name = parser.getName();
                    String text = parser.nextText().trim();
                    if ("ProductID".equals(name)) {
                        config.strProductID = text;
                    } else if ("ProductName".equals(name)) {
                        config.strProductName = text;
                    } else if ("ClientVersion".equals(name)) {
                        config.strClientVersion = text;
                    } else if ("DefServer".equals(name)) {
                        servers.add(text);
                    }
                }
            } catch (Exception e) {
                // a missing or broken file gives an empty configuration
            }
        }
        config.lsDefServer = servers.toArray(new String[0]);
        return config;
    }
}
