/*
 * Address and port of one server, both kept as strings, used in the saved history and the login
 * retry list.
 */
package com.drabefen.fastmeetingcloud.model.login;

/**
 * 一个服务器的地址和端口
 */
public class ServerParam {
    public String serverAddress;
    public String serverPort;

    public ServerParam(String serverAddress, String serverPort) {
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
    }
}
