/*
 * Paged holder with no setters; the page size is the size of list, which can be smaller than
 * total.
 */
package com.drabefen.sdk.repository;

import java.util.List;

/**
 * 分页查询的预约会议结果
 */
public class PageResponse<T> {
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
