package com.drabefen.nativeapi.interfaces;

public interface IOnlineManagerRequest {

    /***
     * 获取码流服务器地址等信息
     * @param nAddrLibID      服务器地址库ID
     * @param bMediaServer    true:  为码流服务器地址
     *                        false: 为业务Portal接入网关服务器地址
     * @param strPortalIP     接入网关地址
     * @param strCompanyID    公司ID
     * @param onlineRequest      回调函数
     */
    int onlineRequest(int nAddrLibID, boolean bMediaServer, String strPortalIP,
                      String strCompanyID, OnlineManagerRequest.IOnlineRequest onlineRequest);
}
