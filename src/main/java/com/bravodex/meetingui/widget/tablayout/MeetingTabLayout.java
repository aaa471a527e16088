/*
 * Draws a horizontal page indicator with one dot per page: the first is a home bitmap and the rest
 * are circles. Each dot is sized between minRadius and maxRadius and colored by where its radius
 * falls in that range. Page events handed to onPageScrolled, onPageSelected and
 * onPageScrollStateChanged go to a NavigatorHelper. The helper reports back through onEnter,
 * onLeave, onSelected and onDeselected, which store per-dot radii and redraw. Dot centers are
 * rebuilt on layout, and a tap that barely moves reports the index of the dot nearest in x to the
 * OnListener.
 */
package com.bravodex.meetingui.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MeetingTabLayout extends View implements NavigatorHelper.OnNavigatorScrollListener {

    private int normalCircleColor = 0xFFCCCCCC;
    private int selectedCircleColor = 0xFF888888;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PointF> circlePoints = new ArrayList<>();
    /**
     * Dots with no entry are drawn at minRadius.
     */
    private SparseArray<Float> circleRadiusArray = new SparseArray<>(); // 存放每个圆点当前的半径

    private int minRadius; // 小圆点的半径
    private int maxRadius; // 大圆点的半径
    private int circleSpacing; // 圆点之间的间距
    /**
     * Touch-down position, compared with the up position to tell a tap from a drag.
     */
    private float downX;
    private float downY;
    private int circleCount;

    public MeetingTabLayout(Context context) {
        super(context);
        init(context);
    }

    public MeetingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeetingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MeetingTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Runs after super(), when field initializers such as navigatorHelper have already run, so the
     * helper is non-null here.
     */
    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minRadius = Utils.dp2px(context, 4);
        maxRadius = Utils.dp2px(context, 6);
        circleSpacing = Utils.dp2px(context, 3);
        navigatorHelper.setNavigatorScrollListener(this);
        navigatorHelper.setSkimOver(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                if (circleCount <= 0) {
                    result = getPaddingLeft() + getPaddingRight();
                } else {
                    // Wrap width is one large dot, n-1 small dots and n-1 gaps, plus padding; 4
                    // dots with max 12, min 8 and gap 6 px give 24 + 48 + 18 = 90.
                    result = maxRadius * 2 + (circleCount - 1) * minRadius * 2 + (circleCount - 1) * circleSpacing
                            + getPaddingLeft() + getPaddingRight();
                }
                break;
            case MeasureSpec.EXACTLY:
                result = size;
                break;
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                result = maxRadius * 2 + getPaddingTop() + getPaddingBottom();
                break;
            case MeasureSpec.EXACTLY:
                result = size;
                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = circlePoints.size();
        for (int i = 0; i < size; i++) {
            PointF point = circlePoints.get(i);
            // A dot the helper never touched falls back to minRadius and draws small.
            float radius = circleRadiusArray.get(i, (float) minRadius);
            // 0 at minRadius and 1 at maxRadius: with 8 and 12, radius 10 gives 0.5, which
            // Utils.eval maps with the two colors to the paint color.
            float percent = (radius - minRadius) / (maxRadius - minRadius);
            int color = Utils.eval(percent, normalCircleColor, selectedCircleColor);
            paint.setColor(color);
            // Home icon fills a square of side 2 × radius, centered on the dot's x and the view's
            // vertical middle.
            if (i == 0) {
                RectF rectF = new RectF();
                rectF.left = point.x - radius;
                rectF.right = point.x + radius;
                rectF.bottom = (float) getHeight() / 2 + radius;
                rectF.top = (float) getHeight() / 2 - radius;
                BitmapDrawable homeIcon = (BitmapDrawable) getContext().getResources().getDrawable(R.mipmap.img_page_home);
                canvas.drawBitmap(homeIcon.getBitmap(), null, rectF, paint);
            } else {
                // Other dots use two thirds of the stored radius, so 12 draws as 8px.
                canvas.drawCircle(point.x, (float) getHeight() / 2, radius / 1.5f, paint);
            }
        }
    }

    private void prepareCirclePoints() {
        circlePoints.clear();
        if (circleCount > 0) {
            // Needs the laid-out height, which is why onLayout calls this method.
            int centerY = Math.round((float) getHeight() / 2);
            // Centers start one maxRadius in from the left padding and step by a small diameter
            // plus the gap: max 12, min 8, gap 6 and no padding give 12, 34, 56, 78.
            int circleStep = minRadius * 2 + circleSpacing;
            int leftCenterX = getPaddingLeft() + maxRadius;
            for (int i = 0; i < circleCount; i++) {
                int x = leftCenterX + i * circleStep;
                PointF center = new PointF(x, centerY);
                circlePoints.add(center);
            }
        }
        // The listener hears the count after every rebuild, 0 included when circleCount isn't
        // positive.
        if (listener!=null){
            listener.onDrawSize(circlePoints.size());
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true claims the gesture so its ACTION_UP reaches this view; when not
                // touchable, DOWN falls through to super.
                if (touchable) {
                    downX = x;
                    downY = y;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    // Movement beyond touchSlop on either axis counts as a swipe and reports
                    // nothing.
                    if (Math.abs(x - downX) <= touchSlop && Math.abs(y - downY) <= touchSlop) { // 没有滑动
                        float minDistance = Float.MAX_VALUE;
                        int minCenterIndex = 0;
                        // Nearest center by x only: centers 12, 34, 56 and a tap at 40 give
                        // distances 28, 6, 16, so index 1; ties keep the lower index, and an empty
                        // list reports 0.
                        for (int i = 0; i < circlePoints.size(); i++) {
                            PointF point = circlePoints.get(i);
                            float distance = Math.abs(point.x - x);
                            if (distance < minDistance) {
                                minDistance = distance;
                                minCenterIndex = i;
                            }
                        }
                        listener.onClick(minCenterIndex);
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }


    private int touchSlop;
    private boolean touchable;
    private OnListener listener;

    public interface OnListener {
        void onClick(int index);

        void onDrawSize(int size);
    }


    /**
     * When false, radii change only in onSelected and onDeselected, snapping to max or min rather
     * than following the scroll.
     */
    private boolean followTouch = true; // 随着手指的滑动，改变指示器状态
    private NavigatorHelper navigatorHelper = new NavigatorHelper();

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        navigatorHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        navigatorHelper.onPageSelected(position);
    }

    public void onPageScrollStateChanged(int state) {
        navigatorHelper.onPageScrollStateChanged(state);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        prepareCirclePoints();
    }

    /**
     * Also requests a new measure so a wrap-content width follows a changed circleCount.
     */
    public void notifyDataSetChanged() {
        prepareCirclePoints();
        requestLayout();
    }

    /**
     * This and the other geometry setters rebuild centers and redraw but don't request a new
     * measure.
     */
    public void setMinRadius(int minRadius) {
        this.minRadius = minRadius;
        prepareCirclePoints();
        invalidate();
    }

    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
        prepareCirclePoints();
        invalidate();
    }

    public void setNormalCircleColor(int normalCircleColor) {
        this.normalCircleColor = normalCircleColor;
        invalidate();
    }

    public void setSelectedCircleColor(int selectedCircleColor) {
        this.selectedCircleColor = selectedCircleColor;
        invalidate();
    }

    public void setCircleSpacing(int circleSpacing) {
        this.circleSpacing = circleSpacing;
        prepareCirclePoints();
        invalidate();
    }

    private Interpolator startInterpolator = new LinearInterpolator();

    /**
     * null restores the linear default so onEnter and onLeave always have an interpolator.
     */
    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
        if (this.startInterpolator == null) {
            this.startInterpolator = new LinearInterpolator();
        }
    }

    /**
     * Rebuilds no centers and requests no layout; notifyDataSetChanged does both.
     */
    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        navigatorHelper.setTotalCount(circleCount);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public void setSkimOver(boolean skimOver) {
        navigatorHelper.setSkimOver(skimOver);
    }

    /**
     * Setting a listener also turns touch on, even when the listener is null.
     */
    public void setCircleClickListener(OnListener listener) {
        if (!this.touchable) {
            this.touchable = true;
        }
        this.listener = listener;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (followTouch) {
            // Grows toward maxRadius as the page enters: min 8, max 12 and a linear 0.25 give 9.
            float radius = minRadius + (maxRadius - minRadius) * startInterpolator.getInterpolation(enterPercent);
            circleRadiusArray.put(index, radius);
            invalidate();
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (followTouch) {
            // Shrinks toward minRadius as the page leaves: with the same values, 0.25 gives 11.
            float radius = maxRadius + (minRadius - maxRadius) * startInterpolator.getInterpolation(leavePercent);
            circleRadiusArray.put(index, radius);
            invalidate();
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (!followTouch) {
            circleRadiusArray.put(index, (float) maxRadius);
            invalidate();
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (!followTouch) {
            circleRadiusArray.put(index, (float) minRadius);
            invalidate();
        }
    }
}
