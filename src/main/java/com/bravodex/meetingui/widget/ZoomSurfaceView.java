/*
 * Makes a SurfaceView pinch-zoomable, double-tap-zoomable and pannable by setting its own
 * scaleX/scaleY and translationX/translationY instead of redrawing content. onTouchEvent passes
 * each event to a ScaleGestureDetector and a GestureDetectorCompat. Their listeners update the
 * shared currentScale, offsetX and offsetY fields and write them straight to the view. During a
 * pinch the scale may overshoot to between 0.4 and 3.6. When the last finger lifts,
 * ObjectAnimators bring it back into 1 to 3 and slide the offsets back inside the scaled overhang,
 * while flings run on an OverScroller stepped once per frame and size changes rescale or reset the
 * offsets.
 */
package com.bravodex.meetingui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.widget.OverScroller;

import androidx.core.view.GestureDetectorCompat;

import com.bravodex.meetingui.utils.ScreenUtil;

public class ZoomSurfaceView extends SurfaceView {
    private static final String TAG = "ZoomSurfaceView";
    /** 最大缩放 */
    private static final float BIG_SCALE = 3.0f;
    /** 最小缩放 */
    private static final float SMALL_SCALE = 1.0f;
    /** 手势检测 */
    private final GestureDetectorCompat gestureDetectorCompat;
    /** 缩放检测 */
    private final ScaleGestureDetector scaleGestureDetector;
    /** 判断是否是缩放状态 */
    private boolean isScaleGestureDetector = false;
    /** 判断是否是双击状态 */
    private boolean isDoubleTap = false;
    /**
     * Drives fling motion: onFling starts it, flingRunnable reads positions from it each frame,
     * and onDown stops it so that a new touch halts a running fling.
     */
    private final OverScroller overScroller;
    /**
     * Horizontal translation in pixels written to translationX; 0 means centred, and once a
     * gesture settles it lies within ±(width·scale − width)/2.
     */
    private float offsetX;
    private float offsetY;

