/*
 * Holds one domain with its public and politic addresses, as read by
 * HostResolveManager.saveDnsResolve; toString prints all three.
 */
package com.drabefen.nativeapi.adaptor;

public class DnsResolve {
    public String domain;
    public String publicIp;
    public String politicIp;

    @Override
    public String toString() {
        return "DnsResolve{" +
                "domain='" + domain + '\'' +
                ", publicIp='" + publicIp + '\'' +
                ", politicIp='" + politicIp + '\'' +
                '}';
    }
}
