package com.drabefen.sdk.repository.bean;

/**
 * 联系人分组信息
 */
public class GroupInfo {
}
