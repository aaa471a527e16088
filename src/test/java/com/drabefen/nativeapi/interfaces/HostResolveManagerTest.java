/*
 * Checks that the host resolver maps a domain to its public or politic addresses by network type.
 * Type 0 gives the public addresses and type 2 the politic ones. Type -1, or an unknown domain,
 * gives the domain back. getIpList splits the semicolon-separated string into a list.
 */
package com.drabefen.nativeapi.interfaces;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.drabefen.nativeapi.adaptor.DnsResolve;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostResolveManagerTest {

    @After
    public void tearDown() {
        // The resolver is a singleton, so the network type is reset to 0 for later tests.
        HostResolveManager.getInstance().setNetworkType(0);
    }

    @Test
    public void networkTypePicksPublicOrPoliticAddress() {
        HostResolveManager manager = HostResolveManager.getInstance();
        manager.saveDnsResolve(new DnsResolve[]{
                resolve("both.test", "127.0.0.1;127.0.0.2", "127.0.1.1"),
                resolve("other.test", "127.0.0.9", "127.0.1.9")});
        // A later entry for the same domain replaces the earlier one.
        manager.saveDnsResolve(new DnsResolve[]{resolve("other.test", "127.0.0.3", "127.0.1.2")});

        // both.test was absent from the second save yet still resolves, so a save replaces
        // matching entries without clearing the others.
        manager.setNetworkType(0);
        assertEquals("127.0.0.1;127.0.0.2", manager.getIpString("both.test"));
        assertEquals(List.of("127.0.0.1", "127.0.0.2"), manager.getIpList("both.test"));
        assertEquals("127.0.0.3", manager.getIpString("other.test"));
        // An unknown domain comes back unchanged.
        assertEquals("unknown.test", manager.getIpString("unknown.test"));

        manager.setNetworkType(2);
        assertEquals("127.0.1.1", manager.getIpString("both.test"));
        assertEquals(List.of("127.0.1.2"), manager.getIpList("other.test"));

        manager.setNetworkType(-1);
        assertEquals("both.test", manager.getIpString("both.test"));
        assertEquals(List.of("both.test"), manager.getIpList("both.test"));
    }

    private static DnsResolve resolve(String domain, String publicIp, String politicIp) {
        DnsResolve resolve = new DnsResolve();
        resolve.domain = domain;
        resolve.publicIp = publicIp;
        resolve.politicIp = politicIp;
        return resolve;
    }
}
