/*
 * Drop-down pop-up that lists saved server addresses below an anchor view. The constructor
 * inflates the layout and binds views with ButterKnife, then calls initViews (anchor, window size,
 * adapter), initValues (context) and initListeners in that order. The adapter calls back into
 * setView for each row, which inflates with the context stored by initValues. Picking a row
 * reports its host and port to the registered ServerListClickListener and dismisses; the row's
 * delete icon reports the item without dismissing; tapping the bottom view only dismisses.
 * showAtTopLeftWithTargetView either refreshes the list in place or loads it and opens the window.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BasePopWindow;
import com.drabefen.fastmeetingcloud.util.DensityUtil;
import com.drabefen.manager.adapter.CustomAdapter;
import com.drabefen.sdk.server.ServerAddressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示服务器列表用的 popwindow
 *
 */

public class ServerListPopWindow extends BasePopWindow implements CustomAdapter.LayoutView {

    /**
     * Assigned by ServerListPopWindow_ViewBinding during ButterKnife.bind in the constructor.
     */
    @BindView(R.id.server_address_listview)
    ListView serverAddressListView;
    @BindView(R.id.v_bottom)
    View viewBottom;

    private View rootView;
    private View targetView;
    private Context context;

    private ServerListClickListener listener;

    private CustomAdapter<ServerAddressInfo> adapter;

    public ServerListPopWindow(Context context, View targetView) {
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_window_server_list, null);
        setContentView(rootView);
        // Binding must come before initViews, which sets the adapter on serverAddressListView.
        ButterKnife.bind(this, rootView);
        // initViews runs before initValues sets context, which works because the adapter starts
        // with an empty list and requests no rows until data is loaded and shown.
        initViews(targetView);
        initValues(context);
        initListeners();
    }

    @Override
    protected void initViews(Object... params) {
        this.targetView = (View) params[0];

        // Window spans the full width and wraps its content height.
        initWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);

        // Starts with an empty list; data only arrives through showAtTopLeftWithTargetView.
        adapter = new CustomAdapter<>(new ArrayList<ServerAddressInfo>());
        adapter.setLayoutView(this);
        serverAddressListView.setAdapter(adapter);
    }

    @Override
    protected void initValues(Object... params) {
        this.context = (Context) params[0];
    }

    @Override
    protected void initListeners(Object... params) {
        serverAddressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener the tap still dismisses the window, it just reports nothing.
                if (listener != null) {
                    ServerAddressInfo info = adapter.getItem(position);
                    listener.onServerListItemClick(info.getHost(), info.getPort());
                }
                dismiss();
            }
        });

        viewBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Called by CustomAdapter for each row. A recycled row view reuses the ViewHolder kept in its
     * tag, and the delete listener is set again on every call because the captured position
     * changes when a row view is reused.
     */
    @Override
    public <T> View setView(final int position, View contentView, ViewGroup parent) {

        ViewHolder holder;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_server_address, parent, false);
            holder = new ViewHolder(contentView);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        holder.serverAddressTextView.setText(adapter.getItem(position).getHost());

        holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The item is read from the adapter when the icon is tapped, at the position
                    // this row was last bound to.
                    listener.onDeleteButtonClick(adapter.getItem(position));
                }
            }
        });

        return contentView;
    }

    /**
     * Does nothing without an anchor. While already showing it swaps the data and notifies the
     * list to redraw; otherwise it only swaps the data, because the list is laid out when the
     * window opens.
     */
    public void showAtTopLeftWithTargetView(List<ServerAddressInfo> serverAddressInfoList) {
        if (targetView == null) {
            return;
        }

        if (isShowing()) {
            adapter.updateDataAndNotifyDataChanged(serverAddressInfoList);
        } else {
            adapter.updateData(serverAddressInfoList);

            int[] location = new int[2];
            targetView.getLocationOnScreen(location);

            // Opens below the anchor with no horizontal offset and a 1 dp vertical gap.
            showAsDropDown(targetView, 0, DensityUtil.dpConvertToPx(1), Gravity.BOTTOM);

        }

    }

    public void setServerListItemClickListener(ServerListClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for row selection and row deletion, registered through
     * setServerListItemClickListener.
     */
    public interface ServerListClickListener {

        void onServerListItemClick(String host, String port);

        void onDeleteButtonClick(ServerAddressInfo serverAddressInfo);
    }

    /**
     * Holds one row's views, bound by ButterKnife from the inflated item layout.
     */
    static class ViewHolder {
        @BindView(R.id.server_address_textview)
        TextView serverAddressTextView;
        @BindView(R.id.iv_delete)
        ImageView deleteImageView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
