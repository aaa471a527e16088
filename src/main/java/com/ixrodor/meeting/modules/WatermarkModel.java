/*
 * Holds watermark settings and a visibility flag, and pushes them to registered WatermarkListener
 * callbacks. setText, showWatermark, clearWatermark and updateWaterMarkState call
 * notifyWatermarkChanged. That method runs every listener through runOnUiThread with the
 * visibility flag and the current text, color and size. The color, size and rotation setters only
 * store values, so listeners see them at the next notification. A listener added later gets the
 * current state at once, and release empties the list.
 */
package com.ixrodor.meeting.modules;

import android.app.Activity;
import android.text.TextUtils;

import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.interfaces.IWatermarkModel;
import com.ixrodor.meeting.interfaces.internal.IWatermarkModelInner;
import com.ixrodor.meeting.listeners.WatermarkListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WatermarkModel extends ModelBase implements IWatermarkModelInner {

    private String watermarkText;
    private int watermarkTextColor;
    private float watermarkTextSize;
    private float watermarkRotation;
    /**
     * Guarded by synchronizing on the list itself; callbacks are invoked while that lock is held.
     */
    private final ArrayList<WatermarkListener> listeners = new ArrayList<>();
    private WeakReference<Activity> activityWeakReference;
    private int intervalTime = 1;
    /**
     * Set by showWatermark, clearWatermark, updateWaterMarkState and release; setText forwards it
     * so that changing the text does not change visibility.
     */
    private boolean isRunning;
    private boolean isStartKeepTime;

    /**
     * Defaults are a 20f text size and no rotation; the text stays unset until setText is called.
     */
    public WatermarkModel(){
        this.watermarkTextColor = 0XFFADB0B5;
        this.watermarkTextSize = 20f;
        this.watermarkRotation = 0f;
    }

    private WatermarkModel(String watermarkText, int watermarkTextColor, float watermarkTextSize, float watermarkRotation) {
        this.watermarkText = watermarkText;
        this.watermarkTextColor = watermarkTextColor;
        this.watermarkTextSize = watermarkTextSize;
        this.watermarkRotation = watermarkRotation;
    }


    @Override
    public IWatermarkModel initInstance(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
        return this;
    }

    @Override
    public IWatermarkModel setText(String text) {
        // Null or empty text is ignored, leaving the previous text in place and notifying nobody.
        if (TextUtils.isEmpty(text)){
            return this;
        }
        if (text.length() > 10){
            // Long text is shortened to its first and last five characters
            String frontPart = text.substring(0,5);
            // For example, "ABCDEFGHIJKL" (12 characters) becomes "ABCDE...HIJKL"; text of exactly
            // 10 characters is kept as is.
            String afterPart = text.substring(text.length() - 5,text.length());
            watermarkText = frontPart + "..." + afterPart;
            notifyWatermarkChanged(isRunning);
            return this;
        }
        watermarkText = text;
        notifyWatermarkChanged(isRunning);
        return this;
    }

    @Override
    public IWatermarkModel setTextColor(int textColor) {
        this.watermarkTextColor = textColor;
        return this;
    }

    @Override
    public IWatermarkModel setTextSize(float textSize) {
        this.watermarkTextSize = textSize;
        return this;
    }

    @Override
    public IWatermarkModel setRotation(float rotation) {
        this.watermarkRotation = rotation;
        return this;
    }


    @Override
    public void showWatermark() {
        isRunning = true;
        notifyWatermarkChanged(true);
    }

    @Override
    public void clearWatermark() {
        isRunning = false;
        notifyWatermarkChanged(false);
    }

    @Override
    public void addListener(WatermarkListener listener) {
        if (listener == null){
            return;
        }
        synchronized (listeners){
            listeners.add(listener);
            // The new listener is called at once on the caller's thread, inside the lock, so it
            // can draw the current state without waiting for a change.
            listener.onWatermarkChanged(isRunning,watermarkText, watermarkTextColor, watermarkTextSize);
        }
    }

    @Override
    public void removeListener(WatermarkListener listener) {
        if (listener == null){
            return;
        }
        synchronized (listeners){
            listeners.remove(listener);
        }
    }

    void notifyWatermarkChanged(boolean isShow){
        // This check runs outside the lock; with no listeners nothing is posted.
        if (listeners.isEmpty()){
            return;
        }
        // isShow is captured now, but text, color and size are read when the posted task runs, so
        // listeners get the latest values.
        runOnUiThread(() -> {
            synchronized (listeners){
                for (WatermarkListener listener : listeners){
                    listener.onWatermarkChanged(isShow, watermarkText, watermarkTextColor, watermarkTextSize);
                }
            }
        });
    }

    @Override
    public void updateWaterMarkState(boolean isOpen,int interval) {
        intervalTime = interval;
        isRunning = isOpen;
        notifyWatermarkChanged(isOpen);
    }

    @Override
    public void release() {
        isRunning = false;
        synchronized (listeners){
            listeners.clear();
        }
        if (isStartKeepTime) {
            isStartKeepTime = false;
            getProxy().postRunnable(new Runnable() {
                @Override
                public void run() {
                    clearWatermark();
                }
            });
        }

    }

}
