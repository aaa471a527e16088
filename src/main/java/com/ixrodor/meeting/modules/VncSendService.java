/*
 * Bound service that captures the screen through MediaProjection into a VirtualDisplay backed by
 * an ImageReader and passes each frame's packed RGBA bytes to a ScreenCaptureListener. A client
 * binds, then through MyBinder sets the listener, the quality and optionally a notification before
 * calling startScreenCapture; setQuality must come first because resolution is read when the
 * reader and display are created. Frame callbacks run on a HandlerThread created per capture. An
 * orientation change swaps in a new reader at the same resolution, and stopScreenCapture releases
 * reader, display and projection.
 */
package com.ixrodor.meeting.modules;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Surface;

import com.ixrodor.meeting.utils.ScreenUtils;

import java.nio.ByteBuffer;

public class VncSendService extends Service implements ImageReader.OnImageAvailableListener {
    /**
     * Created on each start; it delivers frame callbacks and the delayed close of a replaced
     * reader.
     */
    private HandlerThread handlerThread;
    private Context context;
    private MediaProjectionManager pm;
    private MediaProjection mediaProjection;
    private ImageReader imageReader;
    private VirtualDisplay virtualDisplay;
    /**
     * Capture size from setQuality, used unchanged both before and after rotation.
     */
    private Size resolution;
    private int sharpness;
    private int orientation;
    private int notificationId;
    private Notification notification;
    private String channelId;
    private volatile int resultCode;
    private Intent permissionRequestData;
    /**
     * Gate for frame delivery; set true only after the virtual display exists and false first
     * thing on stop.
     */
    private boolean capturing;
    /**
     * Frame buffer reused across frames; the same array goes to the listener each time, so its
     * content is overwritten by the next frame.
     */
    private byte[] bytes;
    private ScreenCaptureListener screenCaptureListener;
    private MyBinder binder;

