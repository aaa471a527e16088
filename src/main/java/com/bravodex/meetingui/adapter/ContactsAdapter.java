/*
 * Shows an organisation tree as a RecyclerView list in which each person row carries a checkbox, a
 * presence icon and a collected marker, each department row shows its name and head count, and an
 * optional last row shows a total people count. The view type is chosen from the class of each
 * data node, and a matching holder is inflated and bound. Checkbox taps go to an
 * ItemSelectedListener, while row taps go to the inherited item click listener. The
 * ContactSelectHelper must be set before person rows are bound, because their checkbox state is
 * read from it.
 */
package com.bravodex.meetingui.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravodex.clientcommon.beans.DepartmentInfo;
import com.bravodex.clientcommon.beans.IOrgNode;
import com.bravodex.meetingui.R;
import com.bravodex.meetingui.UiEntrance;
import com.bravodex.meetingui.dialog.ContactSelectHelper;
import com.bravodex.meetingui.utils.Utils;
import com.bravodex.meetingui.widget.recyclerview.RecyclerViewAdapter;
import com.bravodex.meetingui.widget.recyclerview.RecyclerViewHolder;
import com.drabefen.manager.beans.CompanyUserInfo;

/**
 * Data nodes fill positions 0 to data.size()-1; when the footer is on it takes the one extra
 * position at the end.
 */
public class ContactsAdapter extends RecyclerViewAdapter<IOrgNode> {
    public static final int ITEM_USER_INFO = 0;
    public static final int ITEM_DEPARTMENT_INFO = 1;
    public static final int ITEM_ALL_USER_NUM = 2;

    private ItemSelectedListener selectedListener;
    private ContactSelectHelper selectHelper;
    /**
     * 控制最后是否有添加一个item显示总的人数总数
     */
    private boolean showFooter;
    private int totalPeople;

    /**
     * The footer row is on unless the other constructor turns it off.
     */
    public ContactsAdapter() {
        this.showFooter = true;
    }

