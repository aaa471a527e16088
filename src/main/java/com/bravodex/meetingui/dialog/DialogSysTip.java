/*
 * Two-button tip dialog: the constructor inflates the layout, caches its views and routes both
 * button clicks to an optional IOnClickListener. Callers set the title, content and button text or
 * colour through setters that write straight into the cached views. The style methods can hide the
 * right button or the whole button bar. Clicks never dismiss the dialog on their own; the listener
 * decides what happens.
 */
package com.bravodex.meetingui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravodex.meetingui.R;

public class DialogSysTip extends BaseDialog implements View.OnClickListener {

    /**
     * May stay null, in which case button clicks do nothing.
     */
    private IOnClickListener listener;

    private LinearLayout llTop;

    private TextView tvTitle;

    private TextView tvTip;

    private View splitline;
    private LinearLayout llBottom;
    private Button btnLeft;
    private TextView splitlineBottom;

    private Button btnRight;

    /**
     * 设置显示标题
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 设置显示的内容
     */
    public void setContent(String content) {
        tvTip.setText(content);
    }

    /**
     * 设置显示的内容
     */
    public void setContent(int resId) {
        tvTip.setText(resId);
    }

    /**
     * 设置左边按钮显示内容
     */
    public void setLeftButtonText(String left) {
        btnLeft.setText(left);
    }

    /**
     * 设置左边按钮显示内容
     */
    public void setLeftButtonText(int resId) {
        btnLeft.setText(resId);
    }

    /**
     * 设置右边按钮显示内容
     */
    public void setRightButtonText(String right) {
        btnRight.setText(right);
    }

    /**
     * 设置右边按钮显示内容
     */
    public void setRightButtonText(int resId) {
        btnRight.setText(resId);
    }

    /**
     * 设置左边按钮颜色
     */
    public void setLeftButtonTextColor(int color) {
        btnLeft.setTextColor(color);
    }

    /**
     * 设置右边按钮颜色
     */
    public void setRightButtonTextColor(int color) {
        btnRight.setTextColor(color);
    }

    /**
     * 设置监听事件
     */
    public void setListener(IOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Uses the global dialog style. The init steps run in this order because initListener attaches
     * to buttons that initViews looks up.
     */
    public DialogSysTip(Context context) {
        super(context, R.style.dialog_global_style);
        initViews();
        initValues();
        initListener();
    }

    public DialogSysTip(Context context, int theme) {
        super(context, theme);
        initViews();
        initValues();
        initListener();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; within this class only the left and right buttons register this
        // listener.
        if (R.id.btn_left == view.getId()) {
            if (listener != null) {
                listener.leftButtonClick();
            }
        } else if (R.id.btn_right == view.getId()) {
            if (listener != null) {
                listener.rightButtonClick();
            }
        }
    }

    /**
     * Called from the constructor, so an override runs before subclass field initialisers. Every
     * setter depends on the views looked up here, and the inflated root is installed as the
     * content view.
     */
    protected void initViews() {
        View viewContent = View.inflate(getContext(), R.layout.dialog_sys_tip, null);
        llTop = viewContent.findViewById(R.id.ll_top);
        tvTitle = viewContent.findViewById(R.id.title_textview);
        tvTip = viewContent.findViewById(R.id.tv_tip);
        splitline = viewContent.findViewById(R.id.splitline);

        llBottom = viewContent.findViewById(R.id.ll_bottom);
        btnLeft = viewContent.findViewById(R.id.btn_left);
        splitlineBottom = viewContent.findViewById(R.id.splitline_bottom);
        btnRight = viewContent.findViewById(R.id.btn_right);
        setContentView(viewContent);
    }

    protected void initValues() {
    }

    protected void initListener() {
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    /**
     * Leaves only the left button by hiding the right one and the divider next to it.
     */
    public void singButtonStyle() {
        splitlineBottom.setVisibility(View.GONE);
        btnRight.setVisibility(View.GONE);
    }

    /**
     * Hides the whole button bar and the divider above it, leaving only the title and text.
     */
    public void noButtonStyle() {
        splitline.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
    }

    public interface IOnClickListener {
        /**
         * 左边按钮的回调
         */
        void leftButtonClick();

        /**
         * 右边按钮的回调
         */
        void rightButtonClick();
    }

}
