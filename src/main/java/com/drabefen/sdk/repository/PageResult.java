/*
 * Same shape as PageResponse; both getters return the raw fields, null when the reply omits them.
 */
package com.drabefen.sdk.repository;

import java.util.List;

/**
 * 分页查询的企业用户结果
 */
public class PageResult<T> {
    /**
     * 符合条件的总条数
     */
    private int total;
    /**
     * 本页的数据
     */
    private List<T> list;

    public int getTotal() {
        return total;
    }

    public List<T> getList() {
        return list;
    }
}
