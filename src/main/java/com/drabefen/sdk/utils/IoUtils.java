/*
 * Closes any Closeable quietly: null is a no-op, and an IOException from close is printed rather
 * than rethrown, so it can run inside finally blocks.
 */
package com.drabefen.sdk.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * IO 工具
 */
public final class IoUtils {

    private IoUtils() {
    }

    /**
     * 关闭流，null 和关闭时的异常被忽略
     */
    public static void closeIo(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