    public ContactsAdapter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setSelectedListener(ItemSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Stores the count shown in the footer and redraws only the last row, which is the footer.
     * With 5 nodes the item count is 6, so position 5 is refreshed. An empty list has no rows, so
     * nothing is redrawn.
     */
    public void setTotalPeople(int totalPeople) {
        //过滤掉底部显示的人数/总人数的情况
        if (!showFooter) {
            return;
        }
        this.totalPeople = totalPeople;
        int itemCount = getItemCount();
        if (itemCount > 0) {
            notifyItemChanged(itemCount - 1);
        }
    }

    /**
     * Finds the first node that is the same object, or that has the same type and id, and redraws
     * only that row. A node that merely matches by type and id gets the new values merged into it
     * through updateNode, so the list keeps its own instance. When nothing matches, no row is
     * redrawn.
     */
    public void updateItem(IOrgNode info) {
        if (info == null || getItemCount() == 0) {
            return;
        }
        int index = -1;
        for (int i = 0; i < data.size(); i++) {
            IOrgNode temp = data.get(i);
            if (temp == info) {
                index = i;
                break;
            } else if (temp.getType() == info.getType() && temp.getId() == info.getId()) {
                temp.updateNode(info);
                index = i;
                break;
            }
        }
        if (index != -1) {
            notifyItemChanged(index);
        }
    }

    @Override
    public int getItemCount() {
        // A list that is null or empty shows no rows at all, not even the footer.
        if (data == null || data.isEmpty()) {
            return 0;
        }
        return showFooter ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        IOrgNode item = getItem(position);
        if (item instanceof CompanyUserInfo) {
            return ITEM_USER_INFO;
        } else if (item instanceof DepartmentInfo) {
            return ITEM_DEPARTMENT_INFO;
        } else {
            // Every node that is neither a user nor a department, and whatever sits at the footer
            // position, is drawn as the count row.
            return ITEM_ALL_USER_NUM;
        }
    }

    @Override
    public RecyclerViewHolder<IOrgNode> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITEM_USER_INFO) {
            view = inflater.inflate(R.layout.meetingui_item_staff, parent, false);
            return new ContactViewHolder(view);
        } else if (viewType == ITEM_DEPARTMENT_INFO) {
            view = inflater.inflate(R.layout.meetingui_item_department, parent, false);
            return new DepartmentViewHolder(view);
        } else {
            // The count row has no layout file; FootViewHolder styles a bare TextView in code.
            view = new TextView(parent.getContext());
            return new FootViewHolder(view);
        }
    }

    public void setSelectHelper(ContactSelectHelper selectHelper) {
        this.selectHelper = selectHelper;
    }

    class ContactViewHolder extends RecyclerViewHolder<IOrgNode> implements View.OnClickListener {
        ImageView checkBox;
        ImageView ivOnlineState;
        TextView tvName;
        ImageView collectionIv;

        ContactViewHolder(View itemView) {
            super(itemView);
            this.init(itemView);
        }

        protected void init(View view) {
            checkBox = view.findViewById(R.id.checkbox_iv);
            ivOnlineState = view.findViewById(R.id.contacts_staff_status);
            tvName = view.findViewById(R.id.contacts_staff_name);
            collectionIv = view.findViewById(R.id.collection_iv);
            checkBox.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.checkbox_iv) {
                if (selectedListener != null) {
                    // getLayoutPosition gives -1 when the holder is not laid out, for example
                    // while it is being removed.
                    int position = getLayoutPosition();
                    // -1: no valid position
                    if (position == -1) {
                        return;
                    }
                    // Passes the opposite of the checkbox's current state as the wanted state. The
                    // checkbox itself is not toggled here; it is redrawn from selectHelper on the
                    // next bind.
                    selectedListener.onItemSelected(ContactsAdapter.this, position, !checkBox.isSelected());
                }
            } else if (onItemClickListener != null) {
                int position = getLayoutPosition();
                if (position == -1) {
                    return;
                }
                onItemClickListener.onItemClick(ContactsAdapter.this, position, itemView);
            }
        }

        @Override
        protected void onBindViewHolder(int position, IOrgNode info) {
            // The cast holds because ITEM_USER_INFO is only chosen for CompanyUserInfo nodes.
            CompanyUserInfo userInfo = (CompanyUserInfo) info;
            checkBox.setSelected(selectHelper.isSelected(userInfo));
            // State 1 is online, 2 is in a meeting and 0 is offline. Any other value sets no icon,
            // so a recycled view keeps the icon from its last bind.
            switch (userInfo.isMeetingState()) {
                case 1:
                    ivOnlineState.setImageResource(R.mipmap.meetingui_state_online);
                    break;
                case 2:
                    ivOnlineState.setImageResource(R.mipmap.meetingui_state_meeting);
                    break;
                case 0:
                    ivOnlineState.setImageResource(R.mipmap.meetingui_state_offline);
                    break;
            }
            tvName.setText(userInfo.getDisplayName());
            if(UiEntrance.getInstance().getExternalHolder().isCollected(userInfo)){
                // INVISIBLE rather than GONE keeps the marker's space, so names stay aligned
                // whether or not the marker shows.
                Utils.updateVisibility(collectionIv,View.VISIBLE);
            }else {
                Utils.updateVisibility(collectionIv,View.INVISIBLE);
            }
        }
    }

    class DepartmentViewHolder extends RecyclerViewHolder<IOrgNode> implements View.OnClickListener {
        ImageView checkBox;
        TextView tvName;

        DepartmentViewHolder(View itemView) {
            super(itemView);
            this.init(itemView);
        }

        protected void init(View view) {
            checkBox = itemView.findViewById(R.id.checkbox_iv);
            tvName = view.findViewById(R.id.contacts_department_name);
            // The checkbox gets a listener that onClick ignores, so a tap on it is taken by the
            // checkbox and does not open the department.
            checkBox.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            //点击checkbox不触发
            if (view.getId() != R.id.checkbox_iv && onItemClickListener != null) {
                int position = getLayoutPosition();
                if (position == -1) {
                    return;
                }
                onItemClickListener.onItemClick(ContactsAdapter.this, position, itemView);
            }
        }

        @Override
        protected void onBindViewHolder(int position, IOrgNode info) {
            DepartmentInfo temp = (DepartmentInfo) info;
            // The format string receives the department name and its user count.
            tvName.setText(itemView.getContext().getString(R.string.meetingui_department_title_format,
                    temp.getDepName(), temp.getUserCount()));
        }
    }

    class FootViewHolder extends RecyclerViewHolder<IOrgNode> {
        TextView tvFoot;

        FootViewHolder(View itemView) {
            super(itemView);
            tvFoot = (TextView) itemView;
            // The height comes from a dimension resource and the width fills the parent, because a
            // view made in code has no layout params of its own.
            int height = tvFoot.getContext().getResources().getDimensionPixelSize(R.dimen.dp44);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height);
            tvFoot.setLayoutParams(layoutParams);
            tvFoot.setGravity(Gravity.CENTER);
            tvFoot.setTextSize(12f);
            tvFoot.setTextColor(Color.parseColor("#C2C5CA"));

        }

        @Override
        protected void onBindViewHolder(int position, IOrgNode info) {
            String result = itemView.getContext().getString(R.string.meetingui_contacts_count_format, totalPeople);
            tvFoot.setText(result);
        }
    }

    /**
     * Receives the adapter, the tapped position and the selection state the user asked for.
     */
    public interface ItemSelectedListener {
        <T> void onItemSelected(RecyclerViewAdapter<T> adapter, int position, boolean isSelected);
    }
}
