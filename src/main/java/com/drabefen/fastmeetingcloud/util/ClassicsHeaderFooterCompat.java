/*
 * Static helpers for the SmartRefreshLayout classic header and footer. The padding reset accepts
 * either argument as null.
 */
package com.drabefen.fastmeetingcloud.util;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * SmartRefreshLayout 经典刷新头/加载尾的兼容处理
 */
public class ClassicsHeaderFooterCompat {

    private ClassicsHeaderFooterCompat() {
    }

    /**
     * 启动时调用。当前使用的刷新头/加载尾在每个实例创建时读取文案，没有需要预先设置的全局文案。
     */
    public static void init() {
    }

    /**
     * 去掉图标与文字之间的间距，使文字在窄屏上居中
     */
    public static void resetRefreshLogoRightMargin(ClassicsHeader header, ClassicsFooter footer) {
        if (header != null) {
            // Header and footer are checked separately, so either one can be reset without the
            // other.
            header.setCompoundDrawablePadding(0);
        }
        if (footer != null) {
            footer.setCompoundDrawablePadding(0);
        }
    }
}
