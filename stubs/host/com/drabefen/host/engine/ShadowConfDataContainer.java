/*
 * Stand-in for the native data container's start (ConfDataContainer.init), which can't be loaded on
 * the JVM: a Robolectric shadow that keeps the data directory the core was started with, where the
 * SDK puts the client configuration.
 */
package com.drabefen.host.engine;

import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ConfDataContainer.class, isInAndroidSdk = false)
public class ShadowConfDataContainer {

    private static String dataPath;

    public static String getDataPath() {
        return dataPath;
    }

    @Implementation
    protected boolean init(String dataPath, String language, String identifier, String databaseKey) {
        ShadowConfDataContainer.dataPath = dataPath;
        return true;
    }
}
