/*
 * Base class for full-screen dialogs. Each constructor sizes the window to match the screen and
 * applies status-bar or fullscreen flags before any content is set. setContentView also binds the
 * ButterKnife fields, so subclasses set the layout before touching any bound view.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;

/**
 * 铺满屏幕的弹窗基类。竖屏时保留状态栏（白底深色图标），横屏时全屏。
 * setContentView 之后即完成 ButterKnife 绑定，子类在构造中依次调用 initViews、initValues、initListener。
 */
public abstract class FullScreenWithStatusBarDialog extends Dialog {

    protected Context context;

    public FullScreenWithStatusBarDialog(Context context, boolean isPortrait) {
        super(context, R.style.dialog_full_screen_with_status_bar_style);
        this.context = context;
        initWindow(isPortrait);
    }

    /**
     * The themed constructor always uses the portrait status-bar setup.
     */
    public FullScreenWithStatusBarDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initWindow(true);
    }

    private void initWindow(boolean isPortrait) {
        Window window = getWindow();
        // Without a window none of the setup applies, including the animation hook.
        if (window == null) {
            return;
        }
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        if (isPortrait) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // This runs from the base constructor, so an override executes before subclass fields are
        // initialised and must not rely on them.
        setWindowAnimations();
    }

    /**
     * 子类可改用其他进出动画
     */
    protected void setWindowAnimations() {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs after the layout is inflated, so the lookups can find its views.
        ButterKnife.bind(this);
    }

    protected abstract void initViews();

    protected abstract void initValues();

    protected abstract void initListener();
}
