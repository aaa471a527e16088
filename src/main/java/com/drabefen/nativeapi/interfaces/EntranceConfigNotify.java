package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.DnsResolve;
import com.drabefen.nativeapi.adaptor.HostResolve;

/**
 * 入口配置（配置中心）查询结果
 */
public interface EntranceConfigNotify {

    void onEntranceConfigFailed(int errorCode);

    /**
     * @param platformType  平台类型，"public" 为公有云
     * @param serverVersion 服务器版本
     * @param addresses     地址，多个以 ';' 分隔
     */
    void onEntranceConfigRep(String platformType, String serverVersion, String addresses);

    /**
     * 带域名解析的结果
     */
    default void onEntranceConfigRep(String config, HostResolve hostResolve, DnsResolve[] dnsResolves) {
    }
}
