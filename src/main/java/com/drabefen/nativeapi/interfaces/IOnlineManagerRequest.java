package com.drabefen.nativeapi.interfaces;

public interface IOnlineManagerRequest {

    /***
     * 获取码流服务器地址等信息
     * @param requestId      请求ID，原样返回并传给回调
     * @param isPost         true:  POST 请求
     *                       false: GET 请求
     * @param apiUrl         请求地址
     * @param param          请求参数
     * @param onlineRequest      回调函数
     */
    int onlineRequest(int requestId, boolean isPost, String apiUrl,
                      String param, OnlineManagerRequest.IOnlineRequest onlineRequest);
}
