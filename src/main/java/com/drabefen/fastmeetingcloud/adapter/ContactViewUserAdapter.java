/*
 * Lists contacts by display name in a RecyclerView and reports taps through an optional
 * OnItemClickListener. Each row's position is stored as the item view's tag at bind time. The
 * holder's single click listener, set once when the holder is created, reads that tag to look up
 * the clicked object. The list holds Objects, but binding casts every entry to CompanyUserInfo, so
 * add must only be given such entries.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.manager.beans.CompanyUserInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactViewUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    class ContactViewUser extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;

        public ContactViewUser(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the position from the row's last bind, so the lookup uses the
                    // index the row was drawn with.
                    int i = (int) v.getTag();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(content.get(i), i);
                    }
                }
            });
        }
    }

    private List<Object> content = new ArrayList<>();
    private @Nullable
    OnItemClickListener onItemClickListener ;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContactViewUser(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_view_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        ContactViewUser contactViewUser = (ContactViewUser) holder;
        CompanyUserInfo companyUserInfo = (CompanyUserInfo) content.get(position);
        contactViewUser.tvName.setText(companyUserInfo.getDisplayName());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return content.size();
    }

    public interface OnItemClickListener {
        void onItemClick(Object object, int position);
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to data itself do not show
     * here.
     */
    public void setDate(List<CompanyUserInfo> data) {
        content.clear();
        content.addAll(data);
        notifyDataSetChanged();
    }

    public void add(Object data) {
        content.add(data);
        notifyDataSetChanged();
    }

    public void remove(Object data) {
        // Removes only the first entry equal to data; an absent entry changes nothing but still
        // refreshes the whole list.
        content.remove(data);
        notifyDataSetChanged();
    }
}
