/*
 * Shows a bottom-anchored dialog with an hour wheel from 0 to 23 and a minute wheel offering only
 * 0 and 30, and reports a duration through ResultHandler. The constructor builds the dialog and
 * its buttons. show rebuilds the lists, attaches listeners that store each picked text in
 * selectHour and selectMinute, and positions the wheels from a total minute count. The select
 * button turns those two strings into a Chinese label and a minute total.
 */
package com.drabefen.fastmeetingcloud.view.datawidget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

import java.util.ArrayList;

public class CustomTimePicker {
    private Context context;

    private DatePickerView hour_pv;
    private DatePickerView minute_pv;

    private TextView tv_cancle, tv_select;
    private ArrayList<String> hour;
    private ArrayList<String> minute;

    private String selectHour;
    private String selectMinute;

    /**
     * Bit set of the scrollable wheels: HOUR is 1 and MINUTE is 2, so the default 3 enables both.
     */
    private int scrollUnits = SCROLL_TYPE.HOUR.value + SCROLL_TYPE.MINUTE.value;         //滚动单位，可以设置滚动单元
    private boolean canAccess = false;

    public enum SCROLL_TYPE {
        HOUR(0B000001),  //时
        MINUTE(0B000010);  //分

        public int value;

        private SCROLL_TYPE(int value) {
            this.value = value;
        }
    }

    private ResultHandler handler;
    private Dialog datePickerDialog;

    private static final int MIN_HOUR = 00 ;
    private static final int MIN_MINUTE = 00 ;
    private static final int MAX_HOUR = 23 ;
    private static final int MAX_MINUTE = 59 ;

    public CustomTimePicker(Context context, ResultHandler resultHandler) {
        // canAccess is set true here and nothing in this class sets it false, so the public calls
        // are never blocked.
        this.canAccess = true;

        this.context = context;
        this.handler = resultHandler;

        initDialog();
        initView();
    }

