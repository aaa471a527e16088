package com.drabefen.sdk.repository;

/**
 * 分页查询的预约会议结果
 */
public class PageResponse<T> {
}
