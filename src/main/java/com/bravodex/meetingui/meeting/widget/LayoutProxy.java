/*
 * Contract for an object that measures and positions a layout's children in place of the layout
 * itself.
 */
package com.bravodex.meetingui.meeting.widget;

/**
 * MeetingLayout 把测量和摆放交给它，由它按当前布局排列子 View
 */
public interface LayoutProxy {
    void measure(int width, int height);

    void layout(boolean changed, int left, int top, int right, int bottom);
}
