/*
 * Tests FastMeetingSDK.init and FileUtils.parseNetworkXml. init is given the raw config and
 * network resources, and the test reads the resulting settings back through ServerManager,
 * ClientConfigUtils, ConfConfig and PlatformConfig. The XML parser is fed inline documents to show
 * which elements become map entries and what survives a parse error.
 */
package com.drabefen.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.drabefen.nativeapi.adaptor.Platform;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.sdk.utils.ClientConfigUtils;
import com.drabefen.sdk.utils.FileUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FastMeetingSdkInitTest {

    /**
     * As MyApplication calls it: raw/network gives the server settings, raw/config reaches the core.
     */
    @Test
    public void initReadsRawConfigAndNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        // MMKV is initialised for the application before the SDK's init, in the same order that
        // the jobs tests' setUp uses.
        MMKV.initialize(app);
        FastMeetingSDK.getInstance().init(app, "OAUTH_ID", "OAUTH_VALUE", "fmc-android",
                Platform.ANDROID, R.raw.config, R.raw.network);

        assertSame(app, FastMeetingSDK.getInstance().getContext());
        ServerManager serverManager = ServerManager.getInstance();
        // The OAuth id and value come from raw/network, not from the OAUTH_ID and OAUTH_VALUE
        // strings passed to init.
        assertEquals("meeting-android", serverManager.getOauthId());
        assertEquals("meeting-android-secret", serverManager.getOauthValue());
        assertEquals("http://127.0.0.1:1089", serverManager.getPrivateAddress("configCenterUrl"));
        // a key neither the config centre nor network.xml gives
        assertEquals("", serverManager.getAddress("INTERFACE_HOMEPAGE"));
        assertEquals("fmc-android", ClientConfigUtils.getProductId());
        // The default server list from raw/config reaches the core configuration as a single
        // entry.
        assertArrayEquals(new String[]{"127.0.0.1"}, ConfConfig.getInstance().readClientConfig().lsDefServer);
        // After a fresh init no login info is stored.
        assertNull(PlatformConfig.getInstance().getLoginInfo());
    }

    @Test
    public void networkXmlKeepsLeafElementsAndWhatPrecedesAnError() {
        Map<String, String> nested = FileUtils.parseNetworkXml(stream(
                "<network><FRONT><OAUTH_GET_TOKEN> /oauth/token </OAUTH_GET_TOKEN></FRONT><empty/></network>"));
        // Only leaf elements become entries. network and FRONT hold child elements and are
        // skipped, text is trimmed, and an empty element maps to the empty string, so two entries
        // result.
        assertEquals(2, nested.size());
        assertEquals("/oauth/token", nested.get("OAUTH_GET_TOKEN"));
        assertEquals("", nested.get("empty"));

        Map<String, String> broken = FileUtils.parseNetworkXml(stream(
                "<network><private_outhid>a</private_outhid><private_outhvalue>b</network>"));
        // The unclosed private_outhvalue makes the parse fail, yet the entry read before the error
        // is kept.
        assertEquals(1, broken.size());
        assertEquals("a", broken.get("private_outhid"));
    }

    /**
     * Wraps the XML text as a UTF-8 byte stream for the parser.
     */
    private static ByteArrayInputStream stream(String xml) {
        return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
    }
}
