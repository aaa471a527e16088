/*
 * Stand-in for the native meeting engine's configuration store (ConfConfig's native methods),
 * which can't be loaded on the JVM: a Robolectric shadow. The client configuration is read from
 * client_config.xml in the data directory given to ConfDataContainer.init: an element or attribute
 * named after a field of ClientConfig or its RoomConfig sets that field (repeated or ';'-separated
 * values for the server list). The login and video parameters are kept in Engine.
 */
package com.drabefen.host.engine;

import com.drabefen.nativeapi.adaptor.ClientConfig;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.RoomConfig;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

@Implements(value = ConfConfig.class, isInAndroidSdk = false)
public class ShadowConfConfig {

    static final String CLIENT_CONFIG_FILE = "client_config.xml";

    @Implementation
    protected ClientConfig readClientConfig() {
        ClientConfig config = new ClientConfig();
        config.config = new RoomConfig();
        File file;
        synchronized (Engine.class) {
            file = Engine.dataPath == null ? null : new File(Engine.dataPath, CLIENT_CONFIG_FILE);
        }
        if (file == null || !file.isFile()) {
            return config;
        }
        Map<String, List<String>> values = new HashMap<>();
        try {
            NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                    .getElementsByTagName("*");
            for (int i = 0; i < elements.getLength(); i++) {
                Element e = (Element) elements.item(i);
                if (e.getElementsByTagName("*").getLength() == 0) {
                    values.computeIfAbsent(e.getTagName(), k -> new ArrayList<>()).add(e.getTextContent().trim());
                }
                NamedNodeMap attributes = e.getAttributes();
                for (int j = 0; j < attributes.getLength(); j++) {
                    values.computeIfAbsent(attributes.item(j).getNodeName(), k -> new ArrayList<>())
                            .add(attributes.item(j).getNodeValue().trim());
                }
            }
            fill(config, values);
            fill(config.config, values);
        } catch (Exception e) {
            throw new IllegalStateException("bad " + file, e);
        }
        return config;
    }

    private static void fill(Object target, Map<String, List<String>> values) throws IllegalAccessException {
        for (Field f : target.getClass().getDeclaredFields()) {
            List<String> v = values.get(f.getName());
            if (v == null || Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            Class<?> type = f.getType();
            String first = v.get(0);
            if (type == String[].class) {
                List<String> items = new ArrayList<>();
                for (String s : v) {
                    for (String item : s.split(";")) {
                        if (!item.trim().isEmpty()) {
                            items.add(item.trim());
                        }
                    }
                }
                f.set(target, items.toArray(new String[0]));
            } else if (type == String.class) {
                f.set(target, first);
            } else if (type == int.class) {
                f.setInt(target, Integer.parseInt(first));
            } else if (type == long.class) {
                f.setLong(target, Long.parseLong(first));
            } else if (type == byte.class) {
                f.setByte(target, Byte.parseByte(first));
            }
        }
    }

    @Implementation
    protected LoginParam readLoginParam() {
        synchronized (Engine.class) {
            return Engine.copy(Engine.savedLogin);
        }
    }

    @Implementation
    protected void writeLoginParam(LoginParam param) {
        synchronized (Engine.class) {
            Engine.savedLogin = param == null ? new LoginParam() : Engine.copy(param);
        }
    }

    @Implementation
    protected VideoParam readVideoParam(byte index) {
        synchronized (Engine.class) {
            return Engine.copy(Engine.videoParam);
        }
    }
}
