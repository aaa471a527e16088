/*
 * Backs a contact list whose single mixed list holds up to four kinds of entry. An optional head
 * string sits first, then staff entries, then departments, and an Integer contact count goes last
 * when one is added. getItemViewType chooses a row kind from each entry's runtime type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder tags each row with its
 * position before filling it. The holders' click and check handlers read that tag back to find
 * their entry. Which users are chosen for a meeting is kept in the shared InstantMeetingOperation
 * instance; this adapter only reflects it, and the isCheck flag turns the checkboxes on or off.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.sdk.repository.bean.DepartmentResultDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通讯录界面
 */
public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Marker strings stored in content as head entries; getItemViewType treats any string other
     * than HEAD_VIEW_MAIN as the create-group head.
     */
    public static final String HEAD_VIEW_MAIN = "HEAD_VIEW_MAIN";
    public static final String HEAD_VIEW_CREAT_GROUP = "HEAD_VIEW_CREAT_GROUP";

    /**
     * Row kinds returned by getItemViewType; ITEM_ALL_USER_NUM is the fallback for any entry that
     * is not a user, department or string, in practice the Integer count.
     */
    public static final int ITEM_USER_INFO = 0x30;
    public static final int ITEM_DEPARTMENT_INFO = 0x31;
    public static final int ITEM_ALL_USER_NUM = 0x32;
    public static final int ITEM_HEAD_VIEW = 0x33;
    public static final int ITEM_HEAD_CREAT_GROU_VIEW = 0x34;

    /**
     * Values compared against CompanyUserInfo.isMeetingState() to pick the status badge
     * background.
     */
    private static final int USER_OFFLINE = 0;
    private static final int USER_ONLINE = 1;
    private static final int USER_ON_MEETING = 2;
    private OnItemClickListener onItemClickListener;
    private OnItemCheckListener onItemCheckListener;
    private OnItemHeadListener onItemHeadListener;
    private Context context;
    private boolean isCheck = false;
    /**
     * Mixed entries backing the list; position in this list is the adapter position.
     */
    private List<Object> content = new ArrayList<>();
    /**
     * Departments whose checkbox was last turned on successfully; only the department check
     * listener adds or removes entries.
     */
    private List<Object> selectedItems;
    private boolean isShowCollection = true;
    /**
     * Remembered so updateData can put the head back at index 0 after clearing content.
     */
    private String headType = null;

    /**
     * Switches selection mode and rebinds every row, since each bind decides whether the
     * checkboxes are visible.
     */
    public void notifyDataSetChanged(boolean isCheck) {
        this.isCheck = isCheck;
        this.notifyDataSetChanged();
    }

    /**
     * Does not notify the view. Calling it twice inserts two head entries, while headType keeps
     * only the last value.
     */
    public void addHead(String headType) {
        content.add(0, headType);
        this.headType = headType;
    }

    public void setShowCollection(boolean showCollection) {
        isShowCollection = showCollection;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public void setOnItemCheckListener(OnItemCheckListener onCheckListener) {
        this.onItemCheckListener = onCheckListener;
    }

    public void setOnItemHeadListener(OnItemHeadListener onItemHeadListener) {
        this.onItemHeadListener = onItemHeadListener;
    }

    /**
     * Example: content [HEAD_VIEW_MAIN, user, department, 5] yields 0x33, 0x30, 0x31 and 0x32 in
     * that order.
     */
    @Override
    public int getItemViewType(int position) {
        if (content.get(position) instanceof CompanyUserInfo) {
            return ITEM_USER_INFO;
        } else if (content.get(position) instanceof DepartmentResultDto.SubDepartments) {
            return ITEM_DEPARTMENT_INFO;
        } else if (content.get(position) instanceof String) {
            if (((String) content.get(position)).equals(HEAD_VIEW_MAIN)) {
                return ITEM_HEAD_VIEW;
            } else {
                return ITEM_HEAD_CREAT_GROU_VIEW;
            }
        }
        return ITEM_ALL_USER_NUM;
    }

    public ContactAdapter(Context context, List<CompanyUserInfo> userInfoList) {
        this.context = context;
        selectedItems = new ArrayList<>();
        if (userInfoList != null) {
            content.addAll(userInfoList);
        }
    }

    public ContactAdapter(Context context, List<CompanyUserInfo> userInfoList, int alluser) {
        this.context = context;
        selectedItems = new ArrayList<>();
        if (userInfoList != null) {
            content.addAll(userInfoList);
        }
        // The int is boxed to an Integer, so it falls through to ITEM_ALL_USER_NUM and becomes the
        // last row.
        content.add(alluser);
    }

    public ContactAdapter(Context context, List<CompanyUserInfo> userInfoList, List<DepartmentResultDto.SubDepartments> depList) {
        this.context = context;
        selectedItems = new ArrayList<>();
        if (userInfoList != null) {
            content.addAll(userInfoList);
        }
        if(depList != null) {
            content.addAll(depList);
        }
    }

    public ContactAdapter(Context context, List<CompanyUserInfo> userInfoList, List<DepartmentResultDto.SubDepartments> depList, int allUser) {
        this.context = context;
        selectedItems = new ArrayList<>();
        if (userInfoList != null) {
            content.addAll(userInfoList);
        }
        if(depList != null) {
            content.addAll(depList);
        }
        content.add(allUser);
    }

    /**
     * Rebuilds content in a fixed order: head, users, departments, count. It does not notify, so
     * the caller must refresh the view afterwards.
     */
    public void updateData(List<DepartmentResultDto.SubDepartments> departmentList, List<CompanyUserInfo> compantUserinfoList, Integer allUser) {
        content.clear();
        if (headType != null) {
            content.add(0, headType);
        }
        if (compantUserinfoList != null) {
            // Collections.sort reorders the caller's own list in place before it is copied in.
            Collections.sort(compantUserinfoList, new CompanyUserComparator());
            content.addAll(compantUserinfoList);
        }
        if(departmentList != null) {
            content.addAll(departmentList);
        }
        content.add(allUser);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_USER_INFO) {
            return new ViewHolderAboutStaff(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_staff, parent, false));
        } else if (viewType == ITEM_DEPARTMENT_INFO) {
            return new ViewHolderAboutDepartment(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_department, parent, false));
        } else if (viewType == ITEM_HEAD_VIEW || viewType == ITEM_HEAD_CREAT_GROU_VIEW) {
            return new ViewHolerHead(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_contact_head, parent, false));
        }
        return new ViewHolerAboutAllNum(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_all_user_num, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position tag is what the holder listeners read to find their entry, so it must be
        // set on every bind; a recycled row otherwise points at its old position.
        holder.itemView.setTag(position);
        if (getItemViewType(position) == ITEM_USER_INFO) {
            onBindStaffViewHolder(holder, position);
        } else if (getItemViewType(position) == ITEM_DEPARTMENT_INFO) {
            onBindDepartmentViewHolder(holder, position);
        } else if (getItemViewType(position) == ITEM_HEAD_VIEW) {
            onBindHeadViewHolder(holder, position);
        } else if (getItemViewType(position) == ITEM_HEAD_CREAT_GROU_VIEW) {
            // The create-group head hides the group entry and its separator line, then shares the
            // normal head binding.
            ViewHolerHead head = (ViewHolerHead) holder;
            head.tvLine.setVisibility(View.GONE);
            head.llMyGroup.setVisibility(View.GONE);
            onBindHeadViewHolder(holder, position);
        } else {
            onBindAllNumViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return content.size();
    }

    /**
     * Click listeners are replaced on every bind. With no head listener set, clicks do nothing.
     */
    public void onBindHeadViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolerHead holerHead = (ViewHolerHead) holder;
        holerHead.llMyGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemHeadListener != null) {
                    onItemHeadListener.onHeadGroupClick();
                }
            }
        });
        holerHead.llMyCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemHeadListener != null) {
                    onItemHeadListener.onHeadCollectionClick();
                }
            }
        });
    }

    public void onBindStaffViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolderAboutStaff viewHolderAboutStaff = (ViewHolderAboutStaff) holder;
        CompanyUserInfo companyUserinfoRes = (CompanyUserInfo) content.get(position);
        viewHolderAboutStaff.contactsStaffName.setText(companyUserinfoRes.getDisplayName());
        // 在我的收藏中
        if (InstantMeetingOperation.getInstance().isCollected(companyUserinfoRes.getUserId())) {
            viewHolderAboutStaff.contactsMycollectionIcon.setImageResource(R.drawable.list_collection);
        } else {
            if (isShowCollection) {
                viewHolderAboutStaff.contactsMycollectionIcon.setImageResource(R.drawable.list_no_collection);
            } else {
                viewHolderAboutStaff.contactsMycollectionIcon.setImageDrawable(null);
            }

        }

        // Hides the divider on the row before last, which is the row just above the count entry
        // when the list ends with one. Example: with 5 entries, position 3 has no divider.
        if (position == getItemCount() - 2) {
            viewHolderAboutStaff.tvDivide.setVisibility(View.GONE);
        } else {
            viewHolderAboutStaff.tvDivide.setVisibility(View.VISIBLE);
        }

        if (isCheck) {
            viewHolderAboutStaff.addUserView.setVisibility(View.VISIBLE);
            // The checkbox state comes from the shared selection list through contains, so it
            // depends on CompanyUserInfo equality.
            if (InstantMeetingOperation.getInstance().getSelectUserData().contains(content.get(position))) {
                viewHolderAboutStaff.addUserView.setChecked(true);
            } else {
                viewHolderAboutStaff.addUserView.setChecked(false);
            }
        } else {
            viewHolderAboutStaff.addUserView.setVisibility(View.GONE);
        }
        // A value outside 0..2 keeps whatever background the recycled view had.
        switch (companyUserinfoRes.isMeetingState()) {
            case USER_OFFLINE:
                viewHolderAboutStaff.contactsStaffStatus.setBackgroundResource(R.drawable.bg_busy);
                break;
            case USER_ONLINE:
                viewHolderAboutStaff.contactsStaffStatus.setBackgroundResource(R.drawable.bg_online);
                break;
            case USER_ON_MEETING:
                viewHolderAboutStaff.contactsStaffStatus.setBackgroundResource(R.drawable.bg_offline);
                break;
        }

        // Badge text is the first character when it is a Chinese character, otherwise the first
        // two characters if there are two. Example: "Alice" shows "Al", "Li" shows "Li", "A" shows
        // "A". A non-empty display name is expected.
        String userName = companyUserinfoRes.getDisplayName();
        if (checkCountName(userName.substring(0, 1))) {
            viewHolderAboutStaff.contactsStaffStatus.setText(userName.substring(0, 1));
        } else {
            if (userName.length() > 1) {
                viewHolderAboutStaff.contactsStaffStatus.setText(userName.substring(0, 2));
            } else {
                viewHolderAboutStaff.contactsStaffStatus.setText(userName.substring(0, 1));
            }
        }

        // The position is captured at bind time. The click only reaches the listener while
        // isShowCollection is true.
        viewHolderAboutStaff.contactsMycollectionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowCollection) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onCollectionClick(content.get(position), getItemViewType(position));
                    }
                }
            }
        });
    }

    /**
     * Uses find rather than matches, so this returns true if any character in U+4E00 to U+9FA5
     * appears; the callers pass a single character. The pattern is compiled again on each call.
     */
    public boolean checkCountName(String name) {
        Pattern pattern = Pattern.compile("[\\u4E00-\\u9FA5]"); // 判断是是否是汉字
        Matcher matcher = pattern.matcher(name);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    public void onBindAllNumViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolerAboutAllNum viewHolerAboutAllNum = (ViewHolerAboutAllNum) holder;
        // The entry here must be an Integer. A count of 0 hides the label, and any other value is
        // formatted into the total-contacts string resource.
        if ((int) (content.get(position)) == 0) {
            viewHolerAboutAllNum.allNum.setVisibility(View.GONE);
        } else {
            viewHolerAboutAllNum.allNum.setVisibility(View.VISIBLE);
            String str = String.format(context.getString(R.string.roomlist_total_contacts), content.get(position));
            viewHolerAboutAllNum.allNum.setText(str);
        }
    }

    public void onBindDepartmentViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolderAboutDepartment viewHolderAboutDepartment = (ViewHolderAboutDepartment) holder;
        DepartmentResultDto.SubDepartments departments = (DepartmentResultDto.SubDepartments) content.get(position);
        viewHolderAboutDepartment.contactsDepartmentName.setText(departments.getDepName());
        // The member count comes from the shared meeting state, for example 12 displays as "(12)".
        int depNumber = InstantMeetingOperation.getInstance().getDepUserNumberByID(departments.getDepId());
        viewHolderAboutDepartment.departmentNumber.setText("(" + depNumber + ")");
        if (position == getItemCount() - 2) {
            viewHolderAboutDepartment.tvDivide.setVisibility(View.GONE);
        } else {
            viewHolderAboutDepartment.tvDivide.setVisibility(View.VISIBLE);
        }
        if (isCheck) {
            viewHolderAboutDepartment.addGroupView.setVisibility(View.VISIBLE);
            // The listener is detached while the checked state is restored, so binding does not
            // add or remove the department's members; it is reattached afterwards.
            viewHolderAboutDepartment.addGroupView.setOnCheckedChangeListener(null);
            if (selectAllPerson(content.get(position))) {
                viewHolderAboutDepartment.addGroupView.setChecked(true);
            } else {
                viewHolderAboutDepartment.addGroupView.setChecked(false);
            }
            viewHolderAboutDepartment.addGroupView.setOnCheckedChangeListener(viewHolderAboutDepartment.checkListener);
        } else {
            viewHolderAboutDepartment.addGroupView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a one-button warning that the contact limit was exceeded; the right button only
     * dismisses the dialog.
     */
    private void showImKnowDialog() {
        DoubleButtonDialog imKnowDialog = new DoubleButtonDialog(context);
        imKnowDialog.setTitle(context.getString(R.string.hst_warn))
                .hideLeftButton()
                .setContentData(context.getString(R.string.hst_contacts_over_limit))
                .setRightButtonColor(context.getResources().getColor(R.color.textcolor_3290f6))
                .setRightButtonText(context.getString(R.string.hst_i_know))
                .setListener(new DoubleButtonDialog.IOnClickListener() {
                    @Override
                    public void rightButtonClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void leftButtonClick(Dialog dialog) {

                    }
                })
                .initShow();
    }

    // 如果部门里的所有人都被选了，则选中该部门
    private boolean selectAllPerson(Object object) {
        // Counts the department's members, as gathered by queryAllChildByParentId, that also
        // appear in the selection, matching by user id. Example: with 3 members, 3 matches returns
        // true and 2 returns false. A department with no members returns false because count stays
        // 0.
        ArrayList<CompanyUserInfo> selectList = InstantMeetingOperation.getInstance().getSelectUserData();
        DepartmentResultDto.SubDepartments departments = (DepartmentResultDto.SubDepartments) object;
        ArrayList<CompanyUserInfo> arrayList = new ArrayList<>();
        ArrayList<CompanyUserInfo> companyUserInfoResArrayList = InstantMeetingOperation.getInstance().queryAllChildByParentId(arrayList, departments);

        int count = 0;
        for (CompanyUserInfo infoRes : companyUserInfoResArrayList) {
            for (CompanyUserInfo info : selectList) {
                if (infoRes.getUserId() == info.getUserId()) {
                    count++;
                    break;
                }
            }
        }

        return count != 0 && count == companyUserInfoResArrayList.size();
    }

    /**
     * Holds the header row's collection entry, group entry and separator line.
     */
    class ViewHolerHead extends RecyclerView.ViewHolder {

        @BindView(R.id.my_collection_ll)
        LinearLayout llMyCollection;
        @BindView(R.id.my_group_ll)
        LinearLayout llMyGroup;
        @BindView(R.id.tv_line)
        TextView tvLine;

        View view;

        public ViewHolerHead(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            view = itemView;
        }
    }

    /**
     * Staff row. The checkbox is not clickable, so it changes only through the row click in
     * onClick or through setChecked during binding.
     */
    class ViewHolderAboutStaff extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.contacts_staff_name)
        TextView contactsStaffName;
        @BindView(R.id.contacts_staff_status)
        TextView contactsStaffStatus;
        @BindView(R.id.contacts_my_collection_iv)
        ImageView contactsMycollectionIcon;
        @BindView(R.id.item_staff_ll)
        LinearLayout itemStaff;
        @BindView(R.id.cb_add_user)
        CheckBox addUserView;
        @BindView(R.id.tv_divide)
        TextView tvDivide;
        View view;

        public ViewHolderAboutStaff(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            view = itemView;
            itemStaff.setOnClickListener(this);
            addUserView.setClickable(false);
            // The handler runs posted to the main thread. It looks up its user through the row's
            // position tag, so the entry used is the one from the last bind.
            addUserView.setOnCheckedChangeListener((buttonView, isChecked) -> HandlerUtils.postToMain(() -> {
                if (isChecked) {
                    // 联系人加入会议中,如果超过最大限制则显示弹窗
                    if (!InstantMeetingOperation.getInstance().addSelectUserData((CompanyUserInfo) content.get((Integer) view.getTag()))) {
                        showImKnowDialog();
                        // Unchecking after a rejected add fires this listener again with false,
                        // which calls removeSelectUserData for the same user and notifies
                        // onItemCheckListener a second time.
                        addUserView.setChecked(false);
                    }
                } else {
                    // 联系人移除了会议
                    InstantMeetingOperation.getInstance().removeSelectUserData((CompanyUserInfo) content.get((Integer) view.getTag()));
                }

                if (onItemCheckListener != null) {
                    onItemCheckListener.onCheckChange();
                }
            }));
        }

        @Override
        public void onClick(View v) {
            // Reads the position stored at bind time. In selection mode a row tap toggles the
            // checkbox instead of opening the entry.
            int pos = (int) view.getTag();
            if (isCheck) {
                addUserView.setChecked(!addUserView.isChecked());
            } else {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(content.get(pos), ContactAdapter.this.getItemViewType(pos));
                }
            }
        }
    }

    class ViewHolerAboutAllNum extends RecyclerView.ViewHolder {

        @BindView(R.id.all_num)
        TextView allNum;

        View view;

        public ViewHolerAboutAllNum(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            view = itemView;
        }
    }

    /**
     * Department row. A row tap reports the department through onItemClick, and the checkbox adds
     * or removes all of its members at once.
     */
    class ViewHolderAboutDepartment extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.contacts_department_name)
        TextView contactsDepartmentName;
        @BindView(R.id.item_department_ll)
        LinearLayout itemDepartment;
        @BindView(R.id.cb_add_group)
        CheckBox addGroupView;
        @BindView(R.id.tv_department_number)
        TextView departmentNumber;
        /**
         * Kept as a field so the bind code and the failure path can detach it and put it back.
         */
        CompoundButton.OnCheckedChangeListener checkListener;
        @BindView(R.id.tv_divide)
        TextView tvDivide;
        View view;

        public ViewHolderAboutDepartment(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            view = itemView;
            view.setOnClickListener(this);
            checkListener = (buttonView, isChecked) -> HandlerUtils.postToMain(() -> {
                // 将该部下所有人员放入到会议成员集合中
                ArrayList<CompanyUserInfo> companyUserinfoResList = new ArrayList<>();
                // Collects every user under the department into a fresh list, using the position
                // tag to find the department.
                ArrayList<CompanyUserInfo> companyList = InstantMeetingOperation.getInstance().queryAllChildByParentId(companyUserinfoResList, (DepartmentResultDto.SubDepartments) content.get((Integer) view.getTag()));
                if (isChecked) {
                    // 将该部门下所有人放入会议联系人中，如果超过最大限制则显示弹窗
                    if (!InstantMeetingOperation.getInstance().addSelectUserData(companyList)) {
                        // The box is reverted with this listener detached, so earlier
                        // selections stay; the department is dropped from selectedItems.
                        showImKnowDialog();
                        // Reverting with the listener detached keeps the uncheck from reaching the
                        // removal branch below.
                        addGroupView.setOnCheckedChangeListener(null);
                        addGroupView.setChecked(false);
                        addGroupView.setOnCheckedChangeListener(checkListener);
                        selectedItems.remove(content.get((int) view.getTag()));
                    } else {
                        // The contains check keeps a department from being listed twice when its
                        // box is checked again.
                        if (!selectedItems.contains(content.get((int) view.getTag()))) {
                            selectedItems.add(content.get((int) view.getTag()));
                        }
                    }
                } else {
                    InstantMeetingOperation.getInstance().removeSelectUserData(companyList);
                    selectedItems.remove(content.get((int) view.getTag()));
                }
                if (onItemCheckListener != null) {
                    onItemCheckListener.onCheckChange();
                }
            });
            addGroupView.setOnCheckedChangeListener(checkListener);
        }

        @Override
        public void onClick(View v) {
            int pos = (int) view.getTag();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(content.get(pos), ContactAdapter.this.getItemViewType(pos));
            }
        }
    }

    /**
     * viewtype carries one of the ITEM_ constants for the clicked entry.
     */
    public interface OnItemClickListener {
        void onItemClick(Object object, int viewtype);

        void onCollectionClick(Object object, int viewtype);
    }

    /**
     * Called after each staff or department checkbox change has been applied to the shared
     * selection.
     */
    public interface OnItemCheckListener {
        void onCheckChange();
    }

    public interface OnItemHeadListener {
        void onHeadGroupClick();

        void onHeadCollectionClick();
    }

    /**
     * Finds the first user entry that is either the same object or has the same user id. For an id
     * match it copies the meeting state into the stored entry, then refreshes only that row. When
     * nothing matches, nothing happens.
     */
    public  void updateItem(CompanyUserInfo userInfo) {
        if((content == null) || content.isEmpty()) {
            return;
        }
        int position = -1;
        for(int i = 0; i < content.size(); i ++) {
            Object object = content.get(i);
            if(object instanceof CompanyUserInfo) {
                // On an identity match the stored entry already holds the new state, so only the
                // refresh is needed.
                if (object == userInfo) {
                    position = i;
                    break;
                }else {
                    CompanyUserInfo companyuserInfo = (CompanyUserInfo) object;
                    if(companyuserInfo.getUserId() == (userInfo.getUserId())) {
                        companyuserInfo.setMeetingState(userInfo.isMeetingState());
                        position = i;
                        break;
                    }

                }

            }
        }

        if(position != -1){
            notifyItemChanged(position);
        }
    }




}
