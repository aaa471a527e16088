/*
 * Base for popup windows: subclasses supply the content and call initWindow to size and configure
 * it. The three init steps take free-form parameters whose meaning each subclass defines.
 */
package com.drabefen.fastmeetingcloud.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * 弹出窗口基类：子类设置内容后分步初始化控件、数值和监听器
 */
public abstract class BasePopWindow extends PopupWindow {

    public BasePopWindow() {
        super();
    }

    /**
     * 设置窗口大小和动画，窗口可获取焦点，点击外部可关闭
     *
     * @param width          宽
     * @param height         高
     * @param animationStyle 动画样式，0 表示无动画
     */
    protected void initWindow(int width, int height, int animationStyle) {
        setWidth(width);
        setHeight(height);
        // Focusable lets the popup take key input such as back, and outside touchable lets taps
        // outside it close it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background drawable adds no visible backdrop while giving the window a
        // background for outside touches to act on.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(animationStyle);
    }

    protected abstract void initViews(Object... params);

    protected abstract void initValues(Object... params);

    protected abstract void initListeners(Object... params);
}
