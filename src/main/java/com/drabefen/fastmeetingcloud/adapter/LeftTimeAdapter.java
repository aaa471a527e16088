/*
 * Lists bookable time slots from an auth pool in a RecyclerView and filters them down to one day.
 * setData stores the server list twice, as a kept original and a shown copy. setFilter rebuilds
 * the shown copy and notifies the view: it keeps either every slot of the first day, or only the
 * start slots from which enough consecutive 30-minute slots have room for the requested users.
 * find8Position chooses the row to scroll to, and a row tap hands its shown bean to the registered
 * IListener. Filtering and scrolling assume the list is sorted by start time.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.AuthPool;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.util.DataTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LeftTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The full list as last set. Filters read it and never shrink it, but filterUsers may change
     * the already-authorized counts of its beans.
     */
    private List<AuthPool.AuthPoolBean> originAuthPoolList = new ArrayList<>();
    private List<AuthPool.AuthPoolBean> showAuthPoolList = new ArrayList<>();
    private Context context;

    public LeftTimeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify the view. The dialog follows it with setFilter, which does.
     */
    public void setData(List<AuthPool.AuthPoolBean> authPool) {
        originAuthPoolList.clear();
        originAuthPoolList.addAll(authPool);
        showAuthPoolList.clear();
        showAuthPoolList.addAll(authPool);
    }

    /**
     * When b is true, the capacity filter runs with during in minutes; when false, all first-day
     * slots are kept. The shown list is emptied first in both cases.
     */
    public void setFilter(boolean b, int maxUserCount, int during) {
        showAuthPoolList.clear();
        if (b) {
            filterUsers(maxUserCount, during, originAuthPoolList);
        } else {
            filterFirstday();
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_left_time, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // onClick reads this position tag to look up the bean in showAuthPoolList.
        viewHolder.itemView.setTag(position);
        viewHolder.tv_left_num.setText(context.getResources().getString(R.string.hst_left_users,
                showAuthPoolList.get(position).getAvailableNum()));
        viewHolder.tv_time.setText(showAuthPoolList.get(position).getStartTimeValue());
    }

    @Override
    public int getItemCount() {
        return showAuthPoolList.size();
    }

    private IListener listener;

    public void setSelectListener(IListener listener) {
        this.listener = listener;
    }

    public interface IListener {
        void onItemClick(AuthPool.AuthPoolBean bean);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_left_num)
        TextView tv_left_num;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this::onClick);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(showAuthPoolList.get((Integer) v.getTag()));
            }
        }
    }

    /**
     * Counts shown slots until the first one later than 08:00 on the first slot's date, then steps
     * back one. With 07:00, 07:30, 08:00 and 08:30 the count stops at 3, so the method returns 2,
     * the 08:00 row. If the first slot is already later, the result clamps to 0.
     */
    public int find8Position() {
        if (originAuthPoolList == null || originAuthPoolList.size() == 0) {
            return 0;
        } else {
            Date date8 = DataTimeUtils.getDateByTimeStr(originAuthPoolList.get(0).getStartDate() + " 08:00:00");
            int position = 0;
            for (AuthPool.AuthPoolBean bean : showAuthPoolList) {
                Date currDate = DataTimeUtils.getDateByTimeStr(bean.getStartDate() + " " + bean.getStartTime());
                if (currDate.after(date8)) {
                    position--;
                    if (position < 0) {
                        position = 0;
                    }
                    break;
                }
                position++;
            }
            // A position equal to the size means no slot passed 08:00, so it steps back to the
            // last valid index.
            if (position > 0 && position == showAuthPoolList.size()) {
                position--;
            }
             Log.d("inflet", "find8Position :"+position);
            return position;
        }
    }

    public void clearData() {
        originAuthPoolList.clear();
        showAuthPoolList.clear();
        notifyDataSetChanged();
    }

    /**
     * Before filtering, the slots covering the room's hoped meeting are set to the room's max user
     * count as already authorized, so those seats count toward capacity. This happens only when
     * the hoped start falls on the first slot's day and the list holds more than two slots.
     */
    private void filterUsers(int maxUserCount, int during, List<AuthPool.AuthPoolBean> originSource) {
        if (originSource.size() == 0) return;
        showAuthPoolList.clear();
        Date firstDate = DataTimeUtils.getDateByTimeStr(originSource.get(0).getStartDate() + " 23:59:00");
        MeetingRoomInfo meetingRoomInfo = GlobalData.getRoomInfo();
        if (originSource.size() > 2 && meetingRoomInfo != null) {
            if (DataTimeUtils.isSameDay(meetingRoomInfo.getHopeStartTime(), originSource.get(0).getStartDate())) {
                int hopeDuring = DataTimeUtils.CalculateDuring(meetingRoomInfo.getHopeStartTime(), meetingRoomInfo.getHopeEndTime());
                // For example, a hoped 60 minutes gives 2 slots marked, starting with the slot
                // that holds the hoped start.
                int hopeCount = hopeDuring / 30;
                Date hopeDate = DataTimeUtils.getDateByTimeStr(meetingRoomInfo.getHopeStartTime());
                for (int i = 0; i < originSource.size() - 1; i++) {
                    Date date1 = DataTimeUtils.getDateByTimeStr(originSource.get(i).getStartDate() + " " + originSource.get(i).getStartTime());
                    Date date2 = DataTimeUtils.getDateByTimeStr(originSource.get(i + 1).getStartDate() + " " + originSource.get(i + 1).getStartTime());
                    // Picks the slot whose start equals the hoped start, or whose span up to the
                    // next slot contains it. The last slot has no successor, so it is never
                    // matched.
                    if (hopeDate.equals(date1) || (hopeDate.after(date1) && hopeDate.before(date2))) {
                        for (int j = 0; j < hopeCount; j++) {
                            int position = i + j;
                            if (position >= originSource.size()) break;
                            originSource.get(position).setAlreadyAuthNum((int)meetingRoomInfo.getMaxUserCount());
                        }
                        break;
                    }
                }
            }
        }

        // A slot is kept when count slots in a row, starting at it, lie on the first day and each
        // has available plus already-authorized of at least maxUserCount. For example, during 90
        // gives 3, so i is kept only if i, i+1 and i+2 qualify. A during below 30 gives 0, which
        // cnt never equals, so nothing is kept.
        int count = during / 30;
        for (int i = 0; i < originSource.size(); i++) {
            int cnt = 0;
            for (int j = i; j < originSource.size(); j++) {
                Date currDate = DataTimeUtils.getDateByTimeStr(originSource.get(j).getStartDate() + " " + originSource.get(j).getStartTime());
                if (!currDate.after(firstDate) && originSource.get(j).getAvailableNum() + originSource.get(j).getAlreadyAuthNum() >= maxUserCount) {
                    cnt++;
                    if (cnt == count) {
                        showAuthPoolList.add(originSource.get(i));
                        break;
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Keeps slots up to 23:59 of the first slot's date and stops at the first later one, so it
     * relies on time order. It does not notify; setFilter does that afterwards.
     */
    public void filterFirstday() {
        showAuthPoolList.clear();
        if (originAuthPoolList.size() == 0) return;
        Date firstDate = DataTimeUtils.getDateByTimeStr(originAuthPoolList.get(0).getStartDate() + " 23:59:00");
        for (AuthPool.AuthPoolBean bean : originAuthPoolList) {
            Date currDate = DataTimeUtils.getDateByTimeStr(bean.getStartDate() + " " + bean.getStartTime());
            if (!currDate.after(firstDate)) {
                showAuthPoolList.add(bean);
            } else {
                break;
            }
        }
    }
}
