/*
 * Update check request filled through setters; only curversion can be read back, and companyId
 * stays 0 if never set.
 */
package com.drabefen.sdk.repository.request;

/**
 * 检查更新的请求
 */
public class UpdateRequestDto {
    private String productId;
    private String curversion;
    private int companyId;

    public String getCurversion() {
        return curversion;
    }

    public void setCurversion(String curversion) {
        this.curversion = curversion;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }
}
