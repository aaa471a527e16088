/*
 * Keeps the Looper for native callbacks in a static field and offers a singleton whose native init
 * starts dispatch. Because the field is static, initMessageLooper affects every caller, and a
 * later call replaces the earlier looper.
 */
package com.drabefen.nativeapi.interfaces;

import android.os.Looper;

/**
 * native 消息分发。native 层的回调在 initMessageLooper 给出的线程上执行。
 */
public class MeetingCoreMessage {

    private static final MeetingCoreMessage instance = new MeetingCoreMessage();

    // native 层读取此字段
    private static Looper messageLooper;

    private MeetingCoreMessage() {
    }

    public static void initMessageLooper(Looper looper) {
        messageLooper = looper;
    }

    public static MeetingCoreMessage getInstance() {
        return instance;
    }

    public native void init();
}
