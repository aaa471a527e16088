/*
 * Provides a feedback screen as a compound view: it inflates its layout into itself, takes a
 * feedback text and an optional phone number, and sends them together with zipped logs. Sending is
 * gated by a 500 ms repeat guard and a network check, and the report is then built and uploaded on
 * a ThreadManager worker. Results come back as numbered messages to UIHanlder, which updates the
 * progress dialog and shows the success or failure dialog on the thread that built the view. The
 * back button, the back key and confirming success all call FeedbackListener.onBack, which leaves
 * navigation to the owner.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravodex.meetingui.dialog.DialogSysTip;
import com.bravodex.meetingui.utils.Utils;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.NoNetDialog;
import com.drabefen.fastmeetingcloud.model.Feedback;
import com.drabefen.log.Logger;
import com.drabefen.fastmeetingcloud.util.ThreadManager;
import com.drabefen.manager.util.InputUtils;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.manager.util.StringUtils;
import com.drabefen.manager.util.UiHelper;
import com.drabefen.nativeapi.interfaces.UserManager;

import java.io.File;

/**
 * 意见反馈界面
 */
public class FeedbackLayout extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "FeedbackLayout";

    private Context context;
    private Feedback feedBack;
    /**
     * Created in initData on the constructing thread, so its messages run on that thread's looper;
     * the worker posts through it, and it is also handed to uploadFTP.
     */
    private UIHanlder hanlder;

    // 标题布局
    private ImageView btnBack;
    private TextView btnSend;
    private TextView tvTitle;

    // 反馈内容输入
    private EditText edtTxtFeedback;
    private TextView tvNumber;

    // 手机号码输入
    private EditText edtTxtPhoneNumber;

    /**
     * Read on the worker thread when the report is built: true attaches the local meeting user,
     * and false passes null.
     */
    private boolean isInMeeting = false;

    private TextView ivTip;

    /**
     * Time of the last accepted send attempt; any attempt within 500 ms of it is ignored.
     */
    private long lastClickSendTimeMillis = 0;

    // 正在发送进度
    private DialogSysTip progressDialog;

    // 意见反馈发送成功
    private DialogSysTip feedbackSuccessDialog;

    // 意见反馈发送失败
    private DialogSysTip feedbackFailDialog;

    private NoNetDialog noNetDialog;

    private FeedbackListener feedbackListener;

    public FeedbackLayout(Context context) {
        this(context, null);
    }

    public FeedbackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
    }

    /**
     * The style arguments are ignored, and both longer constructors delegate to the two-argument
     * one.
     */
    public FeedbackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public FeedbackLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the inflated views become children of this layout and the
        // returned rootView is this view itself.
        View rootView = inflater.inflate(R.layout.view_feedback_layout, this, true);

        // 标题布局
        btnBack = rootView.findViewById(R.id.back_imageview);
        btnSend = rootView.findViewById(R.id.right_one_call);
        tvTitle = rootView.findViewById(R.id.title_textview);

        // 反馈内容
        edtTxtFeedback = rootView.findViewById(R.id.edtTxt_feedback);
        edtTxtPhoneNumber = rootView.findViewById(R.id.edtTxt_phone);
        tvNumber = rootView.findViewById(R.id.tv_number);
        ivTip = rootView.findViewById(R.id.iv_tip);

    }

    private void initData() {
        btnBack.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnSend.setVisibility(View.VISIBLE);
        edtTxtFeedback.addTextChangedListener(editTextWatcher);

        feedBack = new Feedback(context);
        hanlder = new UIHanlder();

        initDialog();
        tvTitle.setText(R.string.hst_feedback);
        btnSend.setText(R.string.hst_send);

        noNetDialog = new NoNetDialog(context, R.style.inputRoomPasswordDialog);

        // With no text yet, the send button starts disabled and the tip is shown.
        checkEdit("");

    }

    private void initDialog() {
        // 正在发送
        progressDialog = new DialogSysTip(context);
        progressDialog.noButtonStyle();
        progressDialog.setContent(context.getString(R.string.hst_sending));
        progressDialog.setTitle(R.string.meetingui_tips);

        // 反馈发送成功
        feedbackSuccessDialog = new DialogSysTip(context, R.style.inputRoomPasswordDialog);
        feedbackSuccessDialog.singButtonStyle();
        feedbackSuccessDialog.setContent(R.string.hst_feedbackSuccess);
        feedbackSuccessDialog.setLeftButtonText(R.string.hst_iKnow);
        feedbackSuccessDialog.setListener(new DialogSysTip.IOnClickListener() {
            @Override
            public void leftButtonClick() {
                // onBack runs whether or not the dismiss happened.
                if (isActivityActive()) {
                    feedbackSuccessDialog.dismiss();
                }
                if (feedbackListener != null) {
                    feedbackListener.onBack();
                }
            }

            @Override
            public void rightButtonClick() {

            }
        });

        // 反馈发送失败
        feedbackFailDialog = new DialogSysTip(context, R.style.inputRoomPasswordDialog);
        feedbackFailDialog.setContent(R.string.hst_feedbackFail);
        feedbackFailDialog.setLeftButtonText(R.string.hst_cancel);
        feedbackFailDialog.setRightButtonText(R.string.hst_tryout);
        feedbackFailDialog.setListener(new DialogSysTip.IOnClickListener() {
            @Override
            public void leftButtonClick() {
                if (isActivityActive()) {
                    feedbackFailDialog.dismiss();
                }
            }

            @Override
            public void rightButtonClick() {
                if (isActivityActive()) {
                    feedbackFailDialog.dismiss();
                }
                // A retry goes through the same repeat guard, network check and worker path as the
                // send button.
                startSendFeedback();
            }
        });
    }

    private class UIHanlder extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity is gone are dropped, so no dialog is
            // touched.
            if (!isActivityActive()) {
                return;
            }
            if (msg.what == 102) {// 发送失败
                Utils.logD("111111111111111111->17");
                // Resetting the text to 0% keeps the next attempt from opening on the old
                // percentage, and removing pending 104 messages stops a queued progress update
                // from landing after the result.
                progressDialog.setContent(getContext().getString(R.string.hst_startUpload) + "0%");

                removeMessages(104);
                progressDialog.dismiss();
                feedbackFailDialog.show();
            } else if (msg.what == 104) {
                // msg.arg1 carries the percentage; for example, arg1 = 45 shows the upload string
                // followed by 45%. Updates are ignored once the dialog is closed.
                if (progressDialog.isShowing()) {
                    progressDialog.setContent(getContext().getString(R.string.hst_startUpload) + msg.arg1 + "%");
                }
            } else if (msg.what == 103) {
                progressDialog.setContent(getContext().getString(R.string.hst_startUpload) + "0%");

                removeMessages(104);
                progressDialog.dismiss();
                feedbackSuccessDialog.show();
            } else if (msg.what == 101) {
                progressDialog.setContent(context.getString(R.string.hst_startUpload));
            }
        }
    }

    public void setFeedbackListener(FeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.back_imageview) {
            if (feedbackListener != null) {
                feedbackListener.onBack();
            }
        } else if (viewId == R.id.right_one_call) {
            startSendFeedback();
        }
    }

    public void setIsInMeeting(boolean isInMeeting) {
        this.isInMeeting = isInMeeting;
    }

    public void clearEditContent() {
        if (edtTxtFeedback != null && edtTxtPhoneNumber != null) {
            // Clearing fires the text watcher, which resets the counter to 0/400 and disables the
            // send button.
            edtTxtFeedback.getText().clear();
            edtTxtPhoneNumber.getText().clear();

            edtTxtFeedback.requestFocus();
        }
    }

    private boolean isActivityActive() {
        return UiHelper.isActivityActive(UiHelper.scanForActivity(context));
    }

    private TextWatcher editTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int n = edtTxtFeedback.length();
            // The counter shows the current length out of 400; for example, 12 typed characters
            // give 12/400.
            tvNumber.setText(n + "/400");
            // 检查校验意见是否为空
            checkEdit(s.toString());
        }
    };

    /**
     * Send is enabled only for text that StringUtils.isEmptyChat does not treat as empty, and then
     * the button switches color and the tip is hidden. Otherwise the button is disabled, the tip
     * is shown and the first color is kept.
     */
    private void checkEdit(String msg) {
        int color = R.color.textcolor_804080FF;
        if (StringUtils.isEmptyChat(msg)) {
            btnSend.setEnabled(false);
            ivTip.setVisibility(VISIBLE);
        } else {
            btnSend.setEnabled(true);
            color = R.color.textcolor_4080FF;
            ivTip.setVisibility(GONE);
        }
        btnSend.setTextColor(getResources().getColor(color));
    }

    /**
     * 开始发送意见反馈
     */
    private void startSendFeedback() {
        // 500ms内禁止重复点击
        if (System.currentTimeMillis() - lastClickSendTimeMillis <= 500) {
            return;
        }
        lastClickSendTimeMillis = System.currentTimeMillis();
        InputUtils.hideSoftInput(context, btnSend);
        // 判断网络是否可用，不可用
        if (!NetUtils.isNetworkAvailable()) {
            noNetDialog.show();
            return;
        }
        // 可用，则上传LOG，弹出"正在发送"
        progressDialog.show();
        String content = edtTxtFeedback.getText().toString();
        // deEmoji returns null for empty input, and the worker's isEmpty check treats that as
        // empty.
        content = deEmoji(content);
        String strPhone = edtTxtPhoneNumber.getText().toString();
        if(strPhone.isEmpty()) {
            strPhone = "";
        }else {
            strPhone = deEmoji(strPhone);
        }
        // These copies are needed because content and strPhone are reassigned, and the lambda can
        // only capture effectively final values.
        String finalContent = content;
        String finalStrPhone = strPhone;
        ThreadManager.getInstance().execute(() -> {
            // An empty or fully stripped text reports failure instead of sending; the only result
            // message this method itself sends is 102.
            if (TextUtils.isEmpty(finalContent)) {
                Utils.logD("111111111111111111->14");
                hanlder.sendEmptyMessage(102);
                return;
            }
            try {
                // A null from resetTempDir means there is no working directory, and that is
                // reported as a failure.
                File dir = feedBack.resetTempDir();
                if (null == dir) {
                    Utils.logD("111111111111111111->15");
                    hanlder.sendEmptyMessage(102);
                    return;
                }
                // The steps run in order: the XML and the zipped logs are written into dir before
                // uploadFTP receives the handler.
                feedBack.createFeedbackXML(dir, finalContent, finalStrPhone,
                        "User Feedback", isInMeeting ? UserManager.getInstance()
                                .getLocalUser() : null);
                feedBack.zipLogFile(dir);
                feedBack.uploadFTP(hanlder);
            } catch (Throwable throwable) {
                Logger.error(TAG, throwable);
                Utils.logD("111111111111111111->16");
                hanlder.sendEmptyMessage(102);
            }
        });
    }


    /**
     * Keeps only the characters isNoEmoji accepts, checking one UTF-16 char at a time. Example: hi
     * followed by an emoji stored as the pair 0xD83D 0xDE00 becomes hi, because both surrogate
     * halves lie between 0xD7FF and 0xE000. Null or empty input gives null.
     */
    private String deEmoji(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char temp = str.charAt(i);
            if (!isNoEmoji(temp)) {
                continue;
            }
            stringBuffer.append(temp);
        }
        return stringBuffer.toString();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is acted on, and auto-repeats while the key is held go to
        // the superclass. The key is consumed even when no listener is set.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (feedbackListener != null) {
                feedbackListener.onBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 判断是否不是emoji表情
     */
    private boolean isNoEmoji(char codePoint) {
        // Accepts 0x0, tab, line feed and carriage return, plus 0x20 to 0xD7FF and 0xE000 to
        // 0xFFFD. Other control characters, both surrogate halves, 0xFFFE and 0xFFFF are rejected.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * Implemented by the owner to leave this screen; it is called from the back button, the back
     * key and the success dialog.
     */
    public interface FeedbackListener {
        void onBack();
    }
}
