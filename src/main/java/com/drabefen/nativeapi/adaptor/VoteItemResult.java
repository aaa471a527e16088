package com.drabefen.nativeapi.adaptor;

/**
 * 单个投票项的结果，由 native 层创建，原样交给会议监听者
 */
public class VoteItemResult {
}
