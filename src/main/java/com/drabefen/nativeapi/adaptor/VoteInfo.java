package com.drabefen.nativeapi.adaptor;

/**
 * 投票信息，由 native 层创建，原样交给会议监听者
 */
public class VoteInfo {
}
