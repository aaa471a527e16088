/*
 * Shows instant meetings in a RecyclerView from a list the adapter owns, which callers fill page
 * by page with addItems and reset with clear. Each bound row shows the meeting name, the invite
 * code formatted into a string resource, and the owner followed by the create time when one is
 * set. A row click reports the row's current position and the item at that position to
 * OnItemClick.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.sdk.repository.bean.InstantMeetingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 即刻会议列表：会议名、会议号、发起人和发起时间，点一行交给 OnItemClick。
 */
public class InstantMeetingAdapter extends RecyclerView.Adapter<InstantMeetingAdapter.InstantViewHolder> {

    private final Context context;
    private final List<InstantMeetingInfo> items = new ArrayList<>();
    /**
     * Optional; clicks are ignored while it is null.
     */
    private OnItemClick onItemClick;

    public InstantMeetingAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void clear() {
        items.clear();
        // Every row is gone, so the whole list is redrawn rather than a range.
        notifyDataSetChanged();
    }

    /**
     * Appends after the current end and announces only the new range, so rows already shown are
     * not rebound; with 10 items and a list of 5 the inserted range is positions 10 to 14.
     */
    public void addItems(List<InstantMeetingInfo> list) {
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @NonNull
    @Override
    public InstantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_instant_meeting, parent, false);
        return new InstantViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InstantViewHolder holder, int position) {
        InstantMeetingInfo info = items.get(position);
        holder.nameView.setText(info.getMeetingName());
        holder.numberView.setText(String.format(context.getString(R.string.hst_list_meeting_number), info.getInviteCode()));
        // A null or empty owner becomes "", so the concatenation below can never produce the text
        // "null".
        String owner = TextUtils.isEmpty(info.getOwnerName()) ? "" : info.getOwnerName();
        // With no create time only the owner is shown; otherwise it shows owner, two spaces, then
        // time, so an empty owner gives two leading spaces before the time.
        holder.ownerView.setText(TextUtils.isEmpty(info.getCreateTime()) ? owner : owner + "  " + info.getCreateTime());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because rows may have moved since binding;
            // NO_POSITION means the holder has no item now, so the click is dropped.
            int pos = holder.getAdapterPosition();
            if (onItemClick != null && pos != RecyclerView.NO_POSITION) {
                onItemClick.onItemClick(pos, items.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClick {
        void onItemClick(int position, InstantMeetingInfo info);
    }

    static class InstantViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView numberView;
        private final TextView ownerView;

        InstantViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_meeting_name);
            numberView = itemView.findViewById(R.id.tv_meeting_number);
            ownerView = itemView.findViewById(R.id.tv_meeting_owner);
        }
    }
}