    /**
     * 初始化对话框
     */
    private void initDialog() {
        if (datePickerDialog == null) {
            datePickerDialog = new Dialog(context, R.style.time_dialog);
            datePickerDialog.setCancelable(false);
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            datePickerDialog.setContentView(R.layout.dj_custom_time_picker);

            Window window = datePickerDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);

            WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();

            windowManager.getDefaultDisplay().getMetrics(displayMetrics);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = displayMetrics.widthPixels;
            window.setAttributes(layoutParams);
        }
    }

    private void initView() {
        hour_pv = datePickerDialog.findViewById(R.id.hour_pv);
        minute_pv = datePickerDialog.findViewById(R.id.minute_pv);
        tv_cancle = datePickerDialog.findViewById(R.id.tv_cancle);
        tv_select = datePickerDialog.findViewById(R.id.tv_select);

        tv_cancle.setOnClickListener((view) -> {
            datePickerDialog.dismiss();
        });

        // Builds the label and the total from the stored strings: hour "1" and minute "30" give
        // "1小时30分钟" and 90. A value of "0" is not empty, so it still appears, as in "0小时".
        tv_select.setOnClickListener((view) -> {
            StringBuilder time = new StringBuilder();

            int minuteCount = 0;

            if (!TextUtils.isEmpty(selectHour)) {
                time.append(this.selectHour).append("小时");
                minuteCount += Integer.parseInt(this.selectHour) * 60;
            }

            if (!TextUtils.isEmpty(selectMinute)) {
                time.append(this.selectMinute).append("分钟");
                minuteCount += Integer.parseInt(this.selectMinute);
            }

            // Only when neither wheel has a stored value does the label become "0分钟", with a total
            // of 0.
            if (TextUtils.isEmpty(selectHour) && TextUtils.isEmpty(selectMinute)) {
                time.delete(0, time.length());
                time.append("0分钟");
            }

            handler.handle(time.toString(), minuteCount);

            datePickerDialog.dismiss();
        });
    }

    private void initTimer() {
        // Both selections are cleared first, so a value exists again only after setSelectedTime or
        // a listener fills it.
        selectMinute = selectHour = null;

        initArrayList();

        for (int i = MIN_HOUR;i <= MAX_HOUR;i ++) {
            hour.add(Integer.toString(i));
        }

        // The minute wheel offers only two steps, 0 and 30, so durations come in half-hour units.
        minute.add(Integer.toString(0));
        minute.add(Integer.toString(30));

        loadComponent();
    }

    /**
     * 数组初始化
     */
    private void initArrayList() {
        if (hour == null) hour = new ArrayList<>();
        if (minute == null) minute = new ArrayList<>();

        hour.clear();
        minute.clear();
    }

    private void loadComponent() {
        hour_pv.setData(hour);
        minute_pv.setData(minute);

        hour_pv.setSelected(0);
        minute_pv.setSelected(0);

        executeScroll();
    }

    private void addListener() {
        // Each pick stores the wheel's text as is; picking an hour also animates the minute wheel.
        hour_pv.setOnSelectListener((text) -> {
            this.selectHour = text;
            minuteChange();
        });

        minute_pv.setOnSelectListener((text) -> {
            this.selectMinute = text;
        });
    }

    private void minuteChange() {
        executeAnimator(minute_pv);

        executeScroll();
    }

    private void executeAnimator(View tag) {
        ObjectAnimator.ofPropertyValuesHolder(
                tag,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0, 1f),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f)
        ).setDuration(200).start();
    }

    /**
     * 移动控制器
     * PS : 执行此方法必须放到所有wheel架设完成之后
     */
    private void executeScroll() {
        hour_pv.setCanScroll(hour.size() > 1 && (scrollUnits & SCROLL_TYPE.HOUR.value) == SCROLL_TYPE.HOUR.value);
        minute_pv.setCanScroll(minute.size() > 1 && (scrollUnits & SCROLL_TYPE.MINUTE.value) == SCROLL_TYPE.MINUTE.value);
    }

    /**
     * 设置滚动单元
     *
     * @param scrollType 滚动类型
     * @return
     */
    private int disScrollUnit(SCROLL_TYPE... scrollType) {
        if (scrollType == null || scrollType.length == 0) {
            this.scrollUnits = SCROLL_TYPE.HOUR.value + SCROLL_TYPE.MINUTE.value;
        } else {
            for (SCROLL_TYPE scroll_type : scrollType) {
                this.scrollUnits ^= scroll_type.value;
            }
        }

        return this.scrollUnits;
    }

    /**
     * 显示滚动时间选择控件
     */
    public void show(int selectedMinutes) {
        if (!canAccess) {
            return;
        } else {
            this.canAccess = true;
        }

        // initTimer must run before setSelectedTime, because the wheels need their lists before
        // they can be positioned. setSelectedTime then refills the selections that initTimer
        // cleared.
        initTimer();
        addListener();
        setSelectedTime(selectedMinutes);

        datePickerDialog.show();
    }

    /**
     * 设置是否循环滚动
     *
     * @param cyclic 是否循环
     */
    public void setIsLoop(boolean cyclic) {
        if(!canAccess) return;

        hour_pv.setIsLoop(cyclic);
        minute_pv.setIsLoop(cyclic);
    }

    /**
     * 设置当前选中时间
     */
    public void setSelectedTime(int selectedMinutes) {
        if(!canAccess) return;

        // For 105 minutes, the hour index is 105 / 60 = 1 and the minute index is (105 % 60) / 30
        // = 1, the "30" entry. A remainder under 30 maps to "0". Indices equal hour values because
        // the hour list starts at 0.
        int hour = selectedMinutes / 60;
        // Hour values above 23 fall back to index 0.
        hour_pv.setSelected(hour > MAX_HOUR ? 0 : hour);
        minute_pv.setSelected(selectedMinutes % 60 / 30);

        // The stored strings are read back from the positioned wheels, so the select button
        // reports these values even if the user never touches a wheel.
        this.selectHour = hour_pv.getmCurrentSelected();
        this.selectMinute = minute_pv.getmCurrentSelected();

        executeScroll();
    }

    /**
     * Receives the Chinese label and the total in minutes, for example "2小时0分钟" and 120.
     */
    public interface ResultHandler {
        void handle(String time, int minutes);
    }
}
