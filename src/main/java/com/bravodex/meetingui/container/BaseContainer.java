/*
 * Base for containers that own one view of type V; subclasses assign view in their constructor,
 * and recycle is an empty hook for them to override.
 */
package com.bravodex.meetingui.container;

import android.content.Context;
import android.view.View;

/**
 * 容器：持有一个界面 View 并处理它的业务逻辑，用完调用 recycle 释放监听
 */
public abstract class BaseContainer<V extends View> {
    protected Context context;
    protected V view;

    public BaseContainer(Context context) {
        this.context = context;
    }

    public V getView() {
        return view;
    }

    public void recycle() {
    }
}
