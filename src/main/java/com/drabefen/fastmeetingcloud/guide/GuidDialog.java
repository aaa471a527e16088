/*
 * Full-screen, non-cancelable dialog that inflates the given guide layout and places its content
 * block and an arrow image beside two anchor views. The horizontal anchor supplies the x position
 * and the vertical anchor the y position. initGuidParam must be called before show, because show
 * at once measures ll_root and the arrow and works out their margins from the anchors' on-screen
 * locations. The confirm button forwards to the IClickListener, which must be set before the user
 * taps it.
 */
package com.drabefen.fastmeetingcloud.guide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabefen.fastmeetingcloud.R;

public class GuidDialog extends Dialog {

    private LinearLayout ll_root;

    private ImageView iv_arrow;

    private Button button;

    private View locationViewX;

    private View locationViewY;

    private boolean showWithTop;

    private IClickListener iClickListener;

    private int layoutId;

    /**
     * Gap in raw pixels, not dp, kept between anchor, arrow and content and from the right edge of
     * the screen.
     */
    private static final int PADDING = 20;

    public GuidDialog(@NonNull Context context,int layoutId) {
        super(context, R.style.dialog);
        this.layoutId = layoutId;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layoutId);
        // Match-parent window, so that margins line up with screen coordinates once the status bar
        // height is subtracted.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        // Back and outside touches cannot close it, so the guide moves on only through the confirm
        // button.
        setCancelable(false);

        initView();

    }

    private void initView() {
        ll_root = findViewById(R.id.ll_root);
        iv_arrow = findViewById(R.id.iv_arrow);
        button = findViewById(R.id.bt_sure);

        button.setOnClickListener((view) -> {

            // There is no null check, so setIClickListener must have been called before the button
            // is tapped.
            iClickListener.onComplete();
        });

    }

    @Override
    public void show() {
        // On the first show, super.show runs onCreate, so the views found in initView exist before
        // positioning reads them.
        super.show();
        setLocationAndSize();
    }

    public void initGuidParam(final View locationViewX, final View locationViewY, boolean showWithTop) {
        this.locationViewX = locationViewX;
        this.locationViewY = locationViewY;
        this.showWithTop = showWithTop;
    }

    /**
     * Positions the guide content and its arrow next to the target views, above or below them.
     */
    private void setLocationAndSize() {

        int[] xy = new int[2];
        locationViewX.getLocationOnScreen(xy);
        int[] xy0 = new int[2];
        locationViewY.getLocationOnScreen(xy0);

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int[] dialogViewSize = getDialogViewSize();

        int[] arrowViewSize = getViewSize(iv_arrow);

        FrameLayout.LayoutParams ll_rootLayoutParams = (FrameLayout.LayoutParams) ll_root.getLayoutParams();

        ll_rootLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // Content starting at the anchor's x would run past the right edge, so it is right-aligned
        // instead: a 400px block at x=900 on a 1080px screen gets leftMargin 1080-400-20=660.
        if((xy[0] + dialogViewSize[0]) > dm.widthPixels) {
            ll_rootLayoutParams.leftMargin = dm.widthPixels - dialogViewSize[0] - PADDING;
        } else {
            ll_rootLayoutParams.leftMargin = xy[0];
        }

        if(showWithTop) {
            // Above: the content's bottom sits PADDING above the anchor's top. Below: the
            // content's top is the anchor's bottom plus the arrow height plus PADDING, which
            // leaves room for the up arrow.
            ll_rootLayoutParams.topMargin = xy0[1] - getStatusBarHeight() - dialogViewSize[1] - PADDING;
        } else {
            ll_rootLayoutParams.topMargin = xy0[1] - getStatusBarHeight() + locationViewY.getHeight() + arrowViewSize[1] + PADDING;
        }

        ll_root.setLayoutParams(ll_rootLayoutParams);

        FrameLayout.LayoutParams iv_arrowLayoutParams = (FrameLayout.LayoutParams) iv_arrow.getLayoutParams();

        iv_arrowLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The arrow's left edge sits PADDING to the left of the horizontal centre of the x anchor.
        iv_arrowLayoutParams.leftMargin = xy[0] + locationViewX.getWidth() / 2 - PADDING;

        if(showWithTop) {

            iv_arrow.setImageResource(R.drawable.guide_arrow_down);
            // The down arrow's top sits PADDING above the anchor's top, while the up arrow below
            // starts PADDING under the anchor's bottom.
            iv_arrowLayoutParams.topMargin = xy0[1] - getStatusBarHeight()  - PADDING;
        } else {
            iv_arrow.setImageResource(R.drawable.guide_arrow_up);
            iv_arrowLayoutParams.topMargin = xy0[1] - getStatusBarHeight() + locationViewY.getHeight() + PADDING;
        }

        iv_arrow.setLayoutParams(iv_arrowLayoutParams);

    }

    /**
     * UNSPECIFIED specs measure the view's natural size with no parent limit, and
     * getDialogViewSize does the same for ll_root.
     */
    private int[] getViewSize(final View view) {

        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        view.measure(w, h);

        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        return new int[]{width, height};
    }

    private int[] getDialogViewSize() {

        View view = ll_root;
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        view.measure(w, h);

        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        return new int[]{width, height};
    }

    private int getStatusBarHeight() {

        // Stays -1 when the system dimen is not found, which moves every top margin down by 1px
        // instead of up by the bar height.
        int result = -1;
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void setIClickListener(IClickListener iClickListener) {
        this.iClickListener = iClickListener;
    }

    public interface IClickListener {
        void onComplete();
    }


}