    /**
     * Scale captured in onScaleBegin; onScale multiplies it by the detector's factor, which is
     * measured from the start of the pinch.
     */
    private float oldScale;
    /**
     * Both other constructors end here; scale starts at 1 and the offsets at 0, matching the
     * view's untransformed state.
     */
    public ZoomSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetectorCompat = new GestureDetectorCompat(context, new GestureListener());
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureListener());
        overScroller = new OverScroller(context);
        offsetX = 0;
        offsetY = 0;
        oldScale = 1;
        currentScale = 1;
    }

    public ZoomSurfaceView(Context context) {
        this(context, null);
    }

    public ZoomSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A width or height change makes the pixel offsets stale, so they are rescaled or reset
        // here.
        fixRotate(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // setScale replaces the translation set just before it, so the matrix applied to the event
        // is a pure scale by currentScale; the offset reaches the event only through
        // offsetLocation.
        Matrix matrix = new Matrix();
        matrix.setTranslate(offsetX, offsetY);
        matrix.setScale(currentScale, currentScale);
        event.offsetLocation(offsetX, offsetY); // 注意 ：此处是点的变化，把位移之后的点 ，换成尺寸放大之前的坐标
        event.transform(matrix); // 尺寸变化，参数是Matrix对象

        // Both detectors are fed every event and their results are ORed, so neither one keeps
        // events from the other.
        boolean handledScale = scaleGestureDetector.onTouchEvent(event);
        boolean handledGesture = gestureDetectorCompat.onTouchEvent(event);
        // The flag is sticky: it stays true after the pinch ends and is cleared only on the final
        // up or cancel, so a remaining finger cannot turn into a scroll, fling or double tap.
        if (scaleGestureDetector.isInProgress()) {
            isScaleGestureDetector = true;
        }
        int action = event.getAction();
        // getAction is compared unmasked, so a secondary finger's ACTION_POINTER_UP does not
        // match; the scale and offset animations start together, the offset one already aiming at
        // bounds for the clamped scale.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isScaleGestureDetector = false;
            fixScaleAnimator();
            fixOffsetAnimator();
        }
        return handledScale || handledGesture;
    }

    private float currentScale;
    private ObjectAnimator zoomInAnimator;
    private ObjectAnimator zoomOutAnimator;

    /**
     * Animates currentScale to 3 through setCurrentScale, which ObjectAnimator finds from the
     * property name. The animator is built once and reused, and setFloatValues restarts it from
     * the present scale, so a bounce from 3.6 and a double tap from 1.5 both take 300 ms. The
     * isDoubleTap argument makes each frame clamp the offsets; at the end the flag is cleared and
     * fixOffsetAnimator settles any remaining overhang.
     */
    public void startZoomInAnimator(boolean isDoubleTap) {
        if (zoomInAnimator == null) {
            // 放大
            zoomInAnimator = ObjectAnimator.ofFloat(this, "currentScale", currentScale, BIG_SCALE);
            zoomInAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ZoomSurfaceView.this.isDoubleTap = false;
                    fixOffsetAnimator();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        this.isDoubleTap = isDoubleTap;

        zoomInAnimator.setFloatValues(currentScale, BIG_SCALE);
        zoomInAnimator.setDuration(300);
        zoomInAnimator.start();
    }

    /**
     * Counterpart of startZoomInAnimator that animates toward 1; it is reached from a double tap
     * at scale 3 or above, or from a pinch released below 1.
     */
    private void startZoomOutAnimator(boolean isDoubleTap) {
        if (zoomOutAnimator == null) {
            // 缩小
            zoomOutAnimator = ObjectAnimator.ofFloat(this, "currentScale", currentScale, SMALL_SCALE);
            zoomOutAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ZoomSurfaceView.this.isDoubleTap = false;
                    fixOffsetAnimator();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        this.isDoubleTap = isDoubleTap;

        zoomOutAnimator.setFloatValues(currentScale, SMALL_SCALE);
        zoomOutAnimator.setDuration(300);
        zoomOutAnimator.start();
    }

    private ObjectAnimator fixOffsetXAnimator;

    /**
     * Slides offsetX through setCurrentOffsetX over 300 ms, reusing one animator; on end fixOffset
     * clamps against the scale at that moment and the clamped X is applied.
     */
    public void startFixOffsetXAnimator(float offsetX, float newOffsetX) {
        if (fixOffsetXAnimator == null) {
            fixOffsetXAnimator = ObjectAnimator.ofFloat(this, "currentOffsetX", offsetX, newOffsetX);
            fixOffsetXAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    fixOffset();
                    setTranslationX(ZoomSurfaceView.this.offsetX);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        fixOffsetXAnimator.setFloatValues(offsetX, newOffsetX);
        fixOffsetXAnimator.setDuration(300);
        fixOffsetXAnimator.start();
    }

    public float getCurrentOffsetX() {
        return offsetX;
    }

    /**
     * Setter the offset animator finds through the name currentOffsetX, so renaming it or making
     * it non-public breaks the animation.
     */
    public void setCurrentOffsetX(float offsetX) {
        this.offsetX = offsetX;
        setTranslationX(offsetX);
    }

    private ObjectAnimator fixOffsetYAnimator;

    /**
     * Vertical counterpart of startFixOffsetXAnimator, driving setCurrentOffsetY.
     */
    public void startFixOffsetYAnimator(float offsetY, float newOffsetY) {
        if (fixOffsetYAnimator == null) {
            fixOffsetYAnimator = ObjectAnimator.ofFloat(this, "currentOffsetY", offsetY, newOffsetY);
            fixOffsetYAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    fixOffset();
                    setTranslationY(ZoomSurfaceView.this.offsetY);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        fixOffsetYAnimator.setFloatValues(offsetY, newOffsetY);
        fixOffsetYAnimator.setDuration(300);
        fixOffsetYAnimator.start();
    }

    public float getCurrentOffsetY() {
        return offsetY;
    }

    public void setCurrentOffsetY(float offsetY) {
        this.offsetY = offsetY;
        setTranslationY(offsetY);
    }

    public float getCurrentScale() {
        return currentScale;
    }

    /**
     * Called each frame by the zoom animators. The offsets are clamped per frame only during a
     * double-tap animation; in a bounce after a pinch they are left to the offset animators
     * running alongside.
     */
    public void setCurrentScale(float currentScale) {
        this.currentScale = currentScale;
        setScaleX(currentScale);
        setScaleY(currentScale);
        if (isDoubleTap) {
            fixOffset();
            setTranslationX(offsetX);
            setTranslationY(offsetY);
        }
    }

    private class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float lastScale = currentScale;
            currentScale = oldScale * detector.getScaleFactor();
            // Past the soft limits the scale is damped. Below 0.5 it creeps down by 0.0003 per
            // event once there. Above 3.5, growth is capped at 0.001 per event, while shrinking
            // passes through. Crossing a limit snaps to it first: with lastScale 3.4 and a new 3.8
            // the result is 3.5, and the next event giving 3.8 yields 3.501.
            if (currentScale <= SMALL_SCALE - 0.5f) {
                if (lastScale <= SMALL_SCALE - 0.5f) {
                    currentScale = lastScale - 0.0003f;
                } else {
                    // 按停在一定大小时不进行变换
                    currentScale = SMALL_SCALE - 0.5f;
                }
            } else if (currentScale >= BIG_SCALE + 0.5f) {
                if (lastScale >= BIG_SCALE + 0.5f) {
                    if (currentScale > lastScale) { // 放大时进行修正
                        // 按停在一定大小时不进行变换
                        float modifyFactor = Math.min(currentScale - lastScale, 0.001f);
                        currentScale = lastScale + modifyFactor;
                    }
                } else {
                    currentScale = BIG_SCALE + 0.5f;
                }
            }
            // Hard bounds of 0.4 and 3.6 apply after the damping; a NaN passes through
            // Math.max/min and is replaced by scale 1.
            currentScale = Math.max(SMALL_SCALE - 0.6f, currentScale);
            currentScale = Math.min(currentScale, BIG_SCALE + 0.6f);
            if (Float.isNaN(currentScale)) {
                currentScale = SMALL_SCALE;
            }
            setScaleX(currentScale);
            setScaleY(currentScale);
            // relateX and relateY place the focus relative to the view with the previous scale and
            // the offset taken out; when either equals half the size, the shift below is zero on
            // that axis.
            float relateX = Math.abs(detector.getFocusX() / lastScale - offsetX);
            float relateY = Math.abs(detector.getFocusY() / lastScale - offsetY);
            float halfWidth = getWidth() / 2f;
            float halfHeight = getHeight() / 2f;
            // The offset moves in proportion to the scale change and to how far the focus is from
            // centre, keeping the point under the fingers roughly still. With width 1000, scale
            // going from 2 to 2.2 and relateX 0, offsetX grows by 1000·0.2/2·1 = 100; with relateX
            // 500 it does not move.
            if (lastScale != currentScale) {
                // 随缩放按焦点位置移动相应的距离
                offsetX -= getWidth() * (lastScale - currentScale) / 2f * ((halfWidth - relateX) / halfWidth);
                offsetY -= getHeight() * (lastScale - currentScale) / 2f * ((halfHeight - relateY) / halfHeight);
                setTranslationX(offsetX);
                setTranslationY(offsetY);
            }
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Keeps the parent from intercepting the pinch; released again in onScaleEnd.
            getParent().requestDisallowInterceptTouchEvent(true);
            oldScale = currentScale;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    /** 修正放大缩小时的位移 */
    private void fixOffset() {
        // Bounds are the overhang on each side when the view scales about its centre: width 1000
        // at scale 2 allows offsetX from −500 to 500, and scale 1 forces 0. The max runs before
        // the min, so below scale 1 the upper bound decides.
        offsetX = Math.max(offsetX, -(getWidth() * currentScale - getWidth()) / 2f);
        offsetX = Math.min(offsetX, (getWidth() * currentScale - getWidth()) / 2f);
        offsetY = Math.max(offsetY, -(getHeight() * currentScale - getHeight()) / 2f);
        offsetY = Math.min(offsetY, (getHeight() * currentScale - getHeight()) / 2f);
    }

    /** 对xy 进行
     * 1. 对放大进行放大回弹，
     * 2. 对缩小按偏移量进行回弹
     * */
    private void fixOffsetAnimator() {
        // The scale is clamped to 1..3 first, so the targets are bounds for the scale the zoom
        // animator will end at, not for an overshoot such as 3.6.
        float scale = Math.min(BIG_SCALE, Math.max(SMALL_SCALE, currentScale));
        float offsetX = Math.min(Math.max(this.offsetX, -(getWidth() * scale - getWidth()) / 2f), (getWidth() * scale - getWidth()) / 2f);
        float offsetY = Math.min(Math.max(this.offsetY, -(getHeight() * scale - getHeight()) / 2f), (getHeight() * scale - getHeight()) / 2f);

        // An axis already within bounds is not animated, so a release inside the limits starts
        // nothing here.
        if (offsetX != this.offsetX) {
            startFixOffsetXAnimator(this.offsetX, offsetX);
        }
        if (offsetY != this.offsetY) {
            startFixOffsetYAnimator(this.offsetY, offsetY);
        }
    }

    /** 对放大缩小进行限制 */
    private void fixScaleAnimator() {
        // A scale within 1..3 is left as it is; only a pinch overshoot is animated back.
        if (currentScale <= BIG_SCALE && currentScale >= SMALL_SCALE) {
            return;
        }

        if (currentScale > BIG_SCALE) {
            startZoomInAnimator(false);
        } else {
            startZoomOutAnimator(false);
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Stops a running fling, which ends flingRunnable's reposting. Returning true lets the
            // detector go on to report the scroll, fling or double tap that follows.
            overScroller.forceFinished(true);
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Ignored after a pinch in the same gesture. Otherwise it toggles: any scale below 3
            // zooms in to 3, and 3 or more zooms out to 1.
            if (isScaleGestureDetector) {
                return false;
            }

            if (currentScale < BIG_SCALE) {
                startZoomInAnimator(true);
            } else {
                startZoomOutAnimator(true);
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (isScaleGestureDetector) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }

            // Scroll distance is divided by the scale: at scale 2 a 100 px move changes the offset
            // by 50 px.
            float oldOffsetX = offsetX;
            offsetX -= distanceX / currentScale;
            offsetY -= distanceY / currentScale;
            // 若左右移动超过最大宽度时，受父控件布局约束，无法置于中间，直接交由父控件处理
            int screenWidth = ScreenUtil.getScreenWidth(getContext());

            // The parent may intercept only at the left: the view must be dragged far enough left
            // and the finger must still be moving left. For a 1080-wide view on a 1080-wide screen
            // at scale 2, this starts at offsetX −540, since 2·540 + 1080 reaches the scaled width
            // 2160.
            if (offsetX <= 0) {
                int absTransWidth = (int) (Math.abs(offsetX * 2) + screenWidth);
                int widthScale = (int) (getWidth() * currentScale);
                if (absTransWidth >= widthScale && oldOffsetX > offsetX) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            setTranslationX(offsetX);
            setTranslationY(offsetY);
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (isScaleGestureDetector) {
                return false;
            }

            // Velocity is divided by the scale like scroll distance, and the fling is bounded by
            // the same overhang limits that fixOffset uses.
            velocityX = velocityX / currentScale;
            velocityY = velocityY / currentScale;
            overScroller.fling((int) offsetX, (int) offsetY,
                    (int) velocityX, (int) velocityY,
                    (int) -(getWidth() * currentScale - getWidth()) / 2,
                    (int) (getWidth() * currentScale - getWidth()) / 2,
                    (int) -(getHeight() * currentScale - getHeight()) / 2,
                    (int) (getHeight() * currentScale - getHeight()) / 2);
            // Starts the per-frame loop that copies the scroller position into the offsets.
            postOnAnimation(flingRunnable);
            return false;
        }
    }

    /**
     * Each frame it clamps the scroller position, applies it as translation and reposts itself,
     * until the scroller finishes or onDown forces it to stop.
     */
    private final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            if (overScroller.computeScrollOffset()) {
                offsetX = overScroller.getCurrX();
                offsetY = overScroller.getCurrY();
                fixOffset();

                setTranslationX(offsetX);
                setTranslationY(offsetY);

                postOnAnimation(this);
            }
        }
    };

    /**
     * Skips a view still centred at scale 1. A zoomed view keeps offsetX as the same share of the
     * width, an unzoomed one is recentred horizontally, and offsetY is always reset.
     */
    private void fixRotate(int w, int h, int oldw, int oldh) {
        if (offsetX == 0 && offsetY == 0 && currentScale == 1) {
            return;
        }
        if (currentScale > SMALL_SCALE) {
            if (offsetX != 0) {
                // offsetX keeps the same fraction of the scaled width. Old width 1000 at scale 2
                // with offset 400 becomes 400 / 2000 · 3200 = 640 at a new width of 1600.
                offsetX = offsetX / (oldw * currentScale) * (w * currentScale);
            }
            // 目前只考虑width
        } else {
            offsetX = 0;
        }
        offsetY = 0;
        setScaleX(currentScale);
        setScaleY(currentScale);
        // The offsets are clamped to the new size before they are applied.
        fixOffset();
        setTranslationX(offsetX);
        setTranslationY(offsetY);
    }
}
