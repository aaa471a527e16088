/*
 * Update check result; hasNewVersion comes only from the reply, while the other fields also have
 * setters, so they can be overwritten after loading.
 */
package com.drabefen.sdk.repository.bean;

/**
 * 检查更新结果
 */
public class UpdateResultDto {
    private boolean hasNewVersion;
    // 是否可选更新，false 为强制更新
    private boolean optionalUpdate;
    private String newVersion;
    private String title;
    private String desc;
    private String updateUrl;

    /**
     * The getter puts the is-prefix before the field name, giving isHasNewVersion.
     */
    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public boolean isOptionalUpdate() {
        return optionalUpdate;
    }

    /**
     * Setting false turns the result into a forced update.
     */
    public void setOptionalUpdate(boolean optionalUpdate) {
        this.optionalUpdate = optionalUpdate;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
