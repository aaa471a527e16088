package com.drabefen.sdk.open.pojo;

/**
 * 入会需要会议密码时，调用方以此回填密码
 */
public interface InputPassword {

    /**
     * @param isChairmanPassword 是否是主持人密码
     * @param password           输入的会议密码
     */
    void inputPassword(boolean isChairmanPassword, String password);
}
