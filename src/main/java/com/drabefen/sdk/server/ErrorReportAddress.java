/*
 * Maps a flag string to one of four fixed error-report settings: host, username, password or
 * server path. The username and password are kept encoded and are passed through RsaUtils.decode
 * before they are returned. Each lookup is written to the debug log, with the two credentials
 * masked.
 */
package com.drabefen.sdk.server;

import com.drabefen.sdk.kit.logger.Log;
import com.drabefen.sdk.utils.RsaUtils;

/**
 * 上传日志的加密地址
 */
class ErrorReportAddress {
    /**
     * 用户名
     */
    private static final String DEF_ERR_USERNAME = "88407de66b2a4165f6584b04573be976771ee47158d3c61080f4f2cafb510df779855dcc2e92c8b9850ab468ae3e836350e0e0edb2aa3c498d2fbb3e556c85f7";
    /**
     * 密码
     */
    private static final String DEF_ERR_PASSWORD = "231d537a064b3b6b8962c2293076881ec31c35f4b867b3afa793321aa252c1eeffb0be6e824dcfdea2bcd6341248676854ac70daaf2136a14791d34cc757a001";
    /**
     * FTP 地址
     */
    private static final String DEF_ERR_HOMEPAGE = "er.report.example";
    /**
     * 服务器路径
     */
    private static final String DEF_ERR_SERVER_PATH = "";

    /**
     * An unknown or null flag matches no branch and yields "". For example, "ERR_HOMEPAGE" returns
     * the host constant unchanged.
     */
    static String getErrAddress(String flag) {
        String result = "";
        try {
            if ("ERR_HOMEPAGE".equals(flag)) {
                result = DEF_ERR_HOMEPAGE;
            } else if ("ERR_USERNAME".equals(flag)) {
                result = RsaUtils.decode(DEF_ERR_USERNAME);
            } else if ("ERR_PASSWORD".equals(flag)) {
                result = RsaUtils.decode(DEF_ERR_PASSWORD);
            } else if ("ERR_SERVER_PATH".equals(flag)) {
                result = DEF_ERR_SERVER_PATH;
            }
        } catch (Exception e) {
            // If decoding fails, the exception is printed and result keeps its initial "", so
            // callers receive an empty string rather than an exception.
            e.printStackTrace();
        }

        // 账号和密码不写入日志
        boolean credential = "ERR_USERNAME".equals(flag) || "ERR_PASSWORD".equals(flag);
        // For the username and password flags, "***" is logged in place of the value.
        Log.debug("ErrorReportAddress", flag + ":" + (credential ? "***" : result));
        return result;
    }

}
