/*
 * Builds and uploads a feedback or log package over FTP. The usual call order is resetTempDir,
 * createFeedbackXML into that dir, zipLogFile on the same dir, and then uploadFTP or
 * upload2PrivateFtp. zipFile is the state passed from zipping to uploading, so an upload without a
 * prior zip sends 102 at once. The upload runs on the calling thread and tries each configured
 * server in turn. The handler only receives status messages.
 */
package com.drabefen.fastmeetingcloud.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Xml;

import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.fastmeetingcloud.util.FeedbackParam;
import com.drabefen.log.Logger;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.sdk.repository.bean.FtpInfo;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.sdk.utils.CommonConstants;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.xmlpull.v1.XmlSerializer;
import org.zeroturnaround.zip.ZipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 意见反馈与日志上传：在临时目录生成报告，连同应用日志打包，上传到服务器配置的 FTP。
 * 进度通过 handler 通知：101 开始上传，104 上传进度（arg1 为百分比），103 成功，102 失败。
 */
public class Feedback {
    private static final String TAG = "Feedback";

    private static final int MSG_UPLOAD_START = 101;
    private static final int MSG_UPLOAD_FAIL = 102;
    private static final int MSG_UPLOAD_SUCCESS = 103;
    private static final int MSG_UPLOAD_PROGRESS = 104;

    private static final int DEFAULT_FTP_PORT = 21;

    private final Context context;
    /**
     * Set by zipLogFile and read by upload. It is placed in the cache root, outside the feedback
     * dir, so the zip does not include itself and resetTempDir does not delete it.
     */
    private File zipFile;

    public Feedback(Context context) {
        // Keeps only the application context, so holding a Feedback does not hold an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 清空并重建临时目录，失败时返回 null
     */
    public File resetTempDir() {
        File dir = new File(context.getCacheDir(), "feedback");
        deleteRecursively(dir);
        // mkdirs returns false if the directory survived deletion or cannot be created, and
        // callers then get null.
        return dir.mkdirs() ? dir : null;
    }

    /**
     * Deletes depth-first, because a directory can only be deleted once it is empty. listFiles
     * returns null for plain files, which ends the recursion. Failed deletes are ignored.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * 生成报告文件（文件名取 FTP 配置，默认 Report.xml）
     *
     * @param user 会议中的本地用户，不在会议中为 null
     */
    public void createFeedbackXML(File dir, String content, String phone, String title, RoomUserInfo user)
            throws IOException {
        FeedbackParam param = new FeedbackParam();
        File report = new File(dir, reportName());
        try (OutputStream out = new FileOutputStream(report)) {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "Report");
            element(serializer, "Title", title);
            element(serializer, "Content", content);
            element(serializer, "Phone", phone);
            element(serializer, "Time", param.getCurrentTime());
            element(serializer, "OSVersion", param.getOSVersion());
            element(serializer, "CPU", param.getCPUInfo());
            element(serializer, "Memory", param.getMemoryInfo());
            element(serializer, "Camera", param.getCameraNumberToString());
            element(serializer, "ProductID", param.getProductId());
            element(serializer, "ProductName", param.getProductName());
            element(serializer, "Version", param.getClientConfigAPPVersion());
            element(serializer, "RunInfo", param.getRunInfoByState(user));
            serializer.endTag(null, "Report");
            serializer.endDocument();
        }
    }

    private static void element(XmlSerializer serializer, String name, String text) throws IOException {
        serializer.startTag(null, name);
        // A null value becomes an empty element, so every tag is present in the report.
        serializer.text(text == null ? "" : text);
        serializer.endTag(null, name);
    }

    /**
     * 把应用日志复制到临时目录，再把整个目录打成 zip
     */
    public void zipLogFile(File dir) throws IOException {
        String logDir = CommonConstants.PLATFORM_LOG_DIR;
        // If the log directory is unset or missing, the zip is still built from the report alone.
        if (!TextUtils.isEmpty(logDir) && new File(logDir).isDirectory()) {
            copyDir(new File(logDir), new File(dir, "log"));
        }
        // The name has a timestamp to the second. Two zips made within the same second get the
        // same name and overwrite each other.
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        zipFile = new File(context.getCacheDir(), "android_" + time + ".zip");
        ZipUtil.pack(dir, zipFile);
    }

