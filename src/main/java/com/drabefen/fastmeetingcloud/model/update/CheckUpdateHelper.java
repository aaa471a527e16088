/*
 * A single volatile flag, so a value set on one thread is seen by reads on any other.
 */
package com.drabefen.fastmeetingcloud.model.update;

/**
 * 记录最近一次检查更新是否发现新版本
 */
public class CheckUpdateHelper {

    private static volatile boolean updatable = false;

    private CheckUpdateHelper() {
    }

    public static boolean isUpdatable() {
        return updatable;
    }

    public static void setUpdatable(boolean updatable) {
        CheckUpdateHelper.updatable = updatable;
    }
}
