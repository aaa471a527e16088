/*
 * Shows one meeting participant's video in a framed tile, with overlays for the name, the
 * microphone level, a loading spinner, a camera-off image and a watermark. attachVideoInfo binds a
 * VideoInfo, adds the child views and registers for audio-energy and watermark updates. The
 * SurfaceHolder callback then drives rendering: a local user gets a local render when the surface
 * is created, and a remote user goes through startOrPauseVideo and its NONE/START/PAUSE state
 * machine. RenderNotify sends first-frame notifications back to the UI thread, where the spinner
 * is hidden. detachVideoInfo reverses attachVideoInfo and must run before the next attach.
 */
package com.bravodex.meetingui.meeting.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.VideoInfo;
import com.ixrodor.meeting.interfaces.IMediaManager;
import com.ixrodor.meeting.interfaces.IWatermarkModel;
import com.ixrodor.meeting.listeners.WatermarkListener;
import com.ixrodor.meeting.utils.watermark.WatermarkView;
import com.bravodex.meetingui.Log;
import com.bravodex.meetingui.R;
import com.bravodex.meetingui.utils.MicEnergyMonitor;
import com.bravodex.meetingui.utils.Utils;
import com.bravodex.meetingui.widget.ZoomSurfaceView;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.ConfigChannel;
import com.drabefen.nativeapi.interfaces.VideoRenderManager;
import com.drabefen.nativeapi.interfaces.VideoRenderNotify;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * One tile per participant stream; the view itself is its own touch listener, audio-energy
 * listener and watermark listener, so all callbacks land on the same instance and share its
 * fields.
 */
