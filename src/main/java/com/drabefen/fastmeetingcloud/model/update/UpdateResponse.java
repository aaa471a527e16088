/*
 * Filled field by field in CheckUpdateManager from the server's update result; downloadUrl holds
 * its update URL.
 */
package com.drabefen.fastmeetingcloud.model.update;

/**
 * 检查更新的结果，供更新弹窗显示
 */
public class UpdateResponse {
    public String title;
    public String desc;
    public String newVersion;
    public String downloadUrl;
    /**
     * true 为可选更新，false 为强制更新
     */
    public boolean optionalUpdate;
}
