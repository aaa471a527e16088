/*
 * Shows a bottom-anchored dialog with day, hour and minute wheels and returns the chosen moment
 * through ResultHandler. The constructor validates and parses the start date, puts the end three
 * months later, and builds the dialog and its buttons. show must then be called: it computes the
 * bounds, fills the wheel lists, attaches the listeners and applies the requested selection. All
 * wheel listeners write into selectedCalender, the one shared selection that the select button
 * formats. show, setIsLoop and setSelectedTime do nothing while canAccess is false.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CustomDatePicker {
    private Context context;

    private DatePickerView day_pv;
    private DatePickerView hour_pv;
    private DatePickerView minute_pv;

    private TextView tv_cancle, tv_select;

    private ArrayList<String> day;
    private ArrayList<String> hour;
    private ArrayList<String> minute;

    private Calendar selectedCalender;           //选中时间
    private Calendar startCalendar;              //开始时间
    private Calendar endCalendar;                //结束时间

    private int startYear, startMonth, startDay, startHour, startMinute;
    private int endYear, endMonth, endDay, endHour, endMinute;

    private boolean spanYear, spanMon, spanDay, spanHour, spanMin;

    /**
     * Bit set of the wheels allowed to scroll: HOUR is 1 and MINUTE is 2, so the default 3 enables
     * both. executeScroll tests each bit with a mask.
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

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        // Only the start date is checked, against "yyyy-MM-dd E". If it fails, no calendars or
        // dialog are created, and show, setIsLoop and setSelectedTime return early.
        this.canAccess = isValidDate(startDate, "yyyy-MM-dd E");

        if (this.canAccess) {
            this.context = context;
            this.handler = resultHandler;
            selectedCalender = Calendar.getInstance();
            startCalendar = Calendar.getInstance();
            endCalendar = Calendar.getInstance();

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd E", Locale.CHINA);

            try {
                startCalendar.setTime(dateFormat.parse(startDate));
                // The end bound is parsed from the start string as well and then moved three
                // months forward, so by default the day wheel covers about three months.
                endCalendar.setTime(dateFormat.parse(startDate));
                endCalendar.add(Calendar.MONTH, 3);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            initDialog();
            initView();
        }
    }

    //重置截止时间
    public void resetEndTime(String endTime) throws ParseException {
        if(TextUtils.isEmpty(endTime)) return;

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        endCalendar.setTime(dateFormat.parse(endTime));
    }

    /**
     * 初始化对话框
     */
    private void initDialog() {
        if (datePickerDialog == null) {
            datePickerDialog = new Dialog(context, R.style.time_dialog);
            datePickerDialog.setCancelable(false);
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            datePickerDialog.setContentView(R.layout.dj_custom_date_picker);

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
        day_pv = datePickerDialog.findViewById(R.id.day_pv);
        hour_pv = datePickerDialog.findViewById(R.id.hour_pv);
        minute_pv = datePickerDialog.findViewById(R.id.minute_pv);
        tv_cancle = datePickerDialog.findViewById(R.id.tv_cancle);
        tv_select = datePickerDialog.findViewById(R.id.tv_select);

        tv_cancle.setOnClickListener((view) -> {
            datePickerDialog.dismiss();
        });

        // Formats the same selection twice, as "yyyy-MM-dd E" with a Chinese weekday for display
        // and as "yyyy-MM-dd" for the server, and passes them to handle in that order.
        tv_select.setOnClickListener((view) -> {
            SimpleDateFormat dateFormatToDisplay = new SimpleDateFormat("yyyy-MM-dd E", Locale.CHINA);
            SimpleDateFormat dateFormatToServer = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

            handler.handle(dateFormatToDisplay.format(selectedCalender.getTime()), dateFormatToServer.format(selectedCalender.getTime()));

            datePickerDialog.dismiss();
        });
    }

    /**
     * 初始化参数
     */
    private void initParameter() {
        startYear = startCalendar.get(Calendar.YEAR);
        startMonth = startCalendar.get(Calendar.MONTH) + 1;  //0-11对应 1-12月
        startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
        startMinute = startCalendar.get(Calendar.MINUTE);

        endYear = endCalendar.get(Calendar.YEAR);
        endMonth = endCalendar.get(Calendar.MONTH) + 1;
        endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
        endMinute = endCalendar.get(Calendar.MINUTE);

        // Each flag after spanYear is set only when the flag just before it is false and its own
        // field differs between start and end.
        spanYear = startYear != endYear;
        spanMon = !spanYear && (startMonth != endMonth);
        spanDay = !spanMon && (startDay != endDay);
        spanHour = !spanDay && (startHour != endHour);
        spanMin = !spanHour && (startMinute != endMinute);

        selectedCalender.setTime(startCalendar.getTime());
    }

    private void initTimer() {
        initArrayList();

        SimpleDateFormat dateFormatToDisplay = new SimpleDateFormat("yyyy-MM-dd E", Locale.CHINA);

        Calendar loopCalendar = Calendar.getInstance();
        loopCalendar.setTime(startCalendar.getTime());

        // Adds one entry per day while the cursor is strictly before the end bound, so a
        // three-month range gives roughly 90 entries. A start equal to the end would give none,
        // but show returns before reaching this.
        while (loopCalendar.getTimeInMillis() < endCalendar.getTimeInMillis()) {
            // The first entry is the fixed label "今天" in place of the start date's text. The day
            // listener cannot parse this label and falls back to the current date.
            if (day.size() == 0) {
                day.add("今天");
            } else {
                day.add(dateFormatToDisplay.format(loopCalendar.getTime()));
            }

            loopCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // These entries are unpadded, "0" to "23" and "0" to "59". setSelectedTime replaces them
        // with two-digit entries when the text includes a time.
        for (int i = MIN_HOUR;i <= MAX_HOUR;i ++) {
            hour.add(Integer.toString(i));
        }

        for (int i = MIN_MINUTE;i <= MAX_MINUTE;i ++) {
            minute.add(Integer.toString(i));
        }

        loadComponent();
    }

    private String formatTimeUnit(int timeUnit) {
        return timeUnit < 10 ? "0" + String.valueOf(timeUnit) : String.valueOf(timeUnit);
    }

    /**
     * 数组初始化
     */
    private void initArrayList() {
        if (day == null) day = new ArrayList<>();
        if (hour == null) hour = new ArrayList<>();
        if (minute == null) minute = new ArrayList<>();

        day.clear();
        hour.clear();
        minute.clear();
    }

    private void loadComponent() {
        day_pv.setData(day);
        hour_pv.setData(hour);
        minute_pv.setData(minute);

        day_pv.setSelected(0);
        hour_pv.setSelected(0);
        minute_pv.setSelected(0);

        executeScroll();
    }

    private void addListener() {
        // Picking a day keeps the current hour and minute. They are read before the calendar is
        // replaced by the parsed day, written back afterwards, and then the hour and minute wheels
        // are animated.
        day_pv.setOnSelectListener((text) -> {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd E", Locale.CHINA);

            int hour = this.selectedCalender.get(Calendar.HOUR_OF_DAY);
            int minute = this.selectedCalender.get(Calendar.MINUTE);

            try {
                this.selectedCalender.setTime(dateFormat.parse(text));
            } catch (ParseException e) {
                e.printStackTrace();

                Date today = new Date();
                this.selectedCalender.setTime(today);
            }

            this.selectedCalender.set(Calendar.HOUR_OF_DAY, hour);
            this.selectedCalender.set(Calendar.MINUTE, minute);

            hourChange();
        });

        hour_pv.setOnSelectListener((text) -> {
            selectedCalender.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text));
            minuteChange();
        });

        minute_pv.setOnSelectListener((text) -> {
            selectedCalender.set(Calendar.MINUTE, Integer.parseInt(text));
        });
    }

    /**
     * The minute animation starts 100 ms after the 200 ms hour animation, so the two are
     * staggered.
     */
    private void hourChange() {
        executeAnimator(hour_pv);

        hour_pv.postDelayed(() -> {
            minuteChange();
        }, 100);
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
        // The day wheel ignores scrollUnits and scrolls whenever it has more than one entry. The
        // hour and minute wheels also need their bit set; with scrollUnits 1, for example, only
        // the hour wheel can move.
        day_pv.setCanScroll(day.size() > 1);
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
    public void show(String selectedTime) {
        if (!canAccess) {
            return;
        }

        // A failure here also blocks every later show, setIsLoop and setSelectedTime, because
        // canAccess is never set true again once it is false. Parsing need not consume the whole
        // text, so a trailing " HH:mm" still passes.
        if (!isValidDate(selectedTime, "yyyy-MM-dd")) {
            this.canAccess = false;
            return;
        }

        // If the start bound is at or after the end bound, nothing is shown; for example,
        // resetEndTime may have moved the end before the start.
        if (startCalendar.getTime().getTime() >= endCalendar.getTime().getTime()) {
            return;
        }

        this.canAccess = true;

        initParameter();
        initTimer();
        addListener();
        setSelectedTime(selectedTime);

        datePickerDialog.show();
    }

    /**
     * 设置是否循环滚动
     *
     * @param cyclic 是否循环
     */
    public void setIsLoop(boolean cyclic) {
        if(!canAccess) return;

        day_pv.setIsLoop(cyclic);
        hour_pv.setIsLoop(cyclic);
        minute_pv.setIsLoop(cyclic);
    }

    /**
     * 设置当前选中时间
     *
     * @param date 时间字符串
     */
    public void setSelectedTime(String date) {
        if(!canAccess) return;

        // Expects "yyyy-MM-dd", optionally followed by " HH:mm". Year, month and day are copied
        // into the selection.
        String[] selectedTime = date.split(" ");

        String datePart = selectedTime[0];
        String[] dates = datePart.split("-");

        day_pv.setData(day);
        day_pv.setSelected(selectedTime[0], true);
        // The month in the text is 1-based while Calendar months are 0-based, hence the minus one.
        // Only year, month and day change here; the hour and minute already in the selection stay.
        selectedCalender.set(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2]));

        executeAnimator(day_pv);

        if (selectedTime.length == 2) {
            String[] times = selectedTime[1].split(":");

            if ((scrollUnits & SCROLL_TYPE.HOUR.value) == SCROLL_TYPE.HOUR.value) {
                // The hour and minute lists are rebuilt with two-digit entries such as "09", the
                // form the input time uses. A wheel whose bit is cleared keeps its unpadded list
                // and is not moved.
                hour.clear();
                for (int i = 0;i <= 23;i ++) {
                    hour.add(formatTimeUnit(i));
                }

                hour_pv.setData(hour);
                hour_pv.setSelected(times[0], false);
                selectedCalender.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
                executeAnimator(hour_pv);
            }

            if ((scrollUnits & SCROLL_TYPE.MINUTE.value) == SCROLL_TYPE.MINUTE.value) {
                minute.clear();
                for (int i = 0;i <= 59;i ++) {
                    minute.add(formatTimeUnit(i));
                }

                minute_pv.setData(minute);
                minute_pv.setSelected(times[1], false);
                selectedCalender.set(Calendar.MINUTE, Integer.parseInt(times[1]));
                executeAnimator(minute_pv);
            }
        }

        executeScroll();
    }

    /**
     * 验证日期是否合法
     * @param timeStr
     * @param formatStyle
     * @return
     */
    private boolean isValidDate(String timeStr, String formatStyle) {
        // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over. Any exception, including the one thrown for a null string, yields false.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStyle, Locale.CHINA);
        boolean validFlag = false;

        try {
            simpleDateFormat.setLenient(false);
            simpleDateFormat.parse(timeStr);
            validFlag = true;
        } catch (Exception e) {
            /* 这个地方，不需要进行任何操作 */
        }

        return validFlag;
    }

    public interface ResultHandler {
        void handle(String dateTime, String dateMills);
    }
}
