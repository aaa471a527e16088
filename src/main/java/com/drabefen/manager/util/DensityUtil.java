package com.drabefen.manager.util;

import android.content.Context;
import android.content.res.Resources;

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

    /**
     * 按系统显示密度将 dp 转 px，四舍五入
     */
    public static int dpConvertToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
