/*
 * Base for dialogs whose view fields are bound with ButterKnife. Each setContentView overload
 * calls the platform version first and then binds this dialog, so the fields are filled only after
 * content is set. Subclasses implement three init steps, which this class never calls, so each
 * subclass chooses when to run them.
 */
package com.drabefen.fastmeetingcloud.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

/**
 * 弹窗基类：设置布局后绑定控件，子类分步初始化控件、数值和监听器
 */
public abstract class BaseDialog extends Dialog {

    /**
     * The context the dialog was built with, kept for subclasses.
     */
    protected Context context;

    public BaseDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must come after the content is set; before that the views it looks up are not in
        // the window.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(@NonNull View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.bind(this);
    }

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 初始化数值
     */
    protected abstract void initValues();

    /**
     * 初始化监听器
     */
    protected abstract void initListener();
}
