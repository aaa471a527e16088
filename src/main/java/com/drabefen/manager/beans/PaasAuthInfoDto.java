/*
 * Gson target that unwraps the PaasAuthInfo held under result.
 */
package com.drabefen.manager.beans;

import com.drabefen.sdk.repository.bean.PaasAuthInfo;

/**
 * PaaS 认证信息查询应答：{"result":{"appId":..., "token":..., "exclusionGroup":{...}}}
 */
public class PaasAuthInfoDto {

    /**
     * null when the reply carries no result.
     */
    private PaasAuthInfo result;

    public PaasAuthInfo getResult() {
        return result;
    }
}