    public VncSendService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // One binder instance is shared by all binds.
        if (binder == null) binder = new MyBinder();
        return binder;
    }

    public interface ScreenCaptureListener {
        void onReceiveData(byte[] data);
        void onConfigurationChanged(Size resolution);
    }

    @Override
    public void onConfigurationChanged(Configuration newstConfig) {
        super.onConfigurationChanged(newstConfig);
        // Reacts only while capturing and when the orientation differs from the one recorded at
        // start or at the last change.
        if (capturing && orientation != newstConfig.orientation) {
            try {
                Handler handler = new Handler(handlerThread.getLooper());
                // The new reader is attached before the old one is closed, and the close is posted
                // to the capture thread so callbacks already queued there for the old reader run
                // first.
                final ImageReader oldReader = imageReader;
                imageReader = ImageReader.newInstance(resolution.getWidth(), resolution.getHeight(), PixelFormat.RGBA_8888, 1);
                imageReader.setOnImageAvailableListener(this, handler);
                Surface surface = imageReader.getSurface();
                virtualDisplay.setSurface(surface);
                if (oldReader != null) handler.post(oldReader::close);
                DisplayMetrics displayMetrics = ScreenUtils.getRealMetrics(context);
                // Width and height stay the same; only the density from the current real metrics
                // is applied.
                virtualDisplay.resize(resolution.getWidth(), resolution.getHeight(), displayMetrics.densityDpi);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the service leaves the foreground, yet the new orientation is still
                // recorded and the listener is still told.
                stopForeground(true);
            }
            orientation = newstConfig.orientation;
            if (screenCaptureListener != null) {
                screenCaptureListener.onConfigurationChanged(resolution);
            }
        }
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // Frames arriving after stop are dropped.
        if (capturing == false) return;
        try {
            // acquireLatestImage skips older queued frames, and try-with-resources closes the
            // image so the reader, limited to one image, can deliver the next.
            try (Image image = reader.acquireLatestImage()) {
                if (image == null) return;
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();
                if (bytes == null || bytes.length != buffer.capacity()) {
                    bytes = new byte[buffer.capacity()];
                }
                buffer.get(bytes, 0, buffer.capacity());
                int width = image.getWidth();
                // Row width in pixels is rowStride / pixelStride. For width 720, stride 2944 and
                // pixelStride 4, rowWidth is 736; row i moves from offset i*736*4 to i*720*4, 2880
                // bytes each, packing rows to the front. The array passed on keeps its full
                // capacity, with pixels in the first width*height*4 bytes.
                int rowWidth = planes[0].getRowStride() / planes[0].getPixelStride();
                // 行跨度大于图像宽度时，逐行去掉填充字节
                if (rowWidth != width) {
                    for (int i = 0; i < image.getHeight(); i++) {
                        System.arraycopy(bytes, i * rowWidth * 4, bytes, i * width * 4, width * 4);
                    }
                }
                if (screenCaptureListener != null) {
                    screenCaptureListener.onReceiveData(bytes);
                }
            }
        } catch (Exception e) {
            // Any failure drops only this frame; capture continues.
            e.printStackTrace();
        }
    }

    public class MyBinder extends Binder {
        public void setScreenCaptureListener(ScreenCaptureListener screenCaptureListener) {
            VncSendService.this.screenCaptureListener = screenCaptureListener;
        }

        public void setQuality(Size resolution, int sharpness) {
            VncSendService.this.resolution = resolution;
            VncSendService.this.sharpness = sharpness;
        }

        public void setNotification(Notification notification, int id, String channelId) {
            VncSendService.this.notification = notification;
            VncSendService.this.notificationId = id;
            VncSendService.this.channelId = channelId;
        }

        public boolean startScreenCapture(Context context, Intent data, int resultCode) {
            // Foreground is entered only when a notification was supplied; from Android Q the
            // media-projection service type is passed.
            if (notification != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
                } else {
                    startForeground(notificationId, notification);
                }
            }
            VncSendService.this.context = context;
            VncSendService.this.permissionRequestData = data;
            VncSendService.this.resultCode = resultCode;
            // Saved so onConfigurationChanged can detect rotation.
            VncSendService.this.orientation = context.getResources().getConfiguration().orientation;
            boolean result = VncSendService.this.startScreenCapture(context, data, resultCode);
            // On failure the notification is cancelled and, from Android O, its channel deleted;
            // errors while deleting are only printed.
            if (!result && notification != null) {
                stopForeground(true);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(notificationId);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        notificationManager.deleteNotificationChannel(channelId);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        public void stopScreenCapture() {
            VncSendService.this.stopScreenCapture();
            // Leaving the foreground follows the release of the capture resources.
            stopForeground(true);
        }
    }

    private boolean startScreenCapture(Context context, Intent data, int resultCode) {
        // A new thread is started for every capture.
        handlerThread = new HandlerThread("VNC_SEND");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        pm = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mediaProjection = pm.getMediaProjection(resultCode, data);
        try {
            final DisplayMetrics displayMetrics = ScreenUtils.getRealMetrics(context);
            // One buffered image is enough because each callback takes only the latest frame.
            imageReader = ImageReader.newInstance(resolution.getWidth(), resolution.getHeight(), PixelFormat.RGBA_8888, 1);
            imageReader.setOnImageAvailableListener(this, handler);
            Surface surface = imageReader.getSurface();
            // 从 Android 14 起，创建虚拟显示前须先注册投屏回调
            mediaProjection.registerCallback(new MediaProjection.Callback() {}, handler);
            // The display matches the requested resolution and the real screen density; the
            // reader's surface receives its frames.
            virtualDisplay = mediaProjection.createVirtualDisplay("VncDemo", resolution.getWidth(), resolution.getHeight(),
                    displayMetrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY, surface, null, null);
        } catch (Exception e) {
            // capturing stays false, so no frame is passed on; the thread is quit and the
            // projection stopped before returning false.
            e.printStackTrace();
            handlerThread.quitSafely();
            if (mediaProjection != null) {
                mediaProjection.stop();
                mediaProjection = null;
            }
            stopForeground(true);
            return false;
        }
        capturing = true;
        return true;
    }

    private void stopScreenCapture() {
        // Cleared first so callbacks still queued on the thread return early; the listener is
        // detached before the reader closes.
        capturing = false;
        handlerThread.quitSafely();
        if (imageReader != null) {
            imageReader.setOnImageAvailableListener(null, null);
            imageReader.close();
        }
        imageReader = null;
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        // Dropped so the next capture allocates a buffer sized to its own frames.
        bytes = null;
    }
}
