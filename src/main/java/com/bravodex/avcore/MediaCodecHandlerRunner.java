/*
 * Lazily creates one background HandlerThread and a Handler bound to its looper, which callers can
 * use to run codec work off their own thread. Repeated startup calls return the same Handler, and
 * shutdown just returns 0.
 */
package com.bravodex.avcore;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

public class MediaCodecHandlerRunner {
    private static final String TAG_AVCORE = "JniAvcore";
    private Handler m_handler = null;
    private HandlerThread m_handlerThread = null;

    public Handler startup() {

        // m_handler doubles as the started flag, so the thread is created only on the first call.
        if (m_handler != null)
            return m_handler;
        Log.d(TAG_AVCORE, "startup");
        m_handlerThread = new HandlerThread("AvcoreMediaCodec");
        m_handlerThread.start();
        // getLooper waits until the started thread has prepared its looper, so start must come
        // before it.
        m_handler = new Handler(m_handlerThread.getLooper());
        Log.d(TAG_AVCORE, "startup thread:" + m_handlerThread.getThreadId());

        return m_handler;

    }

    public int shutdown() {
        return 0;
    }

    public MediaCodecHandlerRunner() {
        Log.d(TAG_AVCORE, "newMediaCodecHandler");
    }
}
