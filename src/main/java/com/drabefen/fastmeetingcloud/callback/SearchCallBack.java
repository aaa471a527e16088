package com.drabefen.fastmeetingcloud.callback;

/**
 * 搜索栏发起搜索时的回调。搜索栏调用两个参数的方法；只关心关键字的实现方覆写一个参数的方法即可。
 */
public interface SearchCallBack {
    default void searchAciton(String value) {
    }

    /**
     * @param value    搜索关键字
     * @param isSearch 是否由输入发起的搜索
     */
    default void searchAciton(String value, boolean isSearch) {
        searchAciton(value);
    }
}
