/*
 * Base class for menu dialogs that slide in from the bottom. The constructor applies the
 * NormalDialog theme and the bottom_dialog window animation, and keeps the Context for subclasses.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.drabefen.fastmeetingcloud.R;

/**
 * 从底部弹出的菜单弹窗基类，点外面关闭。子类设置布局后依次调用 initViews、initValues、initListener。
 */
public abstract class BottomMenuDialog extends Dialog {

    protected Context context;

    public BottomMenuDialog(Context context) {
        super(context, R.style.NormalDialog);
        this.context = context;
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // getWindow can return null, so the animation is set only when a window exists.
        if (window != null) {
            window.setWindowAnimations(R.style.bottom_dialog);
        }
    }

    protected abstract void initViews();

    protected abstract void initValues();

    protected abstract void initListener();
}
