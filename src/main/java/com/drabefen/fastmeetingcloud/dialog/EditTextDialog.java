/*
 * Shows a non-cancelable dialog with a clearable text field and two buttons, and reports each
 * button press, with the dialog itself, to one registered IOnClickListener. Neither button closes
 * the dialog here, so the listener decides whether to read getContent() and dismiss.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;
import com.drabefen.fastmeetingcloud.view.EditTextClear;

public class EditTextDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R.id.contentTextView)
    EditTextClear contentTextView;
    @BindView(R.id.left_button)
    Button leftButton;
    @BindView(R.id.right_button)
    Button rightButton;

    private IOnClickListener listener;

    public EditTextDialog(Context context) {
        super(context, R.style.NormalDialog);
        setContentView(R.layout.dialog_edit_text);
        // The init calls follow setContentView because initListener uses buttons from this layout.
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initValues() {
        // Back presses and outside touches don't close it, leaving the two buttons, through the
        // listener, as the only way out.
        setCancelable(false);
    }

    @Override
    protected void initListener() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public String getContent() {
        return contentTextView.getText().toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_button) {
            if (listener != null) {
                listener.leftButtonClick(this);
            }

        } else if (id == R.id.right_button) {
            if (listener != null) {
                listener.rightButtonClick(this);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Focus is requested after super.show() so the text field takes it once the window is up.
        contentTextView.requestFocus();
    }

    public void setOnClickListener(IOnClickListener listener) {
        this.listener = listener;
    }
    public interface IOnClickListener {
        void leftButtonClick(EditTextDialog dialog);

        void rightButtonClick(EditTextDialog dialog);
    }
}