public class VideoView extends LayoutView
        implements View.OnClickListener, View.OnTouchListener, MicEnergyMonitor.AudioEnergyListener, WatermarkListener {
    private static final String TAG = "VideoView";
    /**
     * Created once and reused for every render binding of this view; it holds the view only
     * through a weak reference, set in bindRender and cleared in unBindRender.
     */
    private final RenderNotify renderNotify;
    private SurfaceView surfaceView;                // 渲染View
    private WatermarkView watermarkView;                // 水印View
    private boolean isWatermark = false;  // 水印开关标识
    protected ImageView imgMicrophone;         // 麦克风状态切图
    protected TextView userInfoTv;             // 人物TextView
    private TextView videoInfoTextView;             // 视频演示类型切图
    private ImageView backgroundImageView;         // 停用相机时，显示的图片
    private boolean enableCamera = true;                // 是否使用Camera
    private VideoInfo videoInfo;          // 渲染信息
    private OnDoubleClickListener onDoubleClickListener;
    private boolean isSurfaceCreated;   // SurfaceHolder surfaceCreated 标识
    /**
     * 0 means no render is bound; addLocalRender in surfaceCreated or addRemoteRender in
     * bindRender sets it, and unBindRender and the local branch of stopRender reset it to 0.
     */
    private long renderId;       // 渲染ID
    /**
     * Bounds seen in the previous layout pass, kept so the z-order is worked out again only when
     * position or size really changes.
     */
    private int lastLeft;
    private int lastTop;
    private int lastRight;
    private int lastBottom;
    /**
     * Per-instance key under which this view registers with MicEnergyMonitor; it is built in
     * attachVideoInfo, and every add or remove call for this tile must pass the same value.
     */
    private String micType;         // 麦克风能量控制标志
    /**
     * lastClickTime and tapCount together detect a double tap in onTouch: the time is taken on the
     * first ACTION_UP and compared on the second.
     */
    private long lastClickTime;
    private int tapCount;
    private View progressBackgroundView;
    private ProgressBar progressBar;
    private static final String MIPMAP_NAME = "meeting_video_mic_b_open";
    private static final String MIPMAP = "mipmap";
    private ImageView iconDefault;
    private Context context;
    private FrameLayout.LayoutParams layoutParams;
    private boolean isMediaOverlay;
    /**
     * Only when this is true will setZOrderZoomSurfaceViewMediaOverlay change the surface's
     * z-order after a layout change.
     */
    private boolean isDataView = false;
    /**
     * Holds the render state that VideoRenderManager reports once the first frame has loaded (see
     * onLoadingCompleted).
     */
    private VideoParam videoParam = null;

    /**
     * Posted 300 ms after a first tap; if no second tap cancels it before then, it resets the
     * count, so the next tap is treated as a first tap again.
     */
    private final Runnable singleTapRunnable = new Runnable() {
        @Override
        public void run() {
            tapCount = 0;
        }
    };

    /**
     * Tracks remote reception: NONE before the first start or after detach, START while receiving,
     * PAUSE after a pause or a stopRender.
     */
    private VideoState videoState = VideoState.STATE_NONE;

    public enum VideoState {
        STATE_NONE,

        STATE_START,

        STATE_PAUSE
    }

    @Override
    public void onAudioEnergyChanged(List<BaseUser> list) {
        // Can arrive off the UI thread, so the icon update is posted with runOnUiThread; this only
        // happens when the context is an Activity. The loop stops at the first user whose id
        // matches this tile's user, and users who don't match are ignored.
        for (BaseUser user : list) {
            if (videoInfo != null && videoInfo.getVideoUser() != null
                    && context instanceof Activity && user.getUserId() == videoInfo.getVideoUser().getUserId()) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUserInfoTvImg(user);
                    }
                });
                break;
            }
        }
    }

    @Override
    public void onWatermarkChanged(boolean isWatermark, String content, int color, float size) {
        // Style is applied even when the watermark is off, so it is ready when it is next switched
        // on. The indexOfChild check stops a second addView of the same child, which Android would
        // reject; the view is added last, so it draws above the children that are present at that
        // moment.
        watermarkView.setText(content);
        watermarkView.setTextColor(color);
        watermarkView.setTextSize(size);
        this.isWatermark = isWatermark;
        if (isWatermark) {
            if (indexOfChild(watermarkView) < 0) {
                addView(watermarkView);
            }
        } else {
            removeView(watermarkView);
        }
    }

    /**
     * The placeholder icon and the thin frame are set up here; the surface and overlay views are
     * created but not added until attachVideoInfo.
     */
    public VideoView(Context context) {
        super(context);
        viewType = ViewType.VIDEO;
        this.context = context;
        createMicrophoneStateImageView(false);
        createUserInfoTextView(false);
        createProgressBar();
        createVideoInfoTextView();
        createDisableImageView();
        createWatermarkView();

        // A 1 px stroke with 1 px padding keeps child views inside the border; attach and resume
        // later widen both to 3 px.
        GradientDrawable background = new GradientDrawable();
        background.setStroke(1, context.getResources().getColor(R.color.color_454D5C));
        background.setColor(context.getResources().getColor(R.color.color_262A36));
        setPadding(1, 1, 1, 1);
        setBackground(background);

        iconDefault = new ImageView(context);
        iconDefault.setImageResource(R.mipmap.ic_video_default);
        layoutParams = new FrameLayout.LayoutParams(Utils.dp2px(context, 40), Utils.dp2px(context, 40));
        layoutParams.gravity = Gravity.CENTER;
        // Inserted at index 0 so it draws under every later child and shows only where nothing
        // else covers it.
        addView(iconDefault, 0, layoutParams);

        renderNotify = new RenderNotify();
        // Listening on the whole tile rather than the surface lets onTouch see every ACTION_UP in
        // the tile for double-tap detection.
        this.setOnTouchListener(this);
    }

    /**
     * Same set-up as the single-argument constructor; isSideBilateral only moves the name label
     * and the microphone icon from the top-left corner to the bottom-left corner.
     */
    public VideoView(Context context, boolean isSideBilateral) {
        super(context);
        viewType = ViewType.VIDEO;
        this.context = context;
        createMicrophoneStateImageView(isSideBilateral);
        createUserInfoTextView(isSideBilateral);
        createProgressBar();
        createVideoInfoTextView();
        createDisableImageView();
        createWatermarkView();

        GradientDrawable background = new GradientDrawable();
        background.setStroke(1, context.getResources().getColor(R.color.color_454D5C));
        background.setColor(context.getResources().getColor(R.color.color_262A36));
        setPadding(1, 1, 1, 1);
        setBackground(background);

        iconDefault = new ImageView(context);
        iconDefault.setImageResource(R.mipmap.ic_video_default);
        layoutParams = new FrameLayout.LayoutParams(Utils.dp2px(context, 40), Utils.dp2px(context, 40));
        layoutParams.gravity = Gravity.CENTER;
        addView(iconDefault, 0, layoutParams);

        renderNotify = new RenderNotify();
        this.setOnTouchListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops a pending reset so it can't run after the view has left the window, and clears the
        // count so a reattached view starts fresh.
        removeCallbacks(singleTapRunnable);
        tapCount = 0;
    }

    private void addWatermark() {
        // Called from attachVideoInfo; the matching removeWatermark in detachVideoInfo unregisters
        // the same listener, so they stay balanced.
        IWatermarkModel watermarkModel = (IWatermarkModel) MeetingModule.getInstance().queryInterface("WATERMARK_MODEL");
        watermarkModel.addListener(this);
    }

    private void removeWatermark() {
        IWatermarkModel watermarkModel = (IWatermarkModel) MeetingModule.getInstance().queryInterface("WATERMARK_MODEL");
        watermarkModel.removeListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only remote videos show the loading spinner, so only they need its size capped against
        // the tile size.
        if (videoInfo != null && !videoInfo.isLocalUser()) {
            ViewGroup.LayoutParams params = progressBar.getLayoutParams();

            // For example, a 400 x 300 spec gives a limit of 300 / 4 = 75, so a spinner that
            // measures 96 x 96 is shrunk to 75 x 75.
            int progressBarMaxSize = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec)) / 4;

            measureChild(progressBar, widthMeasureSpec, heightMeasureSpec);
            int measuredWidth = progressBar.getMeasuredWidth();
            int measuredHeight = progressBar.getMeasuredHeight();
            measuredWidth = Math.min(measuredWidth, progressBarMaxSize);
            measuredHeight = Math.min(measuredHeight, progressBarMaxSize);

            // A zero size, such as an unmeasured child, leaves the layout params as they are
            // instead of collapsing the spinner.
            if (measuredWidth > 0 && measuredHeight > 0) {
                params.width = measuredWidth;
                params.height = measuredHeight;
            }
        }

        // The capped size is written into the layout params before the parent pass, so FrameLayout
        // measures the spinner at that size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Layout runs often; comparing with the cached bounds limits the costly z-order change to
        // real moves or resizes.
        if (lastLeft != left || lastTop != top || lastRight != right || lastBottom != bottom) {
            lastLeft = left;
            lastTop = top;
            lastRight = right;
            lastBottom = bottom;

            // Widths of 32 px or less are skipped, so a tile laid out with almost no width doesn't
            // get its surface re-added.
            if (right - left > 32) {
                setZOrderZoomSurfaceViewMediaOverlay();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Counts taps on the surface the same way onTouch does, but a second tap only cancels the
        // reset and clears the count; no double-click callback fires here.
        if (v == surfaceView) {
            if (videoInfo != null) {
                tapCount ++;
                if (tapCount <= 1) {
                    postDelayed(singleTapRunnable, 300);
                } else {
                    removeCallbacks(singleTapRunnable);
                    tapCount = 0;
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Example: ACTION_UP at t=1000 sets the count to 1 and schedules the reset for 1300; a
        // second ACTION_UP at 1200 makes 2, cancels the reset and, with a 200 ms gap (≤300), fires
        // onDoubleClick. If the second tap came at 1350, the reset would already have run and it
        // would count as a new first tap.
        if (event.getAction() ==  MotionEvent.ACTION_UP) {
            if (videoInfo != null) {
                tapCount ++;
                if (tapCount <= 1) {
                    lastClickTime = System.currentTimeMillis();
                    postDelayed(singleTapRunnable, 300);
                } else {
                    removeCallbacks(singleTapRunnable);
                    tapCount = 0;
                    long lastInterval = System.currentTimeMillis() - lastClickTime;
                    if (lastInterval <= 300) {
                        if (onDoubleClickListener != null) {
                            onDoubleClickListener.onDoubleClick(this, videoInfo);
                        }
                        return true;
                    }
                }
            }
            // A single tap, or an ACTION_UP with no video bound, returns false and is not
            // consumed.
            return false;
        }
        // Consuming every other action, ACTION_DOWN included, claims the gesture, so the matching
        // ACTION_UP is delivered to this listener.
        return true;
    }

    @Override
    public void pauseTransfer() {
        pauseOrResumeVideo(true);
    }

    @Override
    public void resumeTransfer() {
        // Resuming also redraws the frame, since the highlight flag may have changed while
        // transfer was paused; the 3 px padding matches the widest stroke.
        pauseOrResumeVideo(false);
        if (videoInfo == null) {
            return;
        }
        GradientDrawable background = new GradientDrawable();
        if (videoInfo.getIsHighlight()) {
            background.setStroke(3, context.getResources().getColor(R.color.textcolor_3290f6));
        } else {
            background.setStroke(1, context.getResources().getColor(R.color.color_454D5C));
        }
        background.setColor(context.getResources().getColor(R.color.color_262A36));
        setPadding(3, 3, 3, 3);
        setBackground(background);
    }

    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        this.onDoubleClickListener = onDoubleClickListener;
    }

    // 获取当前VideoInfo
    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    // 刷新名字显示
    public void refreshUserInfo(BaseUser user) {
        // Assumes a VideoInfo is attached: videoInfo is read without a null check.
        if (user == null) {
            return;
        }
        videoInfo.setVideoUser(user);
        updateUserInfoTvName(user);
    }

    // 刷新静音状态显示
    public void refreshUserAudioState(BaseUser user) {
        if (user == null) {
            return;
        }
        // The old user is taken out of the energy monitor before the swap and the new one is added
        // afterwards, so the monitor never holds a user object the tile no longer shows;
        // updateUserInfoTvImg may then take the new one out again if it is muted.
        MicEnergyMonitor.getInstance().removeAudioSource(videoInfo.getVideoUser(), micType);
        videoInfo.setVideoUser(user);
        MicEnergyMonitor.getInstance().addAudioSource(videoInfo.getVideoUser(), micType);
        updateUserInfoTvImg(user);
    }

    public void setIsDataView(boolean isDataView) {
        this.isDataView = isDataView;
    }


    // 设置渲染层是否提升至叠加层
    @Override
    public void setZOrderMediaOverlay(boolean mediaOverlay) {
        // An unchanged value returns early, so the surface is not removed and re-added for
        // nothing.
        if (this.isMediaOverlay == mediaOverlay) {
            return ;
        }

        this.isMediaOverlay = mediaOverlay;

        // With no video attached only the flag is stored; attachVideoInfo applies it when it
        // creates the surface.
        if (videoInfo != null && surfaceView != null) {
            // SurfaceView z-order settings take effect when the surface is attached, so the
            // surface is removed and added again; doing so runs surfaceDestroyed and then
            // surfaceCreated, which stops rendering and starts it again.
            removeView(surfaceView);
            removeView(iconDefault);
            surfaceView.setZOrderOnTop(mediaOverlay);
            surfaceView.setZOrderMediaOverlay(mediaOverlay);
            // Adding the surface at index 0 and then the icon at index 0 leaves the icon first and
            // the surface second, with every overlay still above both.
            setZ(mediaOverlay ? 1 : -1);
            addView(surfaceView, 0);
            addView(iconDefault, 0, layoutParams);
        }
    }

    // 查看当前状态
    public boolean getIsMediaOverlay() {
        return this.isMediaOverlay;
    }

    // 查看当前状态
    public boolean getIsZoomSurfaceView() {
        // Reports false whenever no video or surface is attached, whatever type the surface has.
        boolean isZoomSurfaceView = false;
        if (videoInfo != null && surfaceView != null) {
            isZoomSurfaceView = surfaceView instanceof ZoomSurfaceView;
        }
        return isZoomSurfaceView;
    }

    public void setZOrderZoomSurfaceViewMediaOverlay() {
        boolean mediaOverlay;
        if (videoInfo != null && surfaceView != null && isDataView) {
            // A zoomable surface is kept out of the overlay layer; any other surface is raised
            // into it.
            mediaOverlay = !(surfaceView instanceof ZoomSurfaceView);

            // 可以使用放大功能
            if (surfaceView instanceof ZoomSurfaceView || !this.isMediaOverlay) {
                this.isMediaOverlay = mediaOverlay;

                removeView(surfaceView);
                removeView(iconDefault);
                surfaceView.setZOrderOnTop(mediaOverlay);
                surfaceView.setZOrderMediaOverlay(mediaOverlay);
                setZ(mediaOverlay ? 1 : -1);
                addView(surfaceView, 0);
                addView(iconDefault, 0, layoutParams);
            }
        }
    }

    public void attachVideoInfo(VideoInfo videoInfo) {
        if (videoInfo == null) {
            return;
        }
        // No detach is done here, so detachVideoInfo must run before the next attach; the child
        // views are added again below, and Android rejects adding a view that already has a
        // parent.
        this.videoInfo = videoInfo;
        // 给麦克风的状态设置唯一标志
        micType = new StringBuffer("VideoScreenView")
                .append(this.hashCode())
                .toString();
        // Example: a hash code of 12345 gives the key "VideoScreenView12345"; the key only has to
        // stay stable for this instance between attach and detach.
        MicEnergyMonitor.getInstance().addAudioEnergyListener(this, micType);

        // Cleared so startOrPauseVideo waits for surfaceCreated on this attach's surface before it
        // starts anything.
        isSurfaceCreated = false;

        updateUserInfoTvName(this.videoInfo.getVideoUser());
        updateUserInfoTvImg(this.videoInfo.getVideoUser());
        createSurfaceView();
        // Applies the z-order chosen earlier with setZOrderMediaOverlay, before the surface is
        // added to the view tree.
        surfaceView.setZOrderOnTop(isMediaOverlay);
        surfaceView.setZOrderMediaOverlay(isMediaOverlay);

        if (surfaceView.getVisibility() != View.VISIBLE) {
            surfaceView.setVisibility(View.VISIBLE);
            watermarkView.setVisibility(View.VISIBLE);
        }

        if (backgroundImageView.getVisibility() != View.GONE) {
            backgroundImageView.setVisibility(View.GONE);
        }

        // Order of addition sets drawing order: video at the bottom, then the camera-off image,
        // the black loading cover and spinner, and the text and icon overlays on top.
        addView(surfaceView);

        addView(backgroundImageView);
        addView(progressBackgroundView);
        addView(progressBar);
        addView(userInfoTv);
        addView(imgMicrophone);
        addView(videoInfoTextView);
        addWatermark();

        // Hides the surface and watermark when the VideoInfo says video isn't received.
        updateUI(this.videoInfo.isReceiveVideo());

        // Switches the placeholder to the attached-state image; detachVideoInfo puts the idle icon
        // back.
        iconDefault.setImageResource(R.mipmap.img_video_default);

        GradientDrawable background = new GradientDrawable();
        if (this.videoInfo.getIsHighlight()) {
            background.setStroke(3, context.getResources().getColor(R.color.textcolor_3290f6));
        } else {
            background.setStroke(1, context.getResources().getColor(R.color.color_454D5C));
        }
        background.setColor(context.getResources().getColor(R.color.color_262A36));
        setPadding(3, 3, 3, 3);
        setBackground(background);
    }

    public void detachVideoInfo() {
        if (videoInfo == null) {
            return;
        }

        // Rendering is stopped and unbound while videoInfo is still set, because both steps read
        // it; it is cleared only at the end.
        stopRender();
        unBindRender();
        // Remote streams also stop receiving here; in the local branch stopRender already did
        // this.
        if (!videoInfo.isLocalUser()) {
            IMediaManager mediaManager = MeetingModule.getInstance().getMediaManager();
            mediaManager.stopReceiveVideo(videoInfo.getUserId(), videoInfo.getMediaId());
        }
        // The view is removed first and the callback second, so the surface teardown can still
        // reach surfaceDestroyed, whose stopRender call finds the state already paused.
        removeView(surfaceView);
        surfaceView.getHolder().removeCallback(surfaceCallback);
        removeView(backgroundImageView);
        removeView(progressBackgroundView);
        removeView(progressBar);
        removeView(imgMicrophone);
        removeView(userInfoTv);
        removeView(videoInfoTextView);
        removeWatermark();
        removeView(watermarkView);

        iconDefault.setImageResource(R.mipmap.ic_video_default);

        MicEnergyMonitor.getInstance().removeAudioEnergyListener(this, micType);

        // Resetting the state to NONE makes the next attach go through a full bindRender and
        // startReceiveVideo path instead of a resume.
        videoInfo = null;
        isSurfaceCreated = false;
        videoState = VideoState.STATE_NONE;
    }

    public void pauseOrResumeVideo(boolean pause) {
        if (videoInfo == null) {
            return;
        }
        // Local video is toggled by hiding or showing the surface; a SurfaceView loses its surface
        // when hidden, so surfaceDestroyed removes the local render and surfaceCreated adds it
        // again.
        if (videoInfo.isLocalUser()) {
            // renderId shows whether a local render exists, so pausing with none bound and
            // resuming with one already bound do nothing.
            if (pause && renderId == 0L) {
                return;
            }
            if (!pause && renderId != 0L) {
                return;
            }
            if (videoInfo.isReceiveVideo()) {
                // When the VideoInfo says video isn't received, a resume keeps the surface hidden
                // as well.
                Utils.updateVisibility(surfaceView, pause ? View.GONE : View.VISIBLE);
            } else {
                Utils.updateVisibility(surfaceView, View.GONE);
            }
        } else {
            Log.w(TAG, "pauseOrResumeVideo pause = " + pause);
            // Remote video is paused or resumed through the state machine, with the flag inverted
            // to "play".
            startOrPauseVideo(!pause);
        }
    }

    public void setDisplayMode(int displayMode) {
        if (videoInfo == null) {
            return;
        }

        IMediaManager mediaManager = MeetingModule.getInstance().getMediaManager();
        // Local and remote renders are set through separate media-manager calls; the local call
        // also needs the media id.
        if (videoInfo.isLocalUser()) {
            mediaManager.setLocalRenderDisplayMode(videoInfo.getMediaId(), renderId, displayMode);
        } else {
            mediaManager.setRemoteRenderDisplayMode(renderId, displayMode);
        }
    }

    public void receiveVideo(boolean canReceiveVideo) {
        if (videoInfo == null) {
            return;
        }
        // The flag is written back into VideoInfo so later calls, such as attach or a local
        // resume, see the same value.
        videoInfo.setReceiveVideo(canReceiveVideo);
        updateUI(canReceiveVideo);
    }

    public void enableVideo(boolean enable) {
        // Only the local camera can be switched here; for remote users the call does nothing.
        if (videoInfo == null || !videoInfo.isLocalUser()) {
            return;
        }
        enableCamera = enable;
        // With the camera off the surface is hidden and the full-size camera-off image is shown in
        // its place.
        surfaceView.setVisibility(enableCamera ? View.VISIBLE: View.INVISIBLE);
        watermarkView.setVisibility(enableCamera ? View.VISIBLE: View.INVISIBLE);
        backgroundImageView.setVisibility(enableCamera ? View.INVISIBLE : View.VISIBLE);
    }

    private void createUserInfoTextView(boolean isSideBilateral) {
        userInfoTv = new TextView(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Side-bilateral tiles put the label at the bottom-left, others at the top-left; the
        // microphone icon uses the same gravity, with slightly larger margins.
        if (isSideBilateral) {
            layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        } else {
            layoutParams.gravity = Gravity.START | Gravity.TOP;
        }
        layoutParams.leftMargin = Utils.dp2px(context, 5);
        layoutParams.topMargin = Utils.dp2px(context, 3.7f);
        layoutParams.bottomMargin = Utils.dp2px(context, 3.7f);
        userInfoTv.setLayoutParams(layoutParams);
        userInfoTv.setBackgroundResource(R.drawable.username_bg_2);
        userInfoTv.setTextColor(Color.WHITE);
        userInfoTv.setSingleLine();
        userInfoTv.setMaxEms(15);
        userInfoTv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        // Left padding is given in dp to leave room for the microphone icon drawn over the label;
        // the right padding of 15 is in raw pixels.
        userInfoTv.setPadding(Utils.dp2px(context, 16), 0, 15, 0);
        userInfoTv.setGravity(Gravity.CENTER);
        userInfoTv.setTextSize(12);
    }

    private void createMicrophoneStateImageView(boolean isSideBilateral) {
        imgMicrophone = new ImageView(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (isSideBilateral) {
            layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        } else {
            layoutParams.gravity = Gravity.START | Gravity.TOP;
        }
        layoutParams.leftMargin = Utils.dp2px(context, 7);
        layoutParams.topMargin = Utils.dp2px(context, 5);
        layoutParams.bottomMargin = Utils.dp2px(context, 5);
        imgMicrophone.setLayoutParams(layoutParams);
        imgMicrophone.setImageResource(R.mipmap.meeting_video_mic_b_closed);
        imgMicrophone.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    private void createProgressBar() {
        progressBackgroundView = new View(context);
        // A full-size black cover behind the spinner hides stale or empty video while loading.
        FrameLayout.LayoutParams backgroundViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        progressBackgroundView.setLayoutParams(backgroundViewParams);
        progressBackgroundView.setBackgroundColor(Color.BLACK);

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(context, R.drawable.video_loading));
        FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        progressBarParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressBarParams);

        // The cover and spinner start hidden; bindRender and remote stopRender show them, and
        // onLoadingCompleted hides them again.
        setProgressViewVisibility(View.INVISIBLE);
    }

    private void createVideoInfoTextView() {
        videoInfoTextView = new TextView(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // 20 is in raw pixels, unlike the dp margins of the other overlays.
        layoutParams.bottomMargin = 20;
        videoInfoTextView.setLayoutParams(layoutParams);
        videoInfoTextView.setTextColor(0xff1b69ce);
        videoInfoTextView.setSingleLine();
    }

    private void createDisableImageView() {
        backgroundImageView = new ImageView(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        backgroundImageView.setLayoutParams(layoutParams);
        backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundImageView.setImageResource(R.mipmap.disable_camera);
        // Starts GONE; only enableVideo(false) shows it.
        backgroundImageView.setVisibility(View.GONE);
    }

    private void createWatermarkView() {
        watermarkView = new WatermarkView(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Fills the tile so the watermark covers the whole video area.
        watermarkView.setLayoutParams(layoutParams);
    }

    private void createSurfaceView() {
        // The surface is made once and reused across attach and detach; only its holder callback
        // is registered again.
        if (surfaceView == null) {
            surfaceView = new SurfaceView(context);
            surfaceView.setVisibility(View.VISIBLE);
            watermarkView.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            surfaceView.setLayoutParams(layoutParams);
        }
        // 重置保证surfaceView有且只有一个mCallback
        SurfaceHolder holder = surfaceView.getHolder();
        holder.removeCallback(surfaceCallback);
        holder.addCallback(surfaceCallback);
    }

    private void updateUserInfoTvName(BaseUser user) {
        String userName = user.getNickName();
        userInfoTv.setText(userName);
    }

    private void updateUserInfoTvImg(BaseUser user) {
        Drawable drawable;
        // Muted and waiting users are taken out of the energy monitor, so their icon stays fixed;
        // speaking users are added so energy updates keep refreshing it.
        if (user.isSpeechNone()) {
            // 默认静音状态
            if (videoInfo != null && videoInfo.getVideoUser() != null) {
                MicEnergyMonitor.getInstance().removeAudioSource(videoInfo.getVideoUser(), micType);
            }
            drawable = ContextCompat.getDrawable(context, R.mipmap.meeting_video_mic_b_closed);
        } else if (user.isSpeechWait()) {
            if (videoInfo != null && videoInfo.getVideoUser() != null) {
                MicEnergyMonitor.getInstance().removeAudioSource(videoInfo.getVideoUser(), micType);
            }
            drawable = ContextCompat.getDrawable(context, R.mipmap.meeting_video_mic_b_applying);
        } else {
            if (videoInfo != null && videoInfo.getVideoUser() != null) {
                MicEnergyMonitor.getInstance().addAudioSource(videoInfo.getVideoUser(), micType);
            }
            // The image is picked by name from the energy level; for example, energy 47 gives
            // level 9 and the name "meeting_video_mic_b_open9".
            int resId = getResources().getIdentifier(MIPMAP_NAME + getMicStateLogo(user.getSoundEnergy()), MIPMAP, getContext().getPackageName());
            drawable = ContextCompat.getDrawable(context, resId);
        }

        if (drawable != null) {
            imgMicrophone.setImageDrawable(drawable);
        }
    }

    /**
     * 根据用户语音大小定义用户头像显示层级旁边语音强度级别.
     *
     * @param soundLevel - 语音强度等级
     * @return 对应强度等级的图标灰度级别
     */
    public static int getMicStateLogo(int soundLevel) {
        int level0 = 0;
        int level1 = 18;

        // Integer division groups energies into bands of five: 0–4 gives 0, 45–49 gives 9.
        int level = soundLevel / 5;

        // clamp level into [level0, level1]
        level = Math.max(level, level0);
        level = Math.min(level, level1);
        return level;
    }

    private void bindRender() {
        Log.d(TAG, "bindRender " + videoInfo.getVideoUser().getNickName());
        // Local renders are bound in surfaceCreated instead, so this branch only logs.
        if (videoInfo.isLocalUser()) {
            Log.i(TAG, "you should add local render when surface created and remove on surface destroyed");
        } else {
            // The spinner stays until the first-frame notification reaches onLoadingCompleted.
            setProgressViewVisibility(View.VISIBLE);
            renderNotify.attachToView(this);
            IMediaManager mediaManager = MeetingModule.getInstance().getMediaManager();
            // The returned id is stored so later pause, display-mode and unbind calls, as well as
            // the notification match, can name this render.
            renderId = mediaManager.addRemoteRender(videoInfo.getUserId(), videoInfo.getMediaId(), surfaceView, renderNotify);
            // The render is kept hidden until onLoadingCompleted shows it after the first frame.
            VideoRenderManager.getInstance().show(renderId, false);
            mediaManager.setRemoteRenderDisplayMode(renderId, getDisplayMode());
        }
    }

    private void unBindRender() {
        // Ids of 0 or below mean nothing is bound, so repeated unbinds are harmless.
        if (renderId <= 0) {
            return;
        }
        IMediaManager mediaManager = MeetingModule.getInstance().getMediaManager();
        if (videoInfo.isLocalUser()) {
            mediaManager.removeLocalRender(videoInfo.getMediaId(), renderId);
        } else {
            renderNotify.detachToView();
            mediaManager.removeRemoteRender(renderId);
        }
        // Reset so onLoadingCompleted ignores late notifications for the removed render and the
        // local pause/resume guards read "unbound".
        renderId = 0L;
    }

    // 开始或暂停接收远端视频
    private void startOrPauseVideo(boolean play) {
        String userName = videoInfo.getVideoUser().getNickName();
        IMediaManager mediaManager = MeetingModule.getInstance().getMediaManager();
        if (play) {
            // Play when already started does nothing, so repeated surfaceCreated or resume calls
            // don't start reception twice.
            if (videoState == VideoState.STATE_START) {
                Log.i(TAG, "Video already start : name = " + userName);
                return;
            }

            // Without a live surface there is nothing to render into; surfaceCreated calls this
            // method again once the surface exists.
            if (surfaceView == null || !isSurfaceCreated) {
                Log.i(TAG, "Video already start : name = " + userName);
                return;
            }
            mediaManager.setRemoteRenderWnd(renderId, surfaceView, renderNotify);

            // First start: bind a render, then start receiving into it.
            if (videoState == VideoState.STATE_NONE) {
                Log.i(TAG, "Start video when it is not started : name = " + userName);

                bindRender();
                setProgressViewVisibility(View.VISIBLE);
                mediaManager.startReceiveVideo(videoInfo.getUserId(), videoInfo.getMediaId(), renderId);
            } else {
                Log.i(TAG, "Start video when it is paused : name = " + userName);
                // In the hardware-decode pause path the render was unbound and reception stopped,
                // so resuming must bind and start again; in the software path both were only
                // paused and are resumed in place.
                if (ConfigChannel.getInstance().isHardwareDecode()) {
                    Log.i(TAG, "Start video when it is paused : HardwareDecode");
                    bindRender();
                    mediaManager.startReceiveVideo(videoInfo.getUserId(), videoInfo.getMediaId(), renderId);
                } else {
                    setProgressViewVisibility(View.VISIBLE);
                    mediaManager.pauseOrResumeReceiveVideo(videoInfo.getUserId(), videoInfo.getMediaId(), false);
                    mediaManager.pauseRender(renderId, false);
                }
            }
            videoState = VideoState.STATE_START;
        } else {
            // Pausing is only valid from START; from NONE or PAUSE it does nothing.
            if (videoState == VideoState.STATE_PAUSE || videoState == VideoState.STATE_NONE) {
                Log.i(TAG, " Video is paused or has not started : name = " + userName + ", state = " + videoState.name());
                return;
            }

            if (surfaceView == null || !isSurfaceCreated) {
                Log.i(TAG, "Video already pause : name = " + userName);
                return;
            }

            Log.i(TAG, "pause user video : name = " + userName);
            // Hardware decode fully stops reception and releases the render, leaving renderId at
            // 0; software decode keeps both and only pauses them.
            if (ConfigChannel.getInstance().isHardwareDecode()) {
                Log.i(TAG, "pause user video : HardwareDecode");
                mediaManager.stopReceiveVideo(videoInfo.getUserId(), videoInfo.getMediaId());
                unBindRender();
            } else {
                mediaManager.pauseOrResumeReceiveVideo(videoInfo.getUserId(), videoInfo.getMediaId(), true);
                mediaManager.pauseRender(renderId, true);
            }

            // The state moves only after the media calls are made; every early return above leaves
            // it as it was.
            videoState = VideoState.STATE_PAUSE;
        }
    }

    private void onLoadingCompleted(long userID, long renderId) {
        Log.d(TAG, "onLoadingCompleted  ");
        // Both ids must match the current binding, so a notification for an earlier render or
        // another user is ignored.
        if (videoInfo != null && userID == videoInfo.getUserId() && renderId == this.renderId) {
            Log.i(TAG, "hide loading : name = " + videoInfo.getVideoUser().getNickName() + ", renderId = " + renderId);
            videoParam = VideoRenderManager.getInstance().getRenderState(this.renderId);

            setDisplayMode(getDisplayMode());
            VideoRenderManager.getInstance().show(this.renderId, true);
            // The display mode is applied again and the render made visible before the loading
            // cover is hidden, so the cover comes off over a shown render.
            setProgressViewVisibility(View.INVISIBLE);
        }
    }

    public boolean isLocalVideo() {
        return videoInfo != null && videoInfo.isLocalUser();
    }

    private int getDisplayMode() {
        // Mode 3 when the VideoInfo is full screen, otherwise 2; bindRender, surfaceChanged,
        // surfaceCreated and onLoadingCompleted all pass this value on.
        if (videoInfo.isFullScreen()) {
            return 3;
        } else {
            return 2;
        }
    }

    private void setProgressViewVisibility(int visibility) {
        Utils.updateVisibility(progressBackgroundView, visibility);
        Utils.updateVisibility(progressBar, visibility);
    }

    private void updateUI(boolean enable) {
        // Turning receiving off hides only the video layers; the name label and info text stay
        // visible.
        surfaceView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        watermarkView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);

        userInfoTv.setVisibility(View.VISIBLE);
        videoInfoTextView.setVisibility(View.VISIBLE);

        // With no video expected the loading cover and spinner are removed, since no first frame
        // will come to clear them.
        if (!enable) {
            progressBackgroundView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void stopRender() {
        if (videoInfo == null) {
            Log.d(TAG, "stopRender but videoInfo is null!");
            return;
        }

        // Local video has no pause path: the render is removed and reception stopped, and renderId
        // drops to 0 so a later resume knows to add a new render.
        if (videoInfo.isLocalUser()) {
            IMediaManager mediaManager = MeetingModule.getInstance().getMediaManager();
            mediaManager.removeLocalRender(videoInfo.getMediaId(), renderId);
            mediaManager.stopReceiveVideo(videoInfo.getUserId(), videoInfo.getMediaId());
            renderId = 0;
            videoState = VideoState.STATE_PAUSE;
        } else {
            // Remote video is paused, and the black cover with the spinner is shown over the
            // now-stale frame.
            startOrPauseVideo(false);
            setProgressViewVisibility(View.VISIBLE);
        }
    }

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The flag is set before the VideoInfo check, so startOrPauseVideo below sees a live
            // surface.
            isSurfaceCreated = true;

            if (videoInfo == null) {
                return;
            }

            // Local renders are added here and removed in stopRender, following the surface's
            // lifetime; the first frame comes from the camera, so no spinner is shown.
            if (videoInfo.isLocalUser()) {
                IMediaManager mediaManager = MeetingModule.getInstance().getMediaManager();
                renderId = mediaManager.addLocalRender(videoInfo.getMediaId(), surfaceView, renderNotify);
                mediaManager.setLocalRenderDisplayMode(videoInfo.getMediaId(), renderId, getDisplayMode());
                setProgressViewVisibility(View.INVISIBLE);
                videoState = VideoState.STATE_START;
            } else {
                // For remote users this either starts reception for the first time or resumes it
                // after a surface restart.
                startOrPauseVideo(true);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Sets the display mode again whenever the surface size or format changes.
            setDisplayMode(getDisplayMode());
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "surfaceDestroyed");
            // stopRender runs before the flag is cleared, because startOrPauseVideo(false) returns
            // early when the surface is marked as not created.
            stopRender();
            isSurfaceCreated = false;
        }
    };

    public interface OnDoubleClickListener {
        void onDoubleClick(VideoView view, VideoInfo videoInfo);
    }

    private static class RenderNotify implements VideoRenderNotify {
        /**
         * A weak reference, so a render notification held by the media layer doesn't keep a
         * detached tile alive.
         */
        private WeakReference<VideoView> weakReference;

        void attachToView(VideoView videoView) {
            // Binding again replaces any earlier view; detachToView clears it so notifications
            // after an unbind are dropped.
            if (this.weakReference != null) {
                weakReference.clear();
                weakReference = null;
            }

            weakReference = new WeakReference<>(videoView);
        }

        void detachToView() {
            if (this.weakReference != null) {
                weakReference.clear();
                weakReference = null;
            }
        }

        @Override
        public void onVideoRenderNotify(int i, long userID, long renderId) {
            // The int argument isn't used; any notification carrying matching ids is taken as
            // "loading done".
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onVideoRenderInUiThread(userID, renderId);
            } else {
                if (weakReference == null) {
                    return;
                }
                VideoView videoView = weakReference.get();
                if (videoView == null) {
                    return;
                }

                // Callbacks from other threads are posted to the view's UI thread, since
                // onLoadingCompleted changes views.
                videoView.post(() -> onVideoRenderInUiThread(userID, renderId));
            }
        }

        void onVideoRenderInUiThread(long userID, long renderId) {
            // The reference is checked again on the UI thread, because the render may have been
            // unbound while the post was waiting.
            if (weakReference == null) {
                return;
            }
            VideoView videoView = weakReference.get();
            if (videoView == null) {
                return;
            }
            videoView.onLoadingCompleted(userID, renderId);
        }

    }
}
