/*
 * Converts dp to pixels using the system display density, not the density of a given context.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dp 转为像素，四舍五入
     */
    public static int dpConvertToPx(float dp) {
        // For 10 dp at density 2.75: 27.5 + 0.5 = 28.0, truncated to 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
