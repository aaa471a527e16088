/*
 * Lets the user choose between the default server and a custom one, and returns the choice to the
 * caller. The incoming code comes from the KEY_SELECT_SERVER extra and checks the matching radio
 * button. Any later change of selection immediately returns RESULT_OK with the new code and
 * finishes. The back image returns RESULT_CANCELED. onCreate sets the initial selection in
 * initValues before initListeners attaches the change listener, so that first check does not close
 * the screen.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;

import com.bravodex.meetingui.utils.Utils;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.manager.util.ScreenUtils;

public class ServerSelectActivity extends BaseActivity {
    /**
     * The same key is used both for the incoming extra and for the result extra.
     */
    public static String KEY_SELECT_SERVER = "key_select_server";
    @BindView(R.id.rg_server_select)
    RadioGroup rgServerSelect;
    @BindView(R.id.rb_def)
    RadioButton rbDef;
    @BindView(R.id.rb_diy)
    RadioButton rbDiy;
    @BindView(R.id.back_imageview)
    ImageView backImageView;
    @BindView(R.id.title_textview)
    TextView titleTextView;

    /**
     * Holds a server code: -2 to 1 select the default button and 3 selects the custom one.
     */
    private int serverType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setContentViewWithOrientation(this, R.layout.activity_server_select);
        initViews();
        initValues();
        initListeners();
    }

    @Override
    protected void initValues() {
        super.initValues();
        Intent intent = getIntent();
        // A missing extra defaults to -2, which selects the default server.
        serverType = intent.getIntExtra(KEY_SELECT_SERVER, -2);
        checkServerType();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Fires only when the checked button changes. Tapping the button that is already checked
        // does nothing, and the user must leave with back.
        rgServerSelect.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_def) {
                // Choosing the default always returns -2, even if the screen was opened with -1, 0
                // or 1. Example: opened with 1, then custom is picked and returns 3, and the
                // default picked again returns -2.
                serverType = -2;
            } else if (checkedId == R.id.rb_diy) {
                serverType = 3;
            }
            Intent intent = new Intent();
            intent.putExtra(KEY_SELECT_SERVER, serverType);
            setResult(RESULT_OK, intent);
            finish();
        });
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        checkRbImageSize();
        titleTextView.setText(R.string.set_server_title);
    }

    private void checkServerType() {
        // Any code outside -2..1 and 3, such as 2, throws IllegalArgumentException during
        // onCreate.
        switch (serverType) {
            case -2:
            case -1:
            case 0:
            case 1:
                rgServerSelect.check(R.id.rb_def);
                break;
            case 3:
                rgServerSelect.check(R.id.rb_diy);
                break;
            default:
                throw new IllegalArgumentException("networkType is error , " + serverType);
        }
    }

    private void checkRbImageSize() {
        // setCompoundDrawables uses the drawable's own bounds, so each one is sized to 24 dp by 24
        // dp first. Each button gets its own drawable instance, so their checked states do not
        // interfere.
        int imageWidth = Utils.dp2px(this, 24.0F);
        Drawable checkSelector = ResourcesCompat.getDrawable(getResources(), R.drawable.rb_check_background, null);
        // 对图片进行缩放
        checkSelector.setBounds(0, 0, imageWidth, imageWidth);
        rbDef.setCompoundDrawables(null, null, checkSelector, null);

        Drawable diySelector = ResourcesCompat.getDrawable(getResources(), R.drawable.rb_check_background, null);
        // 对图片进行缩放
        diySelector.setBounds(0, 0, imageWidth, imageWidth);
        rbDiy.setCompoundDrawables(null, null, diySelector, null);
    }
}
