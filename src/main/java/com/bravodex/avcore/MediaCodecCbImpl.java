/*
 * Forwards asynchronous MediaCodec callbacks to native code through the handle held in
 * mnativeContext. Each callback checks that handle first and does nothing when it is zero, with
 * one exception: output buffers are still released without rendering, so they go back to the
 * codec. When a handle is set, the native output handler runs before the buffer is released for
 * rendering.
 */
package com.bravodex.avcore;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

public class MediaCodecCbImpl extends android.media.MediaCodec.Callback {

    /**
     * Native handle where zero means there is no native receiver; each callback tests it before
     * calling into native code.
     */
    private long mnativeContext = 0;
    private static final String TAG_AVCORE = "JniAvcore";
    public MediaCodecCbImpl(){
        Log.d(TAG_AVCORE, "newobject");
    }

    @Override
    public void onInputBufferAvailable(android.media.MediaCodec codec, int index) {
        if(mnativeContext != 0)
        {
            native_onInputBufferAvailable(mnativeContext, codec, index);
        }
    }
    @Override
    public void onOutputBufferAvailable( MediaCodec codec, int index,  MediaCodec.BufferInfo info) {
        
        // Any exception from the native call or from the release is logged and not rethrown.
        try
        {
            if(mnativeContext != 0)
            {
                native_onOutputBufferAvailable(mnativeContext, codec, index, info);
                // Rendering is requested only after native code has seen the buffer, because
                // releasing hands the buffer back to the codec.
                codec.releaseOutputBuffer(index, true);
            }
            else
            {
                codec.releaseOutputBuffer(index, false);
            }
            
        }
        catch (Exception e) {
            Log.e(TAG_AVCORE, "msg:" + e.getMessage());
        }
    }
    @Override
    public void onError( MediaCodec codec,  MediaCodec.CodecException e) {
        if(mnativeContext != 0)
        {
            native_onError(mnativeContext, codec, e);
        }
    }
    @Override
    public void onOutputFormatChanged( MediaCodec codec,  MediaFormat format) {
        if(mnativeContext != 0)
        {
            native_onOutputFormatChanged(mnativeContext, codec, format);
        }
    }

    
    private native void native_onInputBufferAvailable(long nativeContext, android.media.MediaCodec codec, int index);

    private native void native_onOutputBufferAvailable(long nativeContext, MediaCodec codec, int index,  MediaCodec.BufferInfo info);

    private native void native_onError(long nativeContext,  MediaCodec codec,  MediaCodec.CodecException e);

    private native void native_onOutputFormatChanged(long nativeContext,  MediaCodec codec,  MediaFormat format);
    
}
