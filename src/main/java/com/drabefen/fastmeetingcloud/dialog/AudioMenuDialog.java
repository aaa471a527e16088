/*
 * Shows a bottom menu with two audio actions for the local user: one item requests or gives up
 * speaking, and the other turns the microphone off or on. Each show() rebuilds both labels and
 * icons from the local user's speech state and the AudioModel disable flag. It then registers a
 * user-state listener, which dismiss() unregisters. A tap closes the menu first and then, if the
 * network is available, hands the action to the BottomToolModel. While registered, the listener
 * closes the menu on the main thread once the local user is watching video.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.model.BottomToolModel;
import com.drabefen.manager.model.AudioModel;
import com.drabefen.manager.model.BaseUser;
import com.drabefen.manager.model.UserHelper;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.util.DensityUtil;
import com.drabefen.manager.util.NetUtils;

/**
 * Title: AudioMenuDialog
 * <p>
 * Description： 语音菜单 dialog
 */
public class AudioMenuDialog extends BottomMenuDialog implements View.OnClickListener {

    /**
     * Speech action item. dealTextViewState picks its label and top icon from one of three speech
     * states of localUser.
     */
    @BindView(R.id.speaker_audio_textview)
    TextView speakerAddioTextView;
    /**
     * Microphone toggle item. Its label and icon follow AudioModel.isDisableAudio() each time the
     * menu is shown.
     */
    @BindView(R.id.disable_audio_textview)
    TextView disableAudioTextview;

    private BottomToolModel bottomToolModel;

    /**
     * Read once at construction. Every later speech-state check and the listener's hasWatchVideo()
     * check go through this same reference.
     */
    private BaseUser localUser;
    private UserModel userModel;

    private Resources res;

    /**
     * Created once in initValues, so show() adds and dismiss() removes the same instance.
     */
    private MainAndVideoListener listener;

