/*
 * A labeled form field that shows either a date or a duration and opens a picker dialog when
 * tapped. initView inflates the layout and reads the XML attributes before it checks the calendar
 * flag, then builds either a CustomDatePicker or a CustomTimePicker, leaving the other one null.
 * Picker callbacks store the chosen value in selectStrVelue or selectIntVelue, update the shown
 * text and hide the error row. Only the date callback notifies the IListener.
 */
package com.drabefen.fastmeetingcloud.view.datawidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DjLinerTimerPick extends FrameLayout implements View.OnClickListener{

    private TextView tvName;
    private TextView dataPicker;
    private LinearLayout errorTips;
    private ImageView tvSelect;
    private CustomDatePicker customDatePicker;
    private CustomTimePicker customTimePicker;
    private String hint;

    private boolean editable = true;

    /**
     * Set only from XML attributes, so a view built in code stays in duration mode.
     */
    private boolean iscalendar = false;

    private String selectStrVelue;
    /**
     * Duration in minutes. The default of 60 is shown as one hour before any pick.
     */
    private int selectIntVelue = 60;

    private IListener listener;

    public DjLinerTimerPick(Context context) {
        super(context);
        initView(context, null);
    }
    /**
     * Marks the field as required. The label then gets a red leading asterisk, which setEditable
     * adds or strips.
     */
    private boolean isNoNull;
    public DjLinerTimerPick(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {

        setClickable(true);
        setFocusable(true);

        View v = inflate(context, R.layout.dj_liner_timer_pick, this);
        tvName = v.findViewById(R.id.tv_name);
        dataPicker = v.findViewById(R.id.tv_data_picker);
        errorTips = v.findViewById(R.id.dj_error_tips);
        tvSelect = v.findViewById(R.id.tv_select);

        setOnClickListener(this);
        // Must run before the iscalendar check below, because that flag is read from the
        // attributes.
        initAttribute(attrs);


        if (iscalendar) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd E", Locale.CHINA);
            // The stored value uses a date-only pattern with a trailing space, while the shown
            // text adds the weekday. Both are formatted from the same Date, so they agree.
            SimpleDateFormat sdfSavel = new SimpleDateFormat("yyyy-MM-dd ", Locale.CHINA);
            Date date = new Date(System.currentTimeMillis());
            selectStrVelue = sdfSavel.format(date);
            final String nowDateString = sdf.format(date);

            // The callback receives the display text and the stored value separately. Only the
            // value is kept for getSelectStrVelue and passed to the listener.
            customDatePicker = new CustomDatePicker(getContext(), (text, value) -> {
                errorTips.setVisibility(GONE);
                selectStrVelue = value;
                dataPicker.setText(text);
                if (listener != null) {
                    listener.onSelectChange(selectStrVelue);
                }
            }, nowDateString, null);

            dataPicker.setText(nowDateString);
            customDatePicker.setIsLoop(false); // 是否循环滚动


        } else {
            customTimePicker = new CustomTimePicker(getContext(), (text, i) -> {
                selectIntVelue = i;
                errorTips.setVisibility(GONE);
                dataPicker.setText(text);
            });
            // Splits minutes into hours and leftover minutes. For example, 90 gives 90/60=1 and
            // 90%60=30, shown as "1小时30分钟". 120 gives "2小时", and 45 gives "45分钟".
            if (selectIntVelue >= 60) {
                int hour = selectIntVelue % 60;
                if (hour > 0) {
                    dataPicker.setText(selectIntVelue / 60 + "小时" + hour + "分钟");
                } else {
                    dataPicker.setText(selectIntVelue / 60 + "小时");
                }
            } else {
                dataPicker.setText(selectIntVelue + "分钟");
            }

            customTimePicker.setIsLoop(false); // 是否循环滚动


        }

    }


    private void initAttribute(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.djLinerEdit);

            // The attribute indexes 6, 12, 4 and 2 refer to the djLinerEdit styleable.
            isNoNull = ta.getBoolean(6, false);
            String textName = ta.getString(12);
            if (isNoNull) {
                textName = "*" + (TextUtils.isEmpty(textName) ? "" : textName);
            } else {
                textName = TextUtils.isEmpty(textName) ? "" : textName;
            }
            SpannableString spannableString = new SpannableString(textName);

            int red = Color.parseColor("#ff0000");
            // When required, the span colors only the asterisk. Otherwise it ends at 0 and colors
            // nothing.
            spannableString.setSpan(new ForegroundColorSpan(red), 0, isNoNull ? 1 : 0, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvName.setText(spannableString);

            hint = ta.getString(4);
            iscalendar = ta.getBoolean(2, false);
            dataPicker.setHint(TextUtils.isEmpty(hint) ? "" : hint);

            ta.recycle();
        }
    }


    public void setError() {
        // getText trims, so after this call it returns an empty string. The stored selection is
        // left unchanged.
        dataPicker.setText(" ");
        errorTips.setVisibility(VISIBLE);
    }

    public String getText() {
        return dataPicker.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (!editable) return;
        if (iscalendar) {
            // Refills an empty value with today's date in the stored pattern, so the dialog always
            // has a start date.
            if (TextUtils.isEmpty(selectStrVelue)) {
                final SimpleDateFormat sdfSavel = new SimpleDateFormat("yyyy-MM-dd ", Locale.CHINA);
                selectStrVelue = sdfSavel.format(new Date());
            }
            // Only the picker matching the mode was created, so the other branch's picker is null
            // here.
            customDatePicker.show(selectStrVelue);
        } else {
            customTimePicker.show(selectIntVelue);
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // The hint is hidden while read-only and restored from the attribute value when editable
        // again.
        dataPicker.setHint(editable ? hint : "");
        if (isNoNull) {
            String s = tvName.getText().toString();
            if (editable) {
                SpannableString spannableString;
                // Avoids a second asterisk when the label already carries one.
                if (s.startsWith("*")) {
                    spannableString = new SpannableString((TextUtils.isEmpty(s) ? "" : s));
                } else {
                    spannableString = new SpannableString("*" + (TextUtils.isEmpty(s) ? "" : s));
                }
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvName.setText(spannableString);
            } else {
                if (s.startsWith("*")) {
                    s = s.substring(1);
                }
                tvName.setText(s);

            }
        }
    }

    /**
     * Changes only the displayed text. The stored values that getters return and pickers open at
     * stay as they were.
     */
    public void setContent(String s) {
        dataPicker.setText(s);
    }

    public void setSelectVisible(int visible) {
        tvSelect.setVisibility(visible);
    }

    public String getSelectStrVelue() {
        return selectStrVelue;
    }

    public int getSelectIntVelue() {
        return selectIntVelue;
    }

    public void setSelectStrVelue(String selectStrVelue) {
        this.selectStrVelue = selectStrVelue;
    }

    /**
     * Sets where the next duration dialog opens. The displayed text is not reformatted.
     */
    public void setSelectIntVelue(int selectIntVelue) {
        this.selectIntVelue = selectIntVelue;
    }

    public void setSelectListener(final IListener listener) {
        this.listener = listener;
    }

    /**
     * Only date selections reach this callback. Duration picks do not.
     */
    public interface IListener {
        void onSelectChange(String selectDate);
    }


}
