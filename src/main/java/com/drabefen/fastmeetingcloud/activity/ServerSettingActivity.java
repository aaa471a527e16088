/*
 * Lets the user pick which network or server the app connects to: a preset mode (auto, internet or
 * gov extranet) or a custom address and port, typed in or chosen from a history list. The activity
 * is the view half of a presenter contract. The presenter registers itself through setPresenter,
 * receives the clicks, and calls back into the set/show methods. The field networkType holds the
 * on-screen choice and preNetWorkType holds the last saved one; the back button writes
 * preNetWorkType to preferences and quitServerSetting writes networkType. Switching into custom
 * mode goes through ServerSelectActivity, whose result is applied by initSelectServer.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;

import com.bravodex.meetingui.utils.Utils;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.contract.IServerSettingContract;
import com.drabefen.fastmeetingcloud.dialog.DialogHelper;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.dialog.LoadingDialogCompact;
import com.drabefen.fastmeetingcloud.presenter.ServerSettingPresenterImpl;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.fastmeetingcloud.util.PackageInfoUtil;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.view.EditTextClear;
import com.drabefen.fastmeetingcloud.view.ServerListPopWindow;
import com.drabefen.manager.util.InputUtils;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.manager.util.SharedPreferencesUtils;
import com.drabefen.manager.util.UiHelper;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.server.ServerAddressInfo;

import java.util.List;

public class ServerSettingActivity extends BaseActivity implements IServerSettingContract.IServerSettingView, View.OnClickListener {

    @BindView(R.id.back_imageview)
    ImageView backImageView;
    @BindView(R.id.title_textview)
    TextView titleTextView;
    @BindView(R.id.server_address_edittext)
    EditTextClear serverAddressEditText;
    @BindView(R.id.server_port_edittext)
    EditTextClear serverPortEditText;
    @BindView(R.id.server_input_container)
    RelativeLayout serverInputContainer;
    @BindView(R.id.spinner_imageview)
    ImageView spinnerImageView;
    @BindView(R.id.server_address_layout)
    LinearLayout serverAddressLayout;
    @BindView(R.id.server_port_layout)
    LinearLayout serverPortLayout;
    @BindView(R.id.ll_def_server_layout)
    LinearLayout defServerLayout;

    @BindView(R.id.rl_server_setting_switch)
    RelativeLayout rlServerSettingSwitch;
    @BindView(R.id.right_one_call)
    TextView btNetworkTest;

    @BindView(R.id.rg_network_type)
    RadioGroup rgNetworkType;
    @BindView(R.id.rb_internet)
    RadioButton rbInternet;
    @BindView(R.id.rb_gov_extranet)
    RadioButton rbGovExtranet;
    @BindView(R.id.rb_auto)
    RadioButton rbAutoPlatform;
    @BindView(R.id.tv_server_type)
    TextView serverType;
    @BindView(R.id.btn_server_save)
    Button serverSave;

    private LoadingDialogCompact loadingDialog;

    private IServerSettingContract.IServerSettingPresenter presenter;
    // 记录当前选中按钮
    private int networkType;
    /**
     * Mode that was last persisted, either the one loaded in initValues or the one just saved by
     * quitServerSetting. Modes used in this class: -2 auto, 0 internet, 1 gov extranet (one per
     * radio button), and 3 custom address and port.
     */
    private int preNetWorkType;
    /**
     * Created lazily by getServerListPopWindow, so it stays null until the history list is first
     * shown; hideServerList checks for that.
     */
    private ServerListPopWindow serverListPopWindow;
    /**
     * Registered in initListeners, which runs inside onCreate; registerForActivityResult must be
     * called before the activity is started.
     */
    private ActivityResultLauncher<Intent> selectActivityResultLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setContentViewWithOrientation(this, R.layout.activity_server_setting);

        checkRbImageSize();

        // the presenter registers itself through setPresenter
        new ServerSettingPresenterImpl(this);
        // The presenter field is only assigned when the constructor above calls setPresenter, so
        // construction has to come before start().
        presenter.start();

        initViews();
        // Listeners are attached before initValues so the radio group listener fires when
        // initSelectServer checks a button, which sets the test button state and networkType.
        initListeners();
        initValues();
    }

    /**
     * Puts a 24dp square check drawable on the right of each radio button. Each button gets its
     * own Drawable because setBounds changes the instance. setCompoundDrawables draws with exactly
     * these bounds, unlike the WithIntrinsicBounds variant.
     */
    private void checkRbImageSize() {
        float dp = 24.0F;
        int dp2px = Utils.dp2px(this, dp);
        Drawable checkIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.rb_check_background, null);
        checkIcon.setBounds(0, 0, dp2px, dp2px);
        rbInternet.setCompoundDrawables(null, null, checkIcon, null);

        Drawable checkIcon2 = ResourcesCompat.getDrawable(getResources(), R.drawable.rb_check_background, null);
        checkIcon2.setBounds(0, 0, dp2px, dp2px);
        rbGovExtranet.setCompoundDrawables(null, null, checkIcon2, null);

        Drawable checkIcon3 = ResourcesCompat.getDrawable(getResources(), R.drawable.rb_check_background, null);
        checkIcon3.setBounds(0, 0, dp2px, dp2px);
        rbAutoPlatform.setCompoundDrawables(null, null, checkIcon3, null);
    }

    @Override
    protected void initViews() {
        titleTextView.setText(R.string.ysh_network_setting);

        btNetworkTest.setText(R.string.ysh_network_test);
        btNetworkTest.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initValues() {
        int networkType = SharedPreferencesUtils.getNetworkType();
        // 更改前的网络模式
        this.networkType = networkType;
        preNetWorkType = networkType;
        initSelectServer(networkType);
    }

    /**
     * Applies a mode to the UI. For the three preset modes it checks the matching radio button,
     * shows the default-server layout and enables save. For mode 3 it shows the address and port
     * inputs instead.
     */
    private void initSelectServer(int mode) {
        switch (mode) {
            case -2:
                rgNetworkType.check(R.id.rb_auto);
                serverType.setText(R.string.set_server_def);
                setServerInputContainerVisiable(false);
                serverSave.setEnabled(true);
                break;
            case 0:
                rgNetworkType.check(R.id.rb_internet);
                serverType.setText(R.string.set_server_def);
                setServerInputContainerVisiable(false);
                serverSave.setEnabled(true);
                break;
            case 1:
                rgNetworkType.check(R.id.rb_gov_extranet);
                serverType.setText(R.string.set_server_def);
                setServerInputContainerVisiable(false);
                serverSave.setEnabled(true);
                break;
            // Custom server. clearCheck fires the radio listener with -1, which matches none of
            // its branches, so networkType keeps the value 3.
            case 3:
                setServerInputContainerVisiable(true);
                serverType.setText(R.string.set_server_diy);
                presenter.onSwitchClick(true);
                rgNetworkType.clearCheck();
                btNetworkTest.setEnabled(false);
                btNetworkTest.setTextColor(getResources().getColor(R.color.textcolor_cececf));
                break;
            // Any other stored value, for example 2, is reset to auto and saved as non-custom. The
            // recursive call then lands on case -2, so it stops after one level.
            default:
                networkType = -2;
                presenter.saveServer(false);
                initSelectServer(networkType);
                break;
        }
    }

    @Override
    protected void initListeners() {
        spinnerImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        btNetworkTest.setOnClickListener(this);
        rlServerSettingSwitch.setOnClickListener(this);
        serverSave.setOnClickListener(this);

        // Both watchers refresh the clear icon and re-run checkSave on every edit, so save follows
        // whether both fields are filled.
        serverAddressEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                serverAddressEditText.isShowClear(s);
                checkSave();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        serverPortEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                serverPortEditText.isShowClear(s);
                checkSave();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Maps the checked radio id to networkType and enables the test button only for internet
        // and gov extranet. Nothing is persisted here; that happens only on save.
        rgNetworkType.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_auto) {
                btNetworkTest.setEnabled(false);
                btNetworkTest.setTextColor(getResources().getColor(R.color.textcolor_cececf));
                networkType = -2;
            } else if (checkedId == R.id.rb_internet) {
                btNetworkTest.setEnabled(true);
                btNetworkTest.setTextColor(getResources().getColor(R.color.textcolor_6fbcff));
                networkType = 0;
            } else if (checkedId == R.id.rb_gov_extranet) {
                btNetworkTest.setEnabled(true);
                btNetworkTest.setTextColor(getResources().getColor(R.color.textcolor_6fbcff));
                networkType = 1;
            }
        });

        // If ServerSelectActivity returns OK, its chosen mode is applied, with -2 when the extra
        // is missing. A cancelled or data-less result leaves the current state as it is.
        selectActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                int resultCode = result.getResultCode();
                Intent intent = result.getData();
                if (resultCode == RESULT_OK && intent != null) {
                    networkType = intent.getIntExtra(ServerSelectActivity.KEY_SELECT_SERVER, -2);
                    initSelectServer(networkType);
                }
            }
        });
    }

    /**
     * The dialog is built on first use and reused on later tests.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogCompact(this,
                    LoadingDialogCompact.STYLE_LOAD_NONE, R.style.NormalDialogNone);
        }
        loadingDialog.show();
    }

    /**
     * presenter.dismiss() runs every time, even when no loading dialog was ever created.
     */
    private void dismissLoadingDialog() {
        presenter.dismiss();

        if (loadingDialog == null) {
            return;
        }

        loadingDialog.dismiss();
    }

    public void checkSave() {
        String serverAddress = serverAddressEditText.getText().toString().trim();
        String serverPort = serverPortEditText.getText().toString().trim();
        if (!serverAddress.isEmpty() && !serverPort.isEmpty()) {
            serverSave.setEnabled(true);
        } else {
            serverSave.setEnabled(false);
        }
    }

    @Override
    public void setPresenter(IServerSettingContract.IServerSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setServerSwitchButtonState(boolean isOpen) {
        setServerInputContainerVisiable(isOpen);
    }

    @Override
    public void setServerAddress(String address) {
        serverAddressEditText.setText(address);
        // The cursor is moved to the end only when the field has focus.
        if (serverAddressEditText.isFocused()) {
            serverAddressEditText.setSelection(address.length());
        }
    }


    /**
     * Exactly one of the custom input container and the default-server layout is visible at a
     * time.
     */
    public void setServerInputContainerVisiable(Boolean flag) {
        if (flag) {
            serverInputContainer.setVisibility(View.VISIBLE);
            defServerLayout.setVisibility(View.GONE);
        } else {
            serverInputContainer.setVisibility(View.GONE);
            defServerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setServerPort(String port) {
        serverPortEditText.setText(port);
    }

    /**
     * Called by the presenter after a successful save. It persists the mode, clears the platform's
     * global data, and moves preNetWorkType forward so a later back press does not write the old
     * mode back.
     */
    @Override
    public void quitServerSetting() {
        dismissLoadingDialog();
        ToastUtils.shortToast(getString(R.string.hst_save_success));
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
        SharedPreferencesUtils.setNetworkType(networkType);
        // 释放数据
        PlatformConfig.getInstance().releaseGlobalData();
        preNetWorkType = networkType;

    }

    /**
     * True only in custom mode 3.
     */
    @Override
    public boolean isChecked() {
        return networkType == 3;
    }

    /**
     * The keyboard is hidden before the popup opens. The arrow is marked selected here and
     * unselected by the popup's dismiss listener.
     */
    @Override
    public void showServerList(List<ServerAddressInfo> list) {
        InputUtils.hideSoftInput(this, serverAddressEditText);
        spinnerImageView.setSelected(true);
        getServerListPopWindow().showAtTopLeftWithTargetView(list);
    }

    @Override
    public void hideServerList() {
        if (serverListPopWindow != null && serverListPopWindow.isShowing()) {
            serverListPopWindow.dismiss();
        }
    }

    @Override
    public void showServerSettingIllegal() {
        dismissLoadingDialog();
        ToastUtils.shortToast(R.string.hst_server_setting_illegal);
    }

    /**
     * Disables both inputs and the spinner, removes touch focusability and closes the keyboard.
     * setServerInputAndSoftInputEnable reverses each step.
     */
    @Override
    public void setServerInputAndSoftInputDisable() {
        setServerAddressDisable();
        setServerPortDisable();
        spinnerImageView.setEnabled(false);

        InputUtils.hideSoftInput(this, serverAddressEditText);
    }

    @Override
    public void setServerInputAndSoftInputEnable() {
        serverAddressEditText.setEnabled(true);
        serverPortEditText.setEnabled(true);
        spinnerImageView.setEnabled(true);

        // 使edittext可编辑
        serverAddressEditText.setFocusableInTouchMode(true);
        serverPortEditText.setFocusableInTouchMode(true);
        // 获取焦点
        serverAddressEditText.requestFocus();

        InputUtils.showSoftInput(this, serverAddressEditText);
    }

    @Override
    public String getCurAddress() {
        return serverAddressEditText.getText().toString();
    }

    @Override
    public String getCurPort() {
        return serverPortEditText.getText().toString();
    }

    @Override
    public void showServerHistoryListEmpty() {
        dismissLoadingDialog();
        ToastUtils.shortToast(R.string.hst_no_server_history_list_empty);
    }

    /**
     * The left button clears the entered address and port. The right button launches the other
     * package if it is installed and otherwise opens its download URL in a browser.
     */
    @Override
    public void showUseSpecificAppDialog() {
        DialogHelper.showLowVersionApkDialog(this, new DoubleButtonDialog.IOnClickListener() {
            @Override
            public void leftButtonClick(Dialog dialog) {
                setServerAddress("");
                setServerPort("");
                dialog.dismiss();
            }

            @Override
            public void rightButtonClick(Dialog dialog) {
                if (PackageInfoUtil.isPackageExist(ServerSettingActivity.this, Constant.getLowVersionPackageName())) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(Constant.getLowVersionPackageName());
                    startActivity(intent);
                } else {
                    // 使用浏览器下载
                    Uri uri = Uri.parse(Constant.getLowVersionDownloadUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void showEntranceConfigFail() {
        dismissLoadingDialog();
        ToastUtils.shortToast(getString(R.string.RESULT_NET_ERROR_OR_NOT_SUPPORT));
    }

    @Override
    public int getNetWorkType() {
        return networkType;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.spinner_imageview) {
            presenter.onSpinnerClick();
        } else if (id == R.id.back_imageview) {
            // Writes the last saved mode back to preferences before leaving, so an unsaved radio
            // or server choice is not kept.
            SharedPreferencesUtils.setNetworkType(preNetWorkType);
            onBackPressed();
        } else if (id == R.id.right_one_call) {
            // The loading dialog stays up until a presenter callback calls dismissLoadingDialog.
            showLoadingDialog();
            presenter.networkTest();
        } else if (id == R.id.rl_server_setting_switch) {
            Intent intent = new Intent(this, ServerSelectActivity.class);
            intent.putExtra(ServerSelectActivity.KEY_SELECT_SERVER, networkType);
            selectActivityResultLauncher.launch(intent);
        } else if (id == R.id.btn_server_save) {
            // Tells the presenter whether the custom address and port apply (mode 3) or a preset
            // mode does.
            presenter.saveServer(getNetWorkType() == 3);
        }
    }

    @Override
    protected void onDestroy() {
        // The popup is closed and the presenter released before super.onDestroy. The loading
        // dialog is dismissed afterwards.
        hideServerList();
        presenter.onDestroy();
        super.onDestroy();

        dismissLoadingDialog();
    }

    @Override
    public void netWorkTestSuccess() {
        dismissLoadingDialog();
        ToastUtils.shortToast(getString(R.string.ysh_network_test_success));
    }

    private void setServerAddressDisable() {
        serverAddressEditText.setEnabled(false);
        serverAddressEditText.setFocusableInTouchMode(false);
        serverAddressLayout.clearFocus();
    }

    private void setServerPortDisable() {
        serverPortEditText.setEnabled(false);
        serverPortEditText.setFocusableInTouchMode(false);
        serverPortLayout.clearFocus();
    }

    /**
     * Anchored to serverAddressLayout. Item clicks fill the inputs and delete clicks go to the
     * presenter.
     */
    private ServerListPopWindow getServerListPopWindow() {
        if (serverListPopWindow == null) {
            serverListPopWindow = new ServerListPopWindow(this, serverAddressLayout);
            serverListPopWindow.setServerListItemClickListener(new ServerListListener());
            serverListPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 隐藏下拉列表时，箭头恢复未选中状态
                    spinnerImageView.setSelected(false);
                }
            });
        }
        return serverListPopWindow;
    }

    private class ServerListListener implements ServerListPopWindow.ServerListClickListener {
        @Override
        public void onServerListItemClick(String address, String port) {
            serverAddressEditText.setText(address);
            serverPortEditText.setText(port);
            // Puts the cursor after the chosen address so typing continues at the end.
            UiHelper.setEditTextSelectionToEnd(serverAddressEditText);
        }

        @Override
        public void onDeleteButtonClick(ServerAddressInfo info) {
            presenter.onServerListDeleteClick(info);
        }
    }
}
