/*
 * Hosts meeting overlay pages in one full-screen PopupWindow laid over the activity's decor view,
 * with a stack of earlier pages for back navigation. setContentView stages a page, then show or
 * coverageShow creates the window on first use through ensureWindow and adds the page with attach.
 * back pops the stack and closes the window when the stack is empty. Every dismissal, whether by
 * back, outside touch or dismissDialog, runs onDismiss, which empties the host and stack and drops
 * the window so the next show builds a fresh one.
 */
package com.bravodex.meetingui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.bravodex.meetingui.widget.BasePopupWindowContentView;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 会议界面的全屏弹层。show 在已显示时替换内容并记入返回栈，coverageShow 叠在当前内容之上；
 * 选项（动画、悬浮、焦点、外部点击）只对下一次显示有效，关闭后恢复默认。
 */
public class PopupWindowBuilder {
    private static final long DEFAULT_DURATION = 200L;

    private final Context context;
    private PopupWindow popupWindow;
    private FrameLayout hostView;
    /**
     * Pages under the current one, newest on top; pages pushed by show are detached, while pages
     * pushed by coverageShow stay attached below.
     */
    private final Deque<View> backStack = new ArrayDeque<>();
    private View currentView;
    /**
     * Staged by setContentView and consumed by the next show or coverageShow, even when that call
     * fails to open the window.
     */
    private View pendingView;

    private AnimationType animationType = AnimationType.TRANSLATE;
    private long duration = DEFAULT_DURATION;
    private boolean suspendWindow;
    private boolean focusable = true;
    private boolean outsideTouchable = true;

    public enum AnimationType {
        FADE,
        TRANSLATE
    }

    public PopupWindowBuilder(Context context) {
        this.context = context;
    }

    public PopupWindowBuilder setContentView(View view) {
        // Linking the page back to this builder lets it dismiss, go back and report outside
        // touches.
        pendingView = view;
        if (view instanceof BasePopupWindowContentView) {
            ((BasePopupWindowContentView) view).setPopupWindowBuilder(this);
        }
        return this;
    }

    public PopupWindowBuilder setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
        return this;
    }

    public PopupWindowBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * 悬浮弹层（如会议结束、被踢出、点名）显示时返回键不起作用
     */
    public PopupWindowBuilder setSuspendWindow(boolean suspendWindow) {
        this.suspendWindow = suspendWindow;
        return this;
    }

    public boolean isSuspendWindow() {
        // Requiring the window to be showing means a leftover flag cannot block the back key once
        // the overlay is gone.
        return suspendWindow && isShowing();
    }

    public PopupWindowBuilder setFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 显示待显示的内容；已在显示时替换当前内容，当前内容记入返回栈
     */
    public void show() {
        if (pendingView == null) {
            return;
        }
        View view = pendingView;
        // Cleared before ensureWindow so a failed open does not leave the page staged for a later
        // show.
        pendingView = null;
        if (!ensureWindow()) {
            return;
        }
        if (currentView != null) {
            // Removing the old page detaches it, which is why back adds it again later.
            hostView.removeView(currentView);
            backStack.push(currentView);
        }
        attach(view);
    }

    /**
     * 叠加显示：当前内容保留在下面
     */
    public void coverageShow() {
        if (pendingView == null) {
            return;
        }
        View view = pendingView;
        pendingView = null;
        if (!ensureWindow()) {
            return;
        }
        if (currentView != null) {
            // The current page stays attached under the new one, so back only has to remove the
            // top page.
            backStack.push(currentView);
        }
        attach(view);
    }

    /**
     * 回到上一层内容，没有上一层时关闭弹层
     */
    public void back() {
        // An empty stack means the current page is the first one, so going back closes the whole
        // overlay.
        if (backStack.isEmpty()) {
            dismissDialog();
            return;
        }
        if (currentView != null) {
            hostView.removeView(currentView);
        }
        currentView = backStack.pop();
        // Pages covered by coverageShow are still attached and must not be added twice; pages
        // replaced by show were removed and are added again, without the entry animation.
        if (currentView.getParent() == null) {
            hostView.addView(currentView);
        }
    }

    /**
     * 内容以外的区域被点击：允许外部点击关闭时关闭弹层
     */
    public void onOutsideTouch() {
        // The field is read at touch time, so a change made after the window opened still applies
        // here.
        if (outsideTouchable) {
            dismissDialog();
        }
    }

    public void dismissDialog() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private boolean ensureWindow() {
        if (isShowing()) {
            // Reusing an open window re-applies only focusability, and update makes that change
            // take effect.
            popupWindow.setFocusable(focusable);
            popupWindow.update();
            return true;
        }
        Activity activity = findActivity(context);
        // Without a live activity there is nothing to anchor the window to, so the call returns
        // false and the staged page is dropped.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        hostView = new FrameLayout(context);
        hostView.setBackgroundColor(Color.parseColor("#66000000"));
        popupWindow = new PopupWindow(hostView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, focusable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(outsideTouchable);
        // Clipping off lets the window extend beyond the screen bounds instead of being clipped to
        // them.
        popupWindow.setClippingEnabled(false);
        popupWindow.setOnDismissListener(this::onDismiss);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        return true;
    }

    private void attach(View view) {
        // A view can have only one parent, so it is detached from any earlier host before being
        // added.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        hostView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        currentView = view;
        if (animationType == AnimationType.FADE) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(duration).start();
        } else {
            // Translate starts the page a third of the screen height lower: on a 1920 px tall
            // display it begins 640 px down and slides up to 0 over duration ms.
            view.setTranslationY(context.getResources().getDisplayMetrics().heightPixels / 3f);
            view.animate().translationY(0f).setDuration(duration).start();
        }
    }

    private void onDismiss() {
        // Clearing the host and stack releases every page; the next show creates a new host and
        // window.
        hostView.removeAllViews();
        backStack.clear();
        currentView = null;
        popupWindow = null;
        animationType = AnimationType.TRANSLATE;
        duration = DEFAULT_DURATION;
        suspendWindow = false;
        focusable = true;
        outsideTouchable = true;
    }

    private static Activity findActivity(Context context) {
        // Unwraps wrapper contexts until an Activity is found; an application context ends with
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
