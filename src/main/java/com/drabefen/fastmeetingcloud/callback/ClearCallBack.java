/*
 * Declares clearAciton, called with no arguments when the search input is cleared.
 */
package com.drabefen.fastmeetingcloud.callback;

/**
 * 搜索栏清空输入时的回调
 */
public interface ClearCallBack {
    void clearAciton();
}
