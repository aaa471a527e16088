/*
 * Lets the user pick a meeting start slot. A date picker chooses the day, queryAuthPool fetches
 * that day's auth pool from the server, and LeftTimeAdapter lists the slots. A switch chooses
 * between all first-day slots and only those that fit the room's user count and duration.
 * show(RoomParameter) must run before the switch is used, because the switch listener and the
 * response handler both read roomParameter. Tapping a slot stores its "date time" string and
 * dismisses the dialog; callers then read getStartTimeStr.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.LeftTimeAdapter;
import com.drabefen.fastmeetingcloud.domain.AuthPool;
import com.drabefen.fastmeetingcloud.domain.RoomParameter;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.DataTimeUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.view.datawidget.DjLinerTimerPick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SelectTimeDialog extends FullScreenWithStatusBarDialog {
    @BindView(R.id.btn_turn_back)
    Button btn_turn_back;
    @BindView(R.id.dlt_start_time)
    DjLinerTimerPick dlt_start_time;
    @BindView(R.id.sc_hide)
    SwitchCompat sc_hide;
    @BindView(R.id.tv_require_info)
    TextView tv_require_info;
    @BindView(R.id.tv_no_content)
    TextView tv_no_content;
    @BindView(R.id.tv_loading)
    TextView tv_loading;
    @BindView(R.id.rlc_left_time)
    RecyclerView rlc_left_time;

    /**
     * Created on the thread that builds the dialog. Network callbacks post their view updates to
     * it.
     */
    Handler handler;
    LeftTimeAdapter leftTimeAdapter;

    RoomParameter roomParameter;

    /**
     * The chosen start as "date time". A slot tap or setSelectStrVelue sets it, and its date part
     * follows the picker.
     */
    private String selectStrVelue;

    public SelectTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(getContext().getResources().getColor(R.color.backgroundColorWhite));
        setContentView(R.layout.popup_select_time);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initValues() {
        handler = new Handler();
        leftTimeAdapter = new LeftTimeAdapter(getContext());
        rlc_left_time.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rlc_left_time.setAdapter(leftTimeAdapter);
    }

    @Override
    protected void initListener() {
        btn_turn_back.setOnClickListener(v -> dismiss());
        sc_hide.setOnCheckedChangeListener((compoundButton, b) -> {
            // Re-filters the loaded list without a new request, then scrolls and updates the empty
            // hint.
            leftTimeAdapter.setFilter(b, roomParameter.getMaxUserCount(), roomParameter.getDuring());
            sclooToPosition();
            setNoContentVisable();
        });
        dlt_start_time.setSelectListener(s -> {
            // Keeps the chosen time but moves it to the picked day: "D1 09:30" with picked "D2"
            // becomes "D2 09:30". A value without exactly one space is left alone.
            if (!TextUtils.isEmpty(selectStrVelue) && selectStrVelue.split(" ").length == 2) {
                selectStrVelue = new StringBuffer(s).append(" ").append(selectStrVelue.split(" ")[1]).toString();
            }
            queryAuthPool(s, null);
        });
        leftTimeAdapter.setSelectListener(bean -> {
            selectStrVelue = bean.getStartDate() + " " + bean.getStartTime();
            dismiss();
        });
    }

    public void show(RoomParameter parameter) {
        super.show();
        roomParameter = parameter;
        tv_require_info.setText(getContext().getString(R.string.hst_left_time_people,
                parameter.getMaxUserCount(), Float.toString(parameter.getDuring() / 60f)));
        if (!TextUtils.isEmpty(parameter.getHopeStartTime())) {
            try {
                // Parses the hoped start as date plus hour and minute, and shows it in the picker
                // as date plus weekday. If parsing fails, the picker keeps its content and the
                // query still runs.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd E", Locale.CHINA);
                Date date = simpleDateFormat.parse(parameter.getHopeStartTime());
                dlt_start_time.setContent(simpleDateFormat2.format(date));
                dlt_start_time.setSelectStrVelue(parameter.getHopeStartTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        queryAuthPool(parameter.getHopeStartTime(), null);
    }

    public String getStartTimeStr() {
        if(TextUtils.isEmpty(selectStrVelue)){
            return "";
        }
        return selectStrVelue;
    }

    public void setSelectStrVelue(String selectStrVelue) {
        this.selectStrVelue = selectStrVelue;
    }

    /*直接定位到首日 8 点前最后一个时段的位置*/
    final void sclooToPosition() {
        int position = leftTimeAdapter.find8Position();
        rlc_left_time.scrollToPosition(position);
        LinearLayoutManager llm = (LinearLayoutManager) rlc_left_time.getLayoutManager();
        // The offset call puts the row at the top. The cast relies on the manager set in
        // initValues.
        llm.scrollToPositionWithOffset(position, 0);
    }

    final void showLoading(boolean b) {
        // While loading, the empty hint is hidden. When loading ends, the hint shows only if the
        // adapter has no rows.
        if (b) {
            tv_no_content.setVisibility(View.GONE);
            tv_loading.setVisibility(View.VISIBLE);
        } else {
            tv_loading.setVisibility(View.GONE);
            setNoContentVisable();
        }
    }

    private void setNoContentVisable() {
        if (leftTimeAdapter.getItemCount() > 0) {
            tv_no_content.setVisibility(View.GONE);
        } else {
            tv_no_content.setVisibility(View.VISIBLE);
        }
    }

    private HttpCallback httpCallback = new HttpCallback() {
        @Override
        public <T> void onSuccess(int code, T data) {
            // Only RESPOND_OK updates the list, and the cast expects an AuthPool.
            if (code == HstApplication.RESPOND_OK) {
                AuthPool authPool = (AuthPool) data;
                handler.post(() -> {
                    // setData does not notify, so setFilter must follow it, using the switch's
                    // current state. Scrolling and the empty hint come last so they see the
                    // filtered rows.
                    leftTimeAdapter.setData(authPool.getResult());
                    leftTimeAdapter.setFilter(sc_hide.isChecked(), roomParameter.getMaxUserCount(), roomParameter.getDuring());
                    sclooToPosition();
                    showLoading(false);
                });
            }
        }

        @Override
        public void onError(int errcode) {
            handler.post(() -> ToastUtils.showToast(getContext().getString(R.string.hst_err_default), 1000));
        }

        @Override
        public void onException(Exception exception) {
            handler.post(() -> ToastUtils.showToast(getContext().getString(R.string.hst_err_file_format), 1000));
        }

        @Override
        public void onTokenInvalid(int errcode) {
            HttpRequest.tokenInvalidError();
        }
    };

    private void queryAuthPool(String dateStr1, String dateStr2) {
        if (!TextUtils.isEmpty(dateStr1)) {
            // A query for today starts from the current time. Another day is cut down to its date
            // with the pattern's trailing space; if parsing fails, the string stays as given.
            if (DataTimeUtils.isToday(dateStr1)) {//如果是当天，只需要从当前时间查询到第二天
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                dateStr1 = simpleDateFormat.format(new Date());
            } else {
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd ", Locale.CHINA);
                try {
                    dateStr1 = simpleDateFormat1.format(simpleDateFormat1.parse(dateStr1));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // The second argument is always replaced by the day after dateStr1.
        dateStr2 = DataTimeUtils.getNextDataTime(dateStr1);
        // Old rows are cleared and the loading text is shown before the request, so stale slots
        // are not visible while waiting.
        leftTimeAdapter.clearData();
        showLoading(true);
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.queryAuthPool(dateStr1, dateStr2, httpCallback);
    }
}
