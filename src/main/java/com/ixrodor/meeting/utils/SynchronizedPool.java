package com.ixrodor.meeting.utils;

import androidx.core.util.Pools;

/**
 * 线程安全的对象池，池空时 acquire 返回 null
 */
public class SynchronizedPool<T> extends Pools.SynchronizedPool<T> {
    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }
}
