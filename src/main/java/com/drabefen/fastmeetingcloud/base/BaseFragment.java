/*
 * Base fragment whose subclasses inflate their layout in loadLayout; onCreateView binds the view
 * fields to that layout and keeps the Unbinder until onDestroyView releases the bindings. The
 * three init methods are declared for subclasses, and this class does not call them.
 */
package com.drabefen.fastmeetingcloud.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：由子类提供布局，加载后绑定控件
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = loadLayout(inflater, container);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skips unbinding when binding never happened; setting the field to null prevents a second
        // unbind, which the generated bindings reject with an exception.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 加载布局
     */
    protected abstract View loadLayout(LayoutInflater inflater, ViewGroup container);

    protected abstract void initViews(View fragmentView);

    protected abstract void initValues();

    protected abstract void initListeners();
}
