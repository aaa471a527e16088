/*
 * Lets the user compose and toggle an on-screen meeting caption: its text, scrolling or fixed
 * style, top/middle/bottom position, colour and size. The constructor sets the layout and creates
 * the style and colour popups, then runs initViews, initValues and initListener in that order. The
 * popups and the size slider report choices through listener fields that update the meetingChar*
 * fields. The finish button reads MeetingModel's current caption state and then either closes the
 * caption or sends one built from those fields, flipping its own label.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.FontResizeView;
import com.drabefen.fastmeetingcloud.view.PopWindowColorSelect;
import com.drabefen.fastmeetingcloud.view.PopWindowScrollStyle;
import com.drabefen.manager.application.ApplicationInstance;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MeetingCharDialog extends FullScreenWithStatusBarDialog {
    @BindView(R.id.meeting_char_edit_text)
    EditText meetingCharEdit;

    @BindView(R.id.radio_show_top)
    RadioButton radioButtonTop;
    @BindView(R.id.radio_show_middle)
    RadioButton radioButtonMiddle;
    @BindView(R.id.radio_show_bottom)
    RadioButton radioButtonBottom;

    @BindView(R.id.layout_show_style)
    RelativeLayout meetingCharShowStyle;
    @BindView(R.id.tv_show_style)
    TextView textViewStyleShow;

    @BindView(R.id.layout_text_color)
    RelativeLayout meetingCharTextColor;

    @BindView(R.id.layout_send_to_user)
    RelativeLayout meetingCharSendTo;

    @BindView(R.id.meeting_char_color_show)
    ImageView meetingCharColorShow;

    @BindView(R.id.tx_size_show)
    TextView textSizeView;

    @BindView(R.id.tx_size_slider)
    FontResizeView sizeSlider;

    @BindView(R.id.meeting_char_finish)
    TextView meetingCharFinish;

    /**
     * Held weakly so the dialog does not keep the activity alive; it is needed later to rebuild
     * popups and to open the user picker.
     */
    private WeakReference<Activity> activity;
    private PopWindowScrollStyle popWindowScrollStyle;      // 文字动画效果
    private PopWindowColorSelect popWindowColorSelect;      // 颜色选择

    private List<RadioButton> radioButtonList;
    private int meetingCharColor;
    private String meetingCharContent;
    /**
     * Size code 1, 2 or 3 passed to writeMeetingChar; it starts at 2, the middle size.
     */
    private int meetingCharSize = 2;
    /**
     * 0 means scrolling and 1 fixed, as set by styleSelectListener; it starts at 0.
     */
    private int meetingCharStyle;
    /**
     * Starts at 1, equal to STYLE_MIDDLE, so the middle position is used until a radio button is
     * clicked.
     */
    private int meetingCharAlign = 1;

    private int enableColor;
    private int disableColor;
    /**
     * setShowWordBySize compares slider values for exact equality with these two bounds.
     */
    public static final int MAX_FONT_SIZE = 20;
    public static final int MIN_FONT_SIZE = 14;

    public static final int STYLE_TOP = 0;
    public static final int STYLE_MIDDLE = 1;
    public static final int STYLE_BOTTOM = 2;


    @Override
    protected void initViews() {
        Resources resources = ApplicationInstance.getInstance()
                .getApplication().getResources();
        disableColor = resources.getColor(R.color.textcolor_808082);
        enableColor = resources.getColor(R.color.textcolor_4c8ef0);

        // The enable/disable colours must be read first, because this may apply disableColor to
        // the finish button.
        updateUIOnStart();

    }

    @Override
    protected void initValues() {
        if (radioButtonList == null) {
            radioButtonList = new ArrayList<>();
        }
        // Cleared before adding, so repeated calls still leave exactly the three buttons that
        // checkRadio walks.
        radioButtonList.clear();
        radioButtonList.add(radioButtonTop);
        radioButtonList.add(radioButtonMiddle);
        radioButtonList.add(radioButtonBottom);
    }

    @Override
    protected void initListener() {
        sizeSlider.setOnFontChangeListener(fontChangeListener);
        // Both popups were created in the constructor before this runs. The listener fields are
        // instance initializers, which Java runs before the constructor body, so they are already
        // non-null here.
        popWindowScrollStyle.setSelectListener(styleSelectListener);
        popWindowColorSelect.setColorChangeListener(colorChangeListener);
        meetingCharEdit.addTextChangedListener(editTextWatcher);
    }

    public MeetingCharDialog(Activity activity) {
        // 根据屏幕方向，设置 菜单的大小
        super(activity, ScreenUtils.isPortrait(activity));

        this.activity = new WeakReference<>(activity);

        setContentView(R.layout.dialog_meeting_char_view);

        // Must come before initListener, which registers listeners on both popups.
        popWindowScrollStyle = new PopWindowScrollStyle(activity);
        popWindowColorSelect = new PopWindowColorSelect(activity);

        initViews();
        initValues();
        initListener();
    }

    PopWindowScrollStyle.OnStyleSelectListener styleSelectListener = new PopWindowScrollStyle.OnStyleSelectListener() {
        @Override
        public void styleChange(boolean isSelect) {
            // A selected popup choice means scrolling (0) and shows the scroll label; otherwise it
            // is fixed (1) with the fixed label.
            meetingCharStyle = isSelect ? 0 : 1;
            int textId = isSelect ? R.string.hst_meeting_char_style_scroll : R.string.hst_meeting_char_style_fix;
            textViewStyleShow.setText(textId);
        }
    };

    PopWindowColorSelect.OnColorChangeListener colorChangeListener = new PopWindowColorSelect.OnColorChangeListener() {
        @Override
        public void meetingCharColorChange(int color) {
            // 设置背景色
            meetingCharColor = color;
            // Assumes the swatch background is a GradientDrawable and recolours that drawable to
            // the picked colour.
            GradientDrawable drawable = (GradientDrawable) meetingCharColorShow.getBackground();
            drawable.setColor(color);
            meetingCharColorShow.setBackground(drawable);
        }
    };

    TextWatcher editTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text enables the finish button that updateUIOnStart may have greyed out;
            // an empty edit leaves the button as it is.
            if (s.length() != 0) {
                meetingCharFinish.setTextColor(enableColor);
                meetingCharFinish.setClickable(true);
            }
        }
    };

    FontResizeView.OnFontChangeListener fontChangeListener = new FontResizeView.OnFontChangeListener() {
        @Override
        public void onFontChange(float size) {
            // The float size is truncated before matching, so 19.7 becomes 19 and maps to the
            // middle size.
            setShowWordBySize((int) size);
        }
    };

    /**
     * 根据尺寸，设置 字体
     */
    private void setShowWordBySize(int size) {
        // Only the exact bounds give small or big: 14 gives code 1, 20 gives code 3, and anything
        // else, such as 17, gives code 2.
        if (size == MIN_FONT_SIZE) {
            textSizeView.setText(R.string.hst_meeting_char_size_small);
            meetingCharSize = 1;
        } else if (size == MAX_FONT_SIZE) {
            textSizeView.setText(R.string.hst_meeting_char_size_big);
            meetingCharSize = 3;
        } else {
            textSizeView.setText(R.string.hst_meeting_char_size_middle);
            meetingCharSize = 2;
        }
    }

    @OnClick({R.id.radio_show_top, R.id.radio_show_middle, R.id.radio_show_bottom})
    void onRadioButtonClick(View view) {
        int checkId = view.getId();
        // Checks the clicked button and unchecks the other two in radioButtonList before recording
        // the alignment from the same id.
        checkRadio(checkId);
        if (checkId == R.id.radio_show_top) {
            meetingCharAlign = STYLE_TOP;
        } else if (checkId == R.id.radio_show_middle) {
            meetingCharAlign = STYLE_MIDDLE;
        } else if (checkId == R.id.radio_show_bottom) {
            meetingCharAlign = STYLE_BOTTOM;
        }
    }

    private void checkRadio(int checkId) {
        for (RadioButton radioButton : radioButtonList) {
            radioButton.setChecked(radioButton.getId() == checkId);
        }
    }

    @OnClick(R.id.back_imageview)
    public void backButtonClick() {
        this.dismiss();
    }

    @OnClick(R.id.layout_text_color)
    void onColorSelectPopWindow() {
        // Rebuilds the popup from the weak activity reference if the field is empty. Showing is
        // skipped when the dialog has no window to anchor to.
        if (popWindowColorSelect == null) {
            if (activity == null) {
                return;
            }
            popWindowColorSelect = new PopWindowColorSelect(activity.get());
        }
        Window window = getWindow();
        if (window != null) {
            popWindowColorSelect.show(window.getDecorView());
        }

    }

    @OnClick(R.id.layout_show_style)
    void onShowStylePopWindow() {
        // Same lazy rebuild and window check as the colour popup.
        if (popWindowScrollStyle == null) {
            if (activity == null) {
                return;
            }
            popWindowScrollStyle = new PopWindowScrollStyle(activity.get());
        }

        Window window = getWindow();
        if (window != null) {
            popWindowScrollStyle.show(window.getDecorView());
        }

    }

    @OnClick(R.id.meeting_char_finish)
    void onButtonFinish() {
        boolean isShowing = MeetingModel.getInstance().isMeetingCharShow();
        // The label is set to the opposite of the current state: when a caption is showing, the
        // call below closes it, so the label becomes start; otherwise it becomes stop.
        meetingCharFinish.setText(isShowing ? R.string.hst_meeting_char_start : R.string.hst_meeting_char_stop);
        sendMeetingCharCmd(isShowing);
    }

    @OnClick(R.id.layout_send_to_user)
    void onSendToUserClick() {
        // Opens the user picker on the same activity the dialog was built with.
        SelectUserDialog dialog = new SelectUserDialog(activity.get(), true, null);
        dialog.show();
    }

    private void sendMeetingCharCmd(boolean isShow) {
        if (isShow) {
            MeetingModel.getInstance().writeCloseMeetingChar();
        } else {
            String title = meetingCharEdit.getText().toString();
            // An empty edit falls back to the default caption title string.
            if (title.isEmpty()) {
                title = getContext().getString(R.string.hst_meeting_char_title);
            }
            // Keeps only the low 24 RGB bits and drops alpha, for example 0xFF4C8EF0 becomes
            // 0x4C8EF0. The masked value is stored back into the field.
            meetingCharColor = meetingCharColor & 0xFFFFFF;
            // Passes style, alignment, title, colour and size in the positions writeMeetingChar
            // expects; the remaining arguments are fixed values.
            MeetingModel.getInstance().writeMeetingChar(
                    null, meetingCharStyle,
                    meetingCharAlign, 100L, title, 0, meetingCharColor, meetingCharSize);
        }
    }

    private void updateUIOnStart() {
        boolean isShowing = MeetingModel.getInstance().isMeetingCharShow();
        // The label reflects the current state: stop when a caption is already showing, start
        // otherwise.
        meetingCharFinish.setText(isShowing ? R.string.hst_meeting_char_stop : R.string.hst_meeting_char_start);
        // With no caption showing and no text yet, the finish button is greyed and made
        // unclickable until editTextWatcher sees text.
        if (!isShowing && meetingCharEdit.getText().length() == 0) {
            meetingCharFinish.setTextColor(disableColor);
            meetingCharFinish.setClickable(false);
        }
    }
}
