package com.drabefen.manager.util;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtil {

    /**
     * dp 转 px，小数部分向上取整，如 1.5 倍密度下 3dp 为 5px
     */
    public static int dp2pxOver(Context context, float dp) {
        return (int) Math.ceil(dp * context.getResources().getDisplayMetrics().density);
    }
}
