/*
 * A top bar that inflates its back icon and title into itself, sends back-icon clicks to an
 * optional BackListener and sizes its own height by screen orientation. The listener can be set or
 * replaced at any time, because the click handler reads the field on each click. setToolBarHeight
 * has an effect only after the view has layout params from a parent.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

/**
 * 带返回按钮和标题的顶部栏，返回按钮回调 BackListener.onBack。
 */
public class BackToolBar extends RelativeLayout {

    private ImageView backImageView;
    private TextView titleTextView;
    private BackListener backListener;

    public BackToolBar(Context context) {
        this(context, null);
    }

    public BackToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the inflated children directly under this RelativeLayout, so the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_back_toolbar, this, true);
        setBackgroundResource(R.color.toolbarBackgroundColor);
        backImageView = findViewById(R.id.back_imageview);
        titleTextView = findViewById(R.id.title_textview);
        // 没有设置监听时，返回按钮不做任何事
        backImageView.setOnClickListener(v -> {
            if (backListener != null) {
                backListener.onBack();
            }
        });
    }

    public void setTitleTextView(String title) {
        titleTextView.setText(title);
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * 按当前屏幕方向设置顶部栏高度
     */
    public void setToolBarHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            return;
        }
        // Portrait and undefined orientations both use the portrait dimension; only landscape uses
        // toolbarHeightLand.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            lp.height = (int) getResources().getDimension(R.dimen.toolbarHeight);
        } else {
            lp.height = (int) getResources().getDimension(R.dimen.toolbarHeightLand);
        }
        // Setting the params again triggers a relayout with the new height; changing lp alone
        // would not.
        setLayoutParams(lp);
    }

    public interface BackListener {
        void onBack();
    }
}
