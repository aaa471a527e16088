/*
 * A FrameLayout subtype that adds only the code and XML constructors, so layout, measuring and
 * drawing all come from FrameLayout.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 视频画面的容器，VideoHelper 用它的位置与内边距判断画面是否在屏幕可见区域内。
 */
public class VideoScreenView extends FrameLayout {

    public VideoScreenView(Context context) {
        super(context);
    }

    public VideoScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
