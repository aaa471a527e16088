/*
 * Plain public-field holder for the log upload FTP server, its login and the target directories.
 */
package com.drabefen.sdk.repository.bean;

/**
 * 日志上传的 ftp 服务信息
 */
public class FtpInfo {
    public String ftpServer;
    public String ftpUsername;
    public String ftpPassword;
    public String ftpReportName;
    public String rootDir;
    public String crashDir;
    public String feedbackDir;
    public String reportDir;
}
