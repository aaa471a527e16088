/*
 * Lists phone contacts in a RecyclerView, one row per contact with nickname and phone number. The
 * list is the caller's own instance, not a copy, so getItemCount and binding read whatever it
 * holds at that moment. A row click passes the row view and its current adapter position to
 * OnItemClickListener.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.nativeapi.adaptor.CallUserInfo;

import java.util.List;

/**
 * 手机通讯录联系人列表，显示姓名和号码。列表由调用方持有，改动后调用方负责刷新。
 */
public class LocalMemberAdapter extends RecyclerView.Adapter<LocalMemberAdapter.MemberViewHolder> {

    private final Context context;
    /**
     * Shared with the caller; a change made without a notify call leaves the shown rows stale and
     * can make binding read past the end.
     */
    private final List<CallUserInfo> data;
    private OnItemClickListener onItemClickListener;

    public LocalMemberAdapter(Context context, List<CallUserInfo> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_local_member, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        CallUserInfo userInfo = data.get(position);
        holder.nameView.setText(userInfo.userNickname);
        holder.phoneView.setText(userInfo.userPhoneNumber);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is looked up at click time rather than captured at bind time, and
                // it is passed on unchecked, so it can be RecyclerView.NO_POSITION.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    static class MemberViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView phoneView;

        MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            phoneView = itemView.findViewById(R.id.tv_phone);
        }
    }
}
