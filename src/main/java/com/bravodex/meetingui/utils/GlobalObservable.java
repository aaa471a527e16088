/*
 * Single app-wide Observable whose notifyObservers always marks itself changed first, so every
 * call reaches all registered observers.
 */
package com.bravodex.meetingui.utils;

import java.util.Observable;

/**
 * 会议界面全局广播（如屏幕方向变化），观察者收到 notifyObservers 的参数
 */
public class GlobalObservable extends Observable {
    private static final GlobalObservable INSTANCE = new GlobalObservable();

    public static GlobalObservable getInstance() {
        return INSTANCE;
    }

    @Override
    public void notifyObservers(Object arg) {
        // Without setChanged, the base class would silently drop the notification.
        setChanged();
        super.notifyObservers(arg);
    }
}
