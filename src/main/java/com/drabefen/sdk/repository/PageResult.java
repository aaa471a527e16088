package com.drabefen.sdk.repository;

/**
 * 分页查询的企业用户结果
 */
public class PageResult<T> {
}
