/*
 * Maps domains to addresses by network type, using two tables filled from DnsResolve entries.
 * setNetworkType chooses the lookup: -1 turns it off, 0 tries the public table before the politic
 * one, and any other value uses the politic table alone. getIpString returns the stored string and
 * getIpList splits it on semicolons; both fall back to the domain itself. getInstance supplies one
 * shared instance.
 */
package com.drabefen.nativeapi.interfaces;

import android.util.Log;

import com.drabefen.nativeapi.adaptor.DnsResolve;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 域名解析管理类
 */
public class HostResolveManager {
    private static final String TAG = "HostResolveManager";

    private HashMap<String, String> domainPublicIpMap = new HashMap<>();
    private HashMap<String, String> domainPoliticIpMap = new HashMap<>();

    /**
     * Starts at 0, so before setNetworkType runs, lookups try the public table first.
     */
    private int currentNetworkType;

    private static HostResolveManager sInstance;

    public static HostResolveManager getInstance() {
        if (sInstance == null) {
            synchronized (HostResolveManager.class) {
                if (sInstance == null) {
                    sInstance = new HostResolveManager();
                }
            }
        }
        return sInstance;
    }

    private HostResolveManager() {

    }

    public String getIpString(String urlDomain) {
        if (currentNetworkType == -1) {
            return urlDomain;
        }

        // 网络类型 默认公网
        if (currentNetworkType == 0) {
            if (domainPublicIpMap.containsKey(urlDomain)) {
                return domainPublicIpMap.get(urlDomain);
            }
        }

        // 其他类型 都使用政务网
        if (domainPoliticIpMap.containsKey(urlDomain)) {
            return domainPoliticIpMap.get(urlDomain);
        }

        // 都获取不到 使用原地址
        return urlDomain;
    }

    /**
     * Example: a stored value a;b gives the list [a, b]; no entry, or type -1, gives a one-element
     * list holding the domain.
     */
    public List<String> getIpList(String domain) {
        if (currentNetworkType == -1) {
            return Collections.singletonList(domain);
        }

        Log.i(TAG, "getIpList: par domain is " + domain);

        // 网络类型 默认公网
        if (currentNetworkType == 0) {
            if (domainPublicIpMap.containsKey(domain)) {
                return Arrays.asList(domainPublicIpMap.get(domain).split(";"));
            }
        }

        // 其他类型 都使用政务网
        if (domainPoliticIpMap.containsKey(domain)) {
            return Arrays.asList(domainPoliticIpMap.get(domain).split(";"));
        }

        // 都获取不到 使用原地址
        return Collections.singletonList(domain);
    }

    public void setNetworkType(int networkType) {
        currentNetworkType = networkType;
    }

    /**
     * Entries merge into the existing tables: a repeated domain keeps the last entry's addresses,
     * and domains from earlier calls stay.
     */
    public void saveDnsResolve(DnsResolve[] dnsResolves) {
        if (dnsResolves == null || dnsResolves.length == 0) {
            Log.e(TAG, "saveDnsResolve: dnsResolves is null");
            return;
        }

        for (DnsResolve dnsResolve : dnsResolves) {
            domainPublicIpMap.put(dnsResolve.domain, dnsResolve.publicIp);
            domainPoliticIpMap.put(dnsResolve.domain, dnsResolve.politicIp);

            Log.i(TAG, "saveHostResolve: domainPublicIpMap is " + domainPublicIpMap);
            Log.i(TAG, "saveHostResolve: domainPoliticIpMap is " + domainPoliticIpMap);
        }
    }
}
