/*
 * Shows a full-screen guide overlay that cannot be cancelled and pins its content box (ll_root)
 * and arrow (iv_arrow) next to anchor views using top-left margins. initGuidParam must run before
 * show(). show() calls super.show(), which inflates the layout on the first call, and then
 * setLocationAndSize reads the anchors' screen positions, measures the box and the arrow without
 * limits and writes FrameLayout margins. The x anchor sets the horizontal position and the y
 * anchor sets the vertical one. The bt_sure button only forwards to the listener, so closing the
 * dialog is left to whoever sets that listener.
 */
package com.bravodex.meetingui.guide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravodex.meetingui.R;

public class GuidDialog extends Dialog {
    /**
     * Gap in pixels between the box, the arrow, the anchor and the screen edge; it is in pixels
     * because layout margins are pixel values.
     */
    private static final int PADDING = 20;
    private LinearLayout llRoot;
    private ImageView arrowIv;
    private Button button;
    private int layoutId;
    private IClickListener clickListener;

    private View  locationViewX;
    private View  locationViewY;
    private boolean showWithTop;

    public GuidDialog(Context context, int layoutId) {
        super(context, R.style.dialog);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Back presses and outside touches do not close it, and the dialog never dismisses itself.
        setCancelable(false);
        initView();
    }

    private void initView() {
        llRoot = findViewById(R.id.ll_root);
        arrowIv = findViewById(R.id.iv_arrow);
        button = findViewById(R.id.bt_sure);
        // The click does not dismiss the dialog; it only calls the listener, so setIClickListener
        // must have been called before the user can tap.
        button.setOnClickListener(v -> {
            clickListener.onComplete();
        });
    }

    @Override
    public void show() {
        super.show();
        // Positioning runs after super.show() because the views from setContentView exist only
        // once onCreate has run during the first show.
        setLocationAndSize();
    }

    public void initGuidParam(View locationViewX, View  locationViewY, boolean showWithTop){
        this.locationViewX = locationViewX;
        this.locationViewY = locationViewY;
        this.showWithTop = showWithTop;
    }


    private void setLocationAndSize(){
        //x + 宽 > 屏幕宽时
        int []location_X = new int[2];
        locationViewX.getLocationOnScreen(location_X);
        int []location_Y = new int[2];
        locationViewY.getLocationOnScreen(location_Y);
        //获取屏幕宽高
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // 获取dialog的宽高
        int [] viewSize = getDialogViewSize();
        int [] arrowViewSize = getViewSize(arrowIv);

        FrameLayout.LayoutParams layoutParamsView = (FrameLayout.LayoutParams) llRoot.getLayoutParams();
        layoutParamsView.gravity = Gravity.LEFT | Gravity.TOP;
        // Keeps the box from running off the right edge. With a 1080 px wide screen, anchor x 900
        // and box width 300, 1200 > 1080, so leftMargin = 1080 - 300 - 20 = 760. Otherwise the box
        // starts at the anchor's x.
        if (location_X[0] + viewSize[0] > displayMetrics.widthPixels ) {
            layoutParamsView.leftMargin = displayMetrics.widthPixels - viewSize[0] - PADDING;
        } else {
            layoutParamsView.leftMargin = location_X[0];
        }
        // Screen y minus the status bar height gives the y inside this window. Above: anchor y
        // 500, bar 60 and box height 200 give 500 - 60 - 200 - 20 = 220. Below: the box also
        // clears the anchor height and the arrow, e.g. 500 - 60 + 80 + 30 + 20 = 570.
        if (showWithTop ) {
            layoutParamsView.topMargin = location_Y[1] - getStatusBarHeight() - viewSize[1] - PADDING;
        } else {
            layoutParamsView.topMargin = location_Y[1] - getStatusBarHeight() + locationViewY.getHeight() + arrowViewSize[1] + PADDING;
        }
        llRoot.setLayoutParams(layoutParamsView);

        FrameLayout.LayoutParams layoutParamsArrow = (FrameLayout.LayoutParams) arrowIv.getLayoutParams();
        layoutParamsArrow.gravity = Gravity.LEFT | Gravity.TOP;
        // The arrow is centred on the x anchor and then shifted left by PADDING: x 100 and width
        // 200 give 100 + 100 - 20 = 180.
        layoutParamsArrow.leftMargin = location_X[0] + locationViewX.getWidth() / 2 - PADDING;
        if (showWithTop) {
            arrowIv.setImageResource(R.drawable.guide_arrow_down);
            layoutParamsArrow.topMargin = location_Y[1] - getStatusBarHeight() - PADDING;
        } else {
            arrowIv.setImageResource(R.drawable.guide_arrow_up);
            layoutParamsArrow.topMargin = location_Y[1] - getStatusBarHeight() + locationViewY.getHeight() + PADDING;
        }
        arrowIv.setLayoutParams(layoutParamsArrow);
    }

    private int[] getViewSize(View view){
        // UNSPECIFIED specs give the view's natural size whatever its parent is, since a layout
        // pass may not have measured it yet right after show().
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        int [] size = new int[2];
        size[0] = view.getMeasuredWidth();
        size[1] = view.getMeasuredHeight();
        return size;
    }

    private int[] getDialogViewSize(){
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The box size is llRoot's own, measured without limits.
        llRoot.measure(widthMeasureSpec, heightMeasureSpec);
        int[] size = new int[2];
        size[0] = llRoot.getMeasuredWidth();
        size[1] = llRoot.getMeasuredHeight();
        return size;
    }

    /**
     * Reads the platform status_bar_height dimension. It returns -1 when the resource is absent,
     * which moves every computed top margin down by 1 px.
     */
    private int getStatusBarHeight() {//获取status_bar_height资源的ID
        int statusBarHeight = -1;
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public void setIClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface IClickListener {
        void onComplete();
    }
}
