/*
 * Plain data holder for one contact: six public String fields that stay null until assigned.
 */
package com.drabefen.nativeapi.adaptor;

/**
 * 通讯录联系人信息
 */
public class CallUserInfo {
    public String userNickname;
    public String userPhoneNumber;
    public String email;
    public String rank;
    public String company;
    public String address;
}
