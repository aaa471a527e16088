package com.drabefen.fastmeetingcloud.base;

/**
 * MVP 中 View 的基础接口
 */
public interface IBaseView<T> {
    void setPresenter(T presenter);
}
