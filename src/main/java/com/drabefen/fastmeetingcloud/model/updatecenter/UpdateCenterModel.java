/*
 * Singleton that builds the update-check request from the configured product ID and the installed
 * app version. It adds the company ID when one is known.
 */
package com.drabefen.fastmeetingcloud.model.updatecenter;

import com.drabefen.sdk.repository.request.UpdateRequestDto;
import com.drabefen.sdk.utils.ClientConfigUtils;
import com.drabefen.sdk.utils.DeviceUtils;

/**
 * 更新中心：生成检查更新的请求参数
 */
public class UpdateCenterModel {

    private static final UpdateCenterModel INSTANCE = new UpdateCenterModel();

    private UpdateCenterModel() {
    }

    public static UpdateCenterModel getInstance() {
        return INSTANCE;
    }

    /**
     * @param companyId 企业 ID，未知时为 null
     */
    public UpdateRequestDto getUpdateRequestDto(Integer companyId) {
        UpdateRequestDto requestDto = new UpdateRequestDto();
        requestDto.setProductId(ClientConfigUtils.getProductId());
        requestDto.setCurversion(DeviceUtils.getAppVersionName());
        // A null company ID leaves that field unset on the request instead of writing a
        // placeholder.
        if (companyId != null) {
            requestDto.setCompanyId(companyId);
        }
        return requestDto;
    }
}
