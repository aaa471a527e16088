/*
 * Plain FrameLayout subclass with no added behavior. Both constructors only pass their arguments
 * on, so the view can be created in code or from XML.
 */
package com.bravodex.meetingui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 内容可替换的容器
 */
public class VariableLayout extends FrameLayout {

    public VariableLayout(Context context) {
        super(context);
    }

    public VariableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
