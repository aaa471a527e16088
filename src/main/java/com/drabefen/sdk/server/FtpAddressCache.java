/*
 * Builds and holds FTP upload settings taken from server-supplied addresses. saveFtpAddress
 * removes duplicate and empty URLs, joins the remaining URLs into one ";"-separated host string on
 * the first address, and passes that address to updateFtpInfo. updateFtpInfo reads credentials
 * from the address's Gson-parsed attributes. It replaces the held FtpInfo only when both host and
 * credentials are present; otherwise the earlier value stays.
 */
package com.drabefen.sdk.server;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.drabefen.sdk.repository.bean.FtpInfo;
import com.drabefen.sdk.repository.bean.ServerAddress;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class FtpAddressCache {

    private FtpInfo ftpInfo;

    /**
     * 保存ftp服务信息
     *
     * @param addresses ftp服务信息列表
     */
    public void saveFtpAddress(List<ServerAddress.Address> addresses) {
        // Entries with empty URLs are skipped, and the set drops duplicates by the Address type's
        // own equality; the join order follows set iteration, not input order.
        HashSet<ServerAddress.Address> tempAddress = new HashSet<>(addresses.size());
        for (ServerAddress.Address temp : addresses)
            if (!TextUtils.isEmpty(temp.getUrl()))
                tempAddress.add(temp);
        StringBuilder builder = new StringBuilder();
        builder.delete(0, builder.length());
        for (ServerAddress.Address temp : tempAddress) {
            if (builder.length() > 0) {
                builder.append(";");
            }
            builder.append(temp.getUrl());
        }

        // Requires a non-empty list. The first address is modified in place: its url becomes the
        // joined string, and its attributes supply the credentials.
        ServerAddress.Address address = addresses.get(0);
        address.setUrl(builder.toString());
        updateFtpInfo(address);
    }

    public void updateFtpInfo(ServerAddress.Address address) {
        if (address == null)
            return;
        String host = address.getUrl();
        // Attributes are expected as Gson's LinkedTreeMap; a null map or empty host leaves the
        // current ftpInfo unchanged.
        LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) address.getAttrs();
        if (TextUtils.isEmpty(host) || data == null)
            return;
        Map map = null;
        try {
            // With an "accounts" list, only the first account supplies the credentials and path;
            // otherwise the attributes map itself is used. A failed cast here is caught and leaves
            // map null.
            if (data.containsKey("accounts")) {
                ArrayList<Map<String, Object>> accounts = (ArrayList<Map<String, Object>>) data.get("accounts");
                if (null == accounts || accounts.isEmpty())
                    return;
                map = accounts.get(0);
            } else {
                map = data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == map)
            return;
        String username = (String) map.get("user_name");
        String password = (String) map.get("user_password");
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password))
            return;
        // report_name is read from the top-level attributes, while server_path is read from the
        // chosen account map. With neither present, for example, the results are "Report.xml" and
        // the "android" root directory.
        String reportName = (String) data.get("report_name");
        ftpInfo = new FtpInfo();
        ftpInfo.ftpServer = host;
        ftpInfo.ftpUsername = username;
        ftpInfo.ftpPassword = password;
        if (TextUtils.isEmpty(reportName)) {
            ftpInfo.ftpReportName = "Report.xml";
        } else {
            ftpInfo.ftpReportName = reportName;
        }
        String path = (String) map.get("server_path");
        if (TextUtils.isEmpty(path)) {
            ftpInfo.rootDir = "android";
        } else {
            ftpInfo.rootDir = path;
        }
        ftpInfo.crashDir = "crash";
        ftpInfo.feedbackDir = "manual";
        ftpInfo.reportDir = "report";
    }

    public FtpInfo getFtpInfo() {
        return ftpInfo;
    }

    public void setFtpInfo(FtpInfo ftpInfo) {
        this.ftpInfo = ftpInfo;
    }
}