    public AudioMenuDialog(Context context, BottomToolModel bottomToolModel) {
        super(context);
        this.bottomToolModel = bottomToolModel;
        userModel = UserModel.getInstance();
        localUser = userModel.getLocalUser();
        res = context.getResources();
        // The content view and binding must come before initListener, which dereferences the bound
        // TextViews.
        setContentView(R.layout.dialog_audio_menu);
        ButterKnife.bind(this);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initValues() {
        listener = new MainAndVideoListener();
    }

    @Override
    protected void initListener() {
        speakerAddioTextView.setOnClickListener(this);
        disableAudioTextview.setOnClickListener(this);
    }

    @Override
    public void show() {
        // Labels are refreshed before the window appears, so each show reflects the state at that
        // moment.
        dealTextViewState();
        super.show();
        // Registered after super.show(), so the listener's isShowing() checks see the open dialog.
        UserModel.getInstance().addUserStateUpdateListener(listener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Pairs with the add in show(). A dismiss triggered by the listener also passes here and
        // unregisters it.
        UserModel.getInstance().removeUserStateUpdateListener(listener);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

    }

    @Override
    public void onClick(View v) {
        // The menu closes before the action runs, so the listener is already removed when the
        // BottomToolModel call starts.
        dismiss();
        int id = v.getId();
        if (id == R.id.disable_audio_textview) {
            dealDisableAudio();
        } else if (id == R.id.speaker_audio_textview) {
            dealSpeakerAudio();
        }
    }

    private void dealSpeakerAudio() {
        // When the network is unavailable the tap only closes the menu and shows no message.
        if (NetUtils.isNetworkAvailable()) {
            bottomToolModel.dealSpeech();
        }
    }

    private void dealDisableAudio() {
        if (NetUtils.isNetworkAvailable()) {
            bottomToolModel.dealDisableSpeech();
        }
    }

    private void dealTextViewState() {
        updateItemViewLayout();
        // If the speech state is none of done, none or wait, the speech item keeps whatever label
        // and icon it already had, from the layout or an earlier show.
        if (localUser.isSpeechDone()) {
            speakerAddioTextView.setText(R.string.hst_abandon_audio);
            setTextViewTopDrawable(speakerAddioTextView, R.drawable.hst_abande_speaker);
        } else if (localUser.isSpeechNone()) {
            speakerAddioTextView.setText(R.string.hst_speaker_audio);
            setTextViewTopDrawable(speakerAddioTextView, R.drawable.hst_apply_speaker);
        } else if (localUser.isSpeechWait()) {
            speakerAddioTextView.setText(R.string.hst_abandon_speaker);
            setTextViewTopDrawable(speakerAddioTextView, R.drawable.hst_mic_applying);
        }

        if (AudioModel.getInstance().isDisableAudio()) {
            disableAudioTextview.setText(R.string.hst_enable_mic);
            setTextViewTopDrawable(disableAudioTextview, R.drawable.hst_enable_mic);
        } else {
            disableAudioTextview.setText(R.string.hst_disable_mic);
            setTextViewTopDrawable(disableAudioTextview, R.drawable.hst_disable_mic);
        }
    }

    /**
     * 调整菜单布局
     */
    private void updateItemViewLayout() {
        // 35 dp converted to pixels. The speech item gets it as a right margin with END gravity,
        // and the microphone item gets it as a left margin with START gravity.
        int margin = DensityUtil.dp2pxOver(context, 35.0F);
        setViewLayoutParams(speakerAddioTextView, Gravity.END, new int[]{0, 0, margin, 0});
        setViewLayoutParams(disableAudioTextview, Gravity.START, new int[]{margin, 0, 0, 0});
    }

    private void setViewLayoutParams(View view, int gravity, int leftTopRightBottom[]) {
        // The cast requires the view's parent to be a LinearLayout. Any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = gravity;
        layoutParams.setMargins(leftTopRightBottom[0], leftTopRightBottom[1], leftTopRightBottom[2], leftTopRightBottom[3]);
        view.setLayoutParams(layoutParams);
    }

    private void setTextViewTopDrawable(TextView textView, int drawableId) {
        Drawable drawable = res.getDrawable(drawableId);
        // setCompoundDrawables uses the drawable's current bounds, so they are set to its minimum
        // size here. Without bounds the icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // 设置图片在文字的哪个方向  左上右下
        textView.setCompoundDrawables(null, drawable, null, null);

    }


    /**
     * Receives user-state updates in MAIN thread mode and closes the menu once the local user is
     * watching video.
     */
    private class MainAndVideoListener extends UserHelper.UserStateUpdateListener {

        /**
         * The constructor passes 96 to select which update types are delivered. onUserStateUpdate
         * then separates type 64 from every other delivered type.
         */
        private MainAndVideoListener() {
            // 监听主讲人改变 (64) 与视频状态改变
            super(96, UserHelper.UserStateUpdateListener.ThreadMode.MAIN);
        }

        @Override
        public void onUserStateUpdate(int type, BaseUser sourceUser, BaseUser[] syncUsers) {
            // Every delivered type other than 64 is handled as a video-state change.
            if (type == 64) {
                // 主讲人改变 当观看主讲人时 关闭界面
                onUserMainSpeakerChanged();
            } else {
                // 视频观看状态改变
                onUserVideoChanged(sourceUser);
            }
        }

        /**
         * 用户主讲人发生改变
         */
        private void onUserMainSpeakerChanged() {
            // The isShowing() guard skips dismiss when the menu is already closed.
            if (localUser.hasWatchVideo() && isShowing()) {
                dismiss();
            }
        }

        /**
         * 用户观看了视频
         */
        private void onUserVideoChanged(BaseUser sourceUser) {
            // Only the local user's own update counts, and only when that user holds the highest
            // permission. For example, a remote user's video change never closes the menu.
            if (sourceUser.isLocalUser() && sourceUser.checkHighestPermission() && isShowing() && localUser.hasWatchVideo()) {
                dismiss();
            }
        }
    }

}
