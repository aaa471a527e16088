/*
 * Starts the native meeting stack: init records the platform, loads shared libraries, binds JNI,
 * starts a dedicated looper thread for native messages, then initialises ConfDataContainer. The
 * order matters because each later step calls native code that needs the libraries and the JNI
 * binding already in place.
 */
package com.drabefen.nativeapi.interfaces;

import android.os.HandlerThread;

public class MeetingCore {

    /**
     * Public and non-final, so getInstance returns whatever this field currently holds.
     */
    public static MeetingCore instance = new MeetingCore();
    // MeetingCore的平台，android、tv、d1 或 a3
    private int platform;
    public static final int PLATFORM_ANDROID = 0x01;
    public static final int PLATFORM_TV = 0x02;
    public static final int PLATFORM_D1 = 0x03;
    public static final int PLATFORM_A3 = 0x04;

    public static MeetingCore getInstance() {
        return instance;
    }

    public native static void initJNI();

    public native static void releaseJNIObject(Object obj);

    public int getPlatform() {
        return platform;
    }

    public void init(String dataPath, String language, String identifier, String databaseKey, int platform) {
        this.platform = platform;
        // Android and D1 load the same library list; TV, A3 and any other value load none here, so
        // their libraries must be loaded elsewhere or initJNI cannot link.
        if (platform == PLATFORM_ANDROID) {
            System.loadLibrary("avdevice");
            System.loadLibrary("avnet");
            System.loadLibrary("vcodecwrapper");
            System.loadLibrary("vncmp");
            System.loadLibrary("framecore");
            System.loadLibrary("filemanager");
            System.loadLibrary("filemp");
            System.loadLibrary("fmclientcommon");
            System.loadLibrary("wmultiwhiteboard");
        } else if (platform == PLATFORM_D1) {
            System.loadLibrary("avdevice");
            System.loadLibrary("avnet");
            System.loadLibrary("vcodecwrapper");
            System.loadLibrary("vncmp");
            System.loadLibrary("framecore");
            System.loadLibrary("filemanager");
            System.loadLibrary("filemp");
            System.loadLibrary("fmclientcommon");
            System.loadLibrary("wmultiwhiteboard");
        }
        initJNI();
        // The thread is started before its looper is handed to MeetingCoreMessage, since getLooper
        // returns null for a thread not yet started.
        HandlerThread sendThread = new HandlerThread("native_thread");
        sendThread.start();
        MeetingCoreMessage.initMessageLooper(sendThread.getLooper());
        MeetingCoreMessage.getInstance().init();
        ConfDataContainer.getInstance().init(dataPath, language, identifier, databaseKey);
    }

    public native String[] getIdAndKey();
}
