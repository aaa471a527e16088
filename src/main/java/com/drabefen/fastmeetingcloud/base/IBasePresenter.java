package com.drabefen.fastmeetingcloud.base;

/**
 * MVP 中 Presenter 的基础接口
 */
public interface IBasePresenter {
    void start();

    void onStop();
}