    private static void copyDir(File from, File to) throws IOException {
        // An existing target directory is reused; only a failed mkdirs aborts the copy.
        if (!to.isDirectory() && !to.mkdirs()) {
            throw new IOException("mkdirs fail " + to);
        }
        File[] children = from.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) {
                copyDir(child, target);
            } else {
                try (InputStream in = new FileInputStream(child); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }

    /**
     * 上传意见反馈
     */
    public void uploadFTP(Handler handler) {
        FtpInfo info = ServerManager.getInstance().getFtpInfo();
        // The upload target differs from upload2PrivateFtp only in the subdirectory: feedbackDir
        // here, reportDir there. Each falls back to its Constant when empty.
        upload(handler, info, info == null ? null : info.feedbackDir, Constant.FTP_FEEDBACK_DIR);
    }

    /**
     * 上传日志到私有云服务器
     */
    public void upload2PrivateFtp(Handler handler) {
        FtpInfo info = ServerManager.getInstance().getFtpInfo();
        upload(handler, info, info == null ? null : info.reportDir, Constant.FTP_REPORT_DIR);
    }

    private String reportName() {
        FtpInfo info = ServerManager.getInstance().getFtpInfo();
        return info == null || TextUtils.isEmpty(info.ftpReportName) ? Constant.FTP_REPORT_NAME : info.ftpReportName;
    }

    private void upload(Handler handler, FtpInfo info, String subDir, String defaultSubDir) {
        // Preconditions: zipLogFile must have produced the file, and a server list must be
        // configured.
        if (zipFile == null || !zipFile.isFile() || info == null || TextUtils.isEmpty(info.ftpServer)) {
            Logger.warn(TAG, "nothing to upload or no ftp server");
            handler.sendEmptyMessage(MSG_UPLOAD_FAIL);
            return;
        }
        handler.sendEmptyMessage(MSG_UPLOAD_START);
        String root = TextUtils.isEmpty(info.rootDir) ? Constant.FTP_ROOT_DIR : info.rootDir;
        // With rootDir empty and subDir empty, the path is Constant.FTP_ROOT_DIR + "/" +
        // defaultSubDir.
        String remoteDir = root + "/" + (TextUtils.isEmpty(subDir) ? defaultSubDir : subDir);
        // Servers are tried in the order listed. The first success sends 103 and stops. 102 is
        // sent only after every server has failed.
        for (String server : info.ftpServer.split(";")) {
            if (uploadTo(server.trim(), info, remoteDir, handler)) {
                handler.sendEmptyMessage(MSG_UPLOAD_SUCCESS);
                return;
            }
        }
        handler.sendEmptyMessage(MSG_UPLOAD_FAIL);
    }

    private boolean uploadTo(String server, FtpInfo info, String remoteDir, Handler handler) {
        String address = server.startsWith("ftp://") ? server.substring("ftp://".length()) : server;
        int slash = address.indexOf('/');
        if (slash >= 0) {
            address = address.substring(0, slash);
        }
        String host = address;
        int port = DEFAULT_FTP_PORT;
        int colon = address.lastIndexOf(':');
        // colon > 0 leaves an address such as ":21" whole as the host.
        if (colon > 0) {
            host = address.substring(0, colon);
            try {
                port = Integer.parseInt(address.substring(colon + 1));
            } catch (NumberFormatException e) {
                return false;
            }
        }
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        FTPClient ftp = new FTPClient();
        try {
            ftp.connect(host, port);
            // The connect reply must be 2xx before login is tried.
            if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !ftp.login(info.ftpUsername, info.ftpPassword)) {
                return false;
            }
            ftp.enterLocalPassiveMode();
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            // Walks the path from the login directory one segment at a time and creates missing
            // segments. makeDirectory's result is ignored; the second changeWorkingDirectory
            // decides. Empty segments from a leading or doubled '/' are skipped.
            for (String part : remoteDir.split("/")) {
                if (!part.isEmpty() && !ftp.changeWorkingDirectory(part)) {
                    ftp.makeDirectory(part);
                    if (!ftp.changeWorkingDirectory(part)) {
                        return false;
                    }
                }
            }
            long total = zipFile.length();
            try (InputStream in = new FileInputStream(zipFile);
                 OutputStream out = ftp.storeFileStream(zipFile.getName())) {
                // storeFileStream returns null when the server refuses the transfer.
                if (out == null) {
                    return false;
                }
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // One progress message per 8 KB chunk, with the percentage in arg1. An empty
                    // zip reports 100 so it never divides by zero.
                    handler.obtainMessage(MSG_UPLOAD_PROGRESS, total == 0 ? 100 : (int) (done * 100 / total), 0)
                            .sendToTarget();
                }
            }
            // Commons Net requires completePendingCommand after the data stream is closed. The
            // try-with-resources above has closed it, and this call returns the server's
            // confirmation of the transfer.
            return ftp.completePendingCommand();
        } catch (IOException e) {
            Logger.error(TAG, "ftp upload to " + server + " fail", e);
            return false;
        } finally {
            // logout and disconnect are wrapped separately, so a failed logout still disconnects.
            if (ftp.isConnected()) {
                try {
                    ftp.logout();
                } catch (IOException e) {
                    Logger.warn(TAG, e);
                }
                try {
                    ftp.disconnect();
                } catch (IOException e) {
                    Logger.warn(TAG, e);
                }
            }
        }
    }
}
