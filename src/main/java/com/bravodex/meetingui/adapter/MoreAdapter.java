/*
 * Backs a list or grid of "more" menu entries. Each entry is a MoreBean found by its image
 * resource id, which serves as the key for showing, hiding, badging and toggling entries. The show
 * methods insert an entry at a fixed offset only when no entry with that image is present, and the
 * hide path removes it, so calling either twice changes nothing further. Each change to the list
 * ends with notifyDataSetChanged, and getView then draws the icon, a capped message badge and the
 * selected or normal title. beanList must be set before any other method is called.
 */
package com.bravodex.meetingui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.UiEntrance;
import com.bravodex.meetingui.bean.MoreBean;

import java.util.Iterator;
import java.util.List;

/**
 * 更多适配器
 *
 */
public class MoreAdapter extends BaseAdapter {

    private Context context;//上下文

    private List<MoreBean> beanList;

    private OnMoreClick onMoreClick;

    public MoreAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, so the insertions and removals below change the caller's list
     * as well.
     */
    public void setBeanList(List<MoreBean> data) {
        this.beanList = data;
    }

    public void setOnMoreClick(OnMoreClick onMoreClick) {
        this.onMoreClick = onMoreClick;
    }

    public void isShowRecordRc(boolean isShow, boolean isSelect) {
        int imgId = R.drawable.selector_more_record;
        MoreBean bean = null;
        for (MoreBean tmp : beanList) {
            if (tmp.getImgId() == imgId) {
                bean = tmp;
                break;
            }
        }
        if (isShow) {
            if (bean == null) {
                // Inserts at index 3 when an external holder exists and at index 2 otherwise, so
                // the list must already hold at least that many entries or add throws.
                int index = UiEntrance.getInstance().hasExternalHolder() ? 3 : 2;
                bean = new MoreBean(R.string.meetingui_cloud_rc_start, R.string.meetingui_cloud_rc_stop, imgId, 0);
                bean.setSelect(isSelect);
                beanList.add(index, bean);
            }
        } else {
            if (bean != null) {
                beanList.remove(bean);
            }
        }
        notifyDataSetChanged();

    }

    public void isShowScreen(boolean isShow,boolean isSelect) {
        int imgId = R.drawable.selector_more_screen;
        MoreBean bean = null;
        for (MoreBean tmp : beanList) {
            if (tmp.getImgId() == imgId) {
                bean = tmp;
                break;
            }
        }
        if (isShow) {
            if (bean == null) {
                // Inserts just before the last entry, so the last entry stays last: with 6 entries
                // the new one goes to index 5. An empty list gives index -1, and add throws.
                int index = beanList.size() - 1;
                bean = new MoreBean(R.string.hst_allow_screen_capture, R.string.hst_prohibit_screen_capture, imgId, 0);
                bean.setSelect(isSelect);
                beanList.add(index, bean);
            }
        } else {
            if (bean != null) {
                beanList.remove(bean);
            }
        }
        notifyDataSetChanged();
    }

    public void isShowWatermark(boolean isShow,boolean isSelect) {
        boolean existScreen = false;
        MoreBean wartermark = null;
        for (MoreBean tmp : beanList) {
            if (tmp.getImgId() == R.drawable.selector_more_screen) {
                existScreen = true;
                break;
            }
        }
        for (MoreBean tmp : beanList) {
            if (tmp.getImgId() == R.drawable.selector_more_watermark) {
                wartermark = tmp;
            }
        }
        if (isShow) {
            if (wartermark == null) {
                // With a screen entry the watermark goes just before the last entry:
                // [A,B,Screen,Last] gives index 3 and yields [A,B,Screen,Watermark,Last]. Without
                // one it goes two from the end: [A,B,C,Last] gives index 2 and yields
                // [A,B,Watermark,C,Last].
                int index = beanList.size() - (existScreen ? 1 : 2);
                wartermark = new MoreBean(R.string.hst_open_interface_watermark, R.string.hst_off_interface_watermark, R.drawable.selector_more_watermark, 0);
                wartermark.setSelect(isSelect);
                beanList.add(index, wartermark);
            }
        } else {
            if (wartermark != null) {
                beanList.remove(wartermark);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the badge count on the first entry with that image. The list is redrawn even when no
     * entry matches.
     */
    public void setMark(int count,int imgId) {
        for (MoreBean bean :beanList){
            if(bean.getImgId()==imgId){
                bean.setChatNum(count);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setCheckBoxState(boolean isSelect,int imgId){
        Iterator<MoreBean> t = beanList.iterator();
        MoreBean bean = null;
        // bean is reset to null after each non-matching entry, so it ends non-null only when a
        // match was found, and only then is the list redrawn.
        while(t.hasNext()){
            bean = t.next();
            if(bean.getImgId()==imgId){
                break;
            }else {
                bean = null;
            }
        }
        if(bean!=null){
            bean.setSelect(isSelect);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public MoreBean getItem(int position) {
        return beanList.get(position);
    }

    /**
     * Returns null when no entry uses the given image.
     */
    public MoreBean getItemInfo(int imgId){
        MoreBean bean = null;
        for (MoreBean tmp : beanList){
            if(tmp.getImgId()==imgId){
                bean = tmp;
                break;
            }
        }
        return bean;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_more_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MoreBean bean = getItem(position);
        holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, bean.getImgId(), 0, 0);

        if(bean.getChatNum()>0){
            holder.tvMark.setVisibility(View.VISIBLE);
            // Counts above 99 show as "99+", so 150 reads "99+" and 42 reads "42". A count of zero
            // or less hides the badge.
            String chatNumText = bean.getChatNum()>99?"99+":String.valueOf(bean.getChatNum());
            holder.tvMark.setText(chatNumText);
        }else {
            holder.tvMark.setVisibility(View.GONE);
        }

        // The selected state switches both the drawable state and the title, using the select
        // title when the entry is on.
        holder.tvTitle.setSelected(bean.isSelect());
        if(bean.isSelect()){
            holder.tvTitle.setText(bean.getSelectTitle());
        }else {
            holder.tvTitle.setText(bean.getTitle());
        }

        // A new listener is attached on every bind, so a recycled view always reports its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMoreClick != null) {
                    onMoreClick.onClick(position, getItem(position));
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;//标题
        TextView tvMark;//聊天消息

        TextView tvNumMark;

        ViewHolder(View convertView) {
            tvTitle = convertView.findViewById(R.id.tv_title);
            tvMark = convertView.findViewById(R.id.tv_mark);
            tvNumMark = convertView.findViewById(R.id.tv_num_mark);
        }
    }

    public interface OnMoreClick {
        void onClick(int position, MoreBean bean);
    }

}
