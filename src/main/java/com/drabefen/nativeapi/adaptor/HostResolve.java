/*
 * Plain data holder for a domain with its platform type, version, public address and politic
 * address; toString prints every field in single quotes.
 */
package com.drabefen.nativeapi.adaptor;

public class HostResolve {
    public String domain;
    public String platformType;
    public String version;
    public String publicIp;
    public String politicIp;

    @Override
    public String toString() {
        return "HostResolve{" +
                "domain='" + domain + '\'' +
                ", platformType='" + platformType + '\'' +
                ", version='" + version + '\'' +
                ", publicIp='" + publicIp + '\'' +
                ", politicIp='" + politicIp + '\'' +
                '}';
    }
}
