/*
 * Asks for one line of text, either a room password or a name when setName(true) is set, and hands
 * it to a ButtonCallback when OK is pressed. The setters for title, hint, button text and name
 * mode only store values. onCreate, which runs when the dialog is first shown, reads them through
 * initViews and initValues, so they must be called before the first show(). The OK button stays
 * disabled while the field is empty, and both the cancel button and the back key end in
 * cancelOnClick.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.log.Logger;
import com.drabefen.sdk.server.ServerManager;

import java.util.regex.Pattern;

public class InputPasswordDialog extends BaseDialog implements TextWatcher {

    private static final String TAG = "InputPasswordDialog";

    @BindView(R.id.edtTxt_room_password)
    EditText edtTxtPassword;
    @BindView(R.id.btn_cancle)
    Button banCancel;
    @BindView(R.id.btn_ok)
    Button btnOK;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String title;
    private String btnOKText;

    private boolean isName = false;
    /**
     * Whole-string pattern for name input: one or more letters, digits, underscores, the listed
     * symbols and characters of one Unicode range. The name filter refuses anything else.
     */
    static final String REGEX_USERNAME = "^[a-zA-Z0-9_!~@#$%\\x22\\u4e00-\\u9fa5]+$";
    private String etText;
    private InputFilter inputFilter;
    private String hint;

    public InputPasswordDialog(Activity context) {
        this(context, 0);
    }

    public InputPasswordDialog(Activity context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_room_password);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        // Maximum input length is 32 characters when ServerManager.isCurFMServer() is true and 63
        // otherwise. In name mode the pattern filter runs after the length filter.
        int length;
        if (ServerManager.getInstance().isCurFMServer()) {
            length = 32;
        } else {
            length = 63;
        }
        if (isName) {
            initTextInputFilter();
            edtTxtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length),inputFilter});
        } else {
            edtTxtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
    }

    /**
     * Builds the name filter. Each inserted piece of text must match REGEX_USERNAME as a whole or
     * it is dropped entirely, so pasting "ab*" inserts nothing rather than "ab". A deletion passes
     * an empty source, which fails the pattern, and the returned "" still lets the deletion
     * happen.
     */
    public void initTextInputFilter() {
        inputFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                Logger.info(TAG, "CharSequence() s=" + source.toString());

                if (Pattern.matches(REGEX_USERNAME, source)) {

                    return source;
                }
                return "";

            }
        };
    }

    @Override
    protected void initValues() {

        setCanceledOnTouchOutside(false);

        if (null != title && !title.isEmpty()) {
            tvTitle.setText(title);
        }

        if (null != hint && !hint.isEmpty()) {
            edtTxtPassword.setHint(hint);
        }

        if (null != btnOKText && !btnOKText.isEmpty()) {
            btnOK.setText(btnOKText);
        }

        if (isName)
            edtTxtPassword.setInputType(InputType.TYPE_CLASS_TEXT);

        etText = "";
    }

    public void setName(boolean isName) {
        this.isName = isName;
    }

    @Override
    protected void initListener() {
        banCancel.setOnClickListener(buttonClickListener);
        btnOK.setOnClickListener(buttonClickListener);
        // Sets the initial state before the watcher is attached. afterTextChanged keeps it in step
        // from then on: typing one character enables OK and deleting it disables OK again.
        btnOK.setEnabled(edtTxtPassword.length() >= 1);
        edtTxtPassword.addTextChangedListener(this);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setETHint(String hint) {
        this.hint = hint;
    }

    public void setBtnOKText(String btnOKText) {
        this.btnOKText = btnOKText;
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Neither button dismisses the dialog here. With no callback set, a press does
            // nothing.
            if (id == R.id.btn_cancle) {
                if (null != buttonCallback) {
                    buttonCallback.cancelOnClick();
                }

            } else if (id == R.id.btn_ok) {
                if (null != buttonCallback) {
                    String str = edtTxtPassword.getText().toString();
                    buttonCallback.okOnClick(str);
                }
            }
        }
    };

    /**
     * Shows the password-error string as a short toast through setError, and the dialog stays
     * open.
     */
    public void showPasswordErrorToast() {
        String tip = context.getString(R.string.hst_passwordError);

        setError(tip);
    }


    private ButtonCallback buttonCallback;

    public void addButtonCallback(ButtonCallback buttonCallback) {
        this.buttonCallback = buttonCallback;
    }

    public interface ButtonCallback {
        void okOnClick(String text);

        void cancelOnClick();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        btnOK.setEnabled(edtTxtPassword.length() >= 1);
    }

    public void setError(String tip) {
        ToastUtils.shortToast(tip);
    }

    @Override
    public void onBackPressed() {
        // The normal back handling runs first, then the callback gets the same cancelOnClick as
        // the cancel button.
        super.onBackPressed();
        if (buttonCallback != null) {
            buttonCallback.cancelOnClick();
        }
    }
}
