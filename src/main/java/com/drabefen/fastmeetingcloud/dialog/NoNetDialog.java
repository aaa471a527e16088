/*
 * Asks the user to leave or check the network when none is available. The layout is set and the
 * two buttons are wired in onCreate, after setContentView, rather than in the constructor. Both
 * buttons dismiss the dialog; cancel then notifies an optional listener, while the check button
 * opens the system Wi-Fi settings.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.bravodex.meetingui.Log;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;

public class NoNetDialog extends BaseDialog {
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_to_check)
    Button btnCheckNet;

    private NoNetDialogListener noNetDialogListener;

    public NoNetDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Stored in the inherited context field, which startNetSettingActivity uses to launch the
        // settings screen.
        this.context = context;
    }

    @Override
    protected void initValues() {
        
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_none_net);
        Log.d("Debug","NoNetDialog："+"onCreate()");
        initListener();
    }

    @Override
    protected void initListener() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The listener is optional; with none set, cancel only dismisses.
                if (noNetDialogListener != null){
                    noNetDialogListener.onCancelListener();
                }
            }
        });
        btnCheckNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                startNetSettingActivity();
            }
        });
    }

    private void startNetSettingActivity(){
        // Opens the system Wi-Fi settings screen rather than general network settings.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * Only the cancel button reports to this listener; the check button does not.
     */
    public void setNoNetDialogListener(NoNetDialogListener noNetDialogListener){
        this.noNetDialogListener = noNetDialogListener;
    }

    public interface NoNetDialogListener{
        void onCancelListener();
    }
}
