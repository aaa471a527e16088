/*
 * Keeps the set of selected company users, keyed by user id and capped at LIMIT, and tells every
 * registered callback when an entry is added, removed or when everything is cleared. Callers
 * change the selection only through add and remove so listeners stay in step with the map. release
 * empties both the selection and the callback list.
 */
package com.bravodex.meetingui.dialog;

import com.drabefen.manager.beans.CompanyUserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class ContactSelectHelper {

    /** 通讯录内及收藏列表最多选中人数 **/
    private static final int LIMIT = 100;

    /**
     * Keyed by user id, so two distinct objects with the same id count as one selection.
     */
    private final HashMap<Long, CompanyUserInfo> selectedList = new HashMap<>();
    private ArrayList<SelectHelperCallback> callbacks = new ArrayList<>(2);

    public void release() {
        selectedList.clear();
        // Listeners are told before they are dropped, so each gets one onSelectedItemClear and no
        // later events from this call.
        for (SelectHelperCallback callback : callbacks) {
            callback.onSelectedItemClear();
        }
        callbacks.clear();
    }

    public void addCallback(SelectHelperCallback callback) {
        if (callback == null) {
            return;
        }
        callbacks.add(callback);
    }

    public void removeCallback(SelectHelperCallback callback) {
        if (callback == null) {
            return;
        }
        callbacks.remove(callback);
    }

    /**
     * 添加一个选中的item。
     * @param item 要增加的item。
     * @return true表示成功；false表示失败。
     */
    public boolean add(CompanyUserInfo item) {
        if (item == null) {
            return false;
        }
        // With 100 entries already held, adding a new user fails without notifying anyone; this
        // check runs before the duplicate test.
        if (selectedList.size() >= LIMIT) {
            return false;
        }
        CompanyUserInfo companyUserInfo = selectedList.get(item.getUserId());
        if (companyUserInfo != null) {
            return false;
        }
        selectedList.put(item.getUserId(), item);
        for (SelectHelperCallback callback : callbacks) {
            callback.onSelectedItemAdded(item);
        }
        return true;
    }

    /**
     * 移出一个选中的item。
     * @param item 要移出的时item。
     * @return true表示成功；false表示失败。
     */
    public boolean remove(CompanyUserInfo item) {
        if (item == null) {
            return false;
        }
        CompanyUserInfo result = selectedList.remove(item.getUserId());
        // Listeners are notified whether or not the id was present; only the return value tells
        // the caller which.
        for (SelectHelperCallback callback : callbacks) {
            callback.onSelectedItemRemoved(item);
        }
        return result != null;
    }

    /**
     * 获得选中的列表。
     */
    public Collection<CompanyUserInfo> getSelectedList() {
        // This is the HashMap values view, so it follows later adds and removes, and its order is
        // not the order of selection.
        return selectedList.values();
    }

    /**
     * 返回一个item是否被选中。
     */
    public boolean isSelected(CompanyUserInfo item) {
        if (item == null) {
            return false;
        }
        return selectedList.containsKey(item.getUserId());
    }

    public interface SelectHelperCallback {
        void onSelectedItemAdded(CompanyUserInfo item);
        void onSelectedItemRemoved(CompanyUserInfo item);
        void onSelectedItemClear();
    }
}
