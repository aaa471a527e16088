/*
 * Shows a bottom sheet holding a wheel picker over a list of items, with cancel, confirm, clear
 * and delete controls. A single list backs both the wheel adapter and the public methods; callers
 * fill it with setDate, then drive the selection with setCurrentItem, getCurrentItem and delete.
 * Every button only forwards to the Onclick callback with the wheel's current position and item.
 * The dialog neither dismisses itself nor removes anything on a click, so the caller must call
 * dismiss or delete in response.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.bravodex.meetingui.utils.Utils;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.model.SelectBean;

import java.util.ArrayList;
import java.util.List;

public class BottomSelectDialog<T> extends Dialog implements View.OnClickListener {

    /**
     * The adapter reads this list on every query, so its changes appear in the wheel after the
     * postInvalidate calls below.
     */
    private List<T> optionsItems = new ArrayList<>();
    private Context context;

    private TextView tvCancel;
    private TextView tvConfirm;
    private TextView tvClear;
    private ImageView ivDelete;
    private WheelView wvList;
    private WheelAdapter wheelAdapter;

    private Onclick<T> onclick;
    /**
     * Each callback is informational only; onDelete reports the item under the wheel, and removing
     * it is left to delete().
     */
    public interface Onclick<T> {
        void onConfirm(int position, T t);
        void onCancel();
        void onClear();
        void onDelete(int position, T t);
    }

    public void setOnclick(Onclick<T> onclick) {
        this.onclick = onclick;
    }

    public BottomSelectDialog(Context context) {
        super(context, R.style.dialog_full_screen_with_status_bar_style);
        init(context);
    }

    public BottomSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected BottomSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Each of the three constructors ends here, so every instance gets the same views, window
     * setup and adapter.
     */
    private void init(Context context) {
        this.context = context;
        View contentView = View.inflate(context, R.layout.view_select, null);
        tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvConfirm = contentView.findViewById(R.id.tv_confirm);
        tvClear = contentView.findViewById(R.id.tv_clear);
        ivDelete = contentView.findViewById(R.id.iv_delete);
        wvList = contentView.findViewById(R.id.wv_list);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

        final Window window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A null context is treated as portrait. Portrait anchors the sheet at the bottom, and
        // landscape anchors it at the bottom-right.
        boolean isPortrait = getContext() != null ? Utils.isPortrait(getContext()) : true;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(isPortrait ? Gravity.BOTTOM : Gravity.BOTTOM | Gravity.RIGHT);
        window.setWindowAnimations(com.bravodex.meetingui.R.style.bottom_dialog);
        setCanceledOnTouchOutside(true);

        setContentView(contentView);
        initList();
    }

    public int getItemsCount() {
        return optionsItems.size();
    }
    /**
     * The entries are copied into the existing list, so later changes to the caller's list do not
     * reach the dialog; a null list throws on addAll.
     */
    public void setDate(List<T> list) {
        optionsItems.clear();
        optionsItems.addAll(list);
        wvList.postInvalidate();
    }

    public void setCurrentItem(T t) {
        // Lookup uses equals on the backing list, so t must be an element already present.
        int index = wheelAdapter.indexOf(t);
        wvList.setCurrentItem(index);
    }

    public T getCurrentItem() {
        // With an empty list this throws IndexOutOfBoundsException.
        return optionsItems.get(wvList.getCurrentItem());
    }

    private void initList() {
        wvList.setCyclic(false);
        wheelAdapter = new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return optionsItems.size();
            }

            @Override
            public Object getItem(int index) {
                // Display text comes from SelectBean.getTitleString, so every element must be a
                // SelectBean or the wheel throws ClassCastException.
                return ((SelectBean) optionsItems.get(index)).getTitleString();
            }

            @Override
            public int indexOf(Object o) {
                return optionsItems.indexOf(o);
            }
        };
        wvList.setAdapter(wheelAdapter);
    }

    public void delete(T t) {
        // Removing the last element moves the selection onto the new last one. For example, with 5
        // items and index 4 removed, the selection becomes 3. Otherwise the index stays put and
        // now points at the item that followed.
        if (optionsItems.indexOf(t) == optionsItems.size() - 1) {
            optionsItems.remove(t);
            wvList.setCurrentItem(optionsItems.size() - 1);
        } else {
            optionsItems.remove(t);
        }
        wvList.postInvalidate();
    }

    public void delete(int position) {
        if (position == optionsItems.size() - 1) {
            // This removes by index, so a position outside 0..size-1 throws
            // IndexOutOfBoundsException.
            optionsItems.remove(position);
            wvList.setCurrentItem(optionsItems.size() - 1);
        } else {
            optionsItems.remove(position);
        }
        wvList.postInvalidate();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            if (onclick != null) {
                onclick.onCancel();
            }
        } else if (id == R.id.tv_confirm) {
            int currentItem = wvList.getCurrentItem();
            // Confirm does nothing when the list is empty or no callback is set, which avoids
            // reading from an empty list.
            if (optionsItems.size() > 0 && onclick != null) {
                T t = optionsItems.get(currentItem);
                onclick.onConfirm(currentItem, t);
            }
        } else if (id == R.id.tv_clear) {
            if (onclick != null) {
                onclick.onClear();
            }
        } else if (id == R.id.iv_delete) {
            int currentItem = wvList.getCurrentItem();
            // The item is read only when the list is non-empty, and the callback is invoked only
            // when one is set.
            if (optionsItems.size() > 0) {
                T t = optionsItems.get(currentItem);
                if (onclick != null) {
                    onclick.onDelete(currentItem, t);
                }
            }
        }
    }

}
