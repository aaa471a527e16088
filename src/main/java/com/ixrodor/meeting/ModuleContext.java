/*
 * Abstract container that supplies the Android context and looks up a module object by its id
 * string.
 */
package com.ixrodor.meeting;

import android.content.Context;

/**
 * 模块容器：按模块名查找模块
 */
public abstract class ModuleContext {
    public abstract Context getContext();

    public abstract ModelBase queryInterface(String modelId);
}
