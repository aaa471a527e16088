/*
 * Sorts and filters a private copy of a person list off the main thread. It hands each result back
 * on the UI thread through SoftListListener. setSortList copies the incoming list under the object
 * lock. soft and searchAndSortKeywordUsers each take their own snapshot, run on ThreadManager and
 * end in deliver, which uses runOnUiThread. Set the listener before setSortList if the first list
 * should be sorted at once. Subclasses supply getName and may replace comparator.
 */
package com.drabefen.fastmeetingcloud.interfaceclass;

import android.app.Activity;
import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.util.ThreadManager;
import com.drabefen.manager.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 人员列表的排序与按关键字搜索。排序和搜索在后台线程进行，结果在主线程交给 SoftListListener。
 * 子类给出人员的显示名和排序规则。
 *
 * @param <T> 人员类型
 */
public abstract class BaseSoftUtils<T> {

    private final Activity activity;
    private SoftListListener<T> listListener;
    /**
     * Guarded by this. It is written only in setSortList and read only through snapshot, so the
     * worker threads never touch the live field.
     */
    private List<T> sortList;

    protected BaseSoftUtils(Activity activity) {
        this.activity = activity;
    }

    public void setListListener(SoftListListener<T> listListener) {
        this.listListener = listListener;
    }

    /**
     * 换成要排序、搜索的列表；已设监听时立即排序
     */
    public void setSortList(List<T> list) {
        synchronized (this) {
            // Copies the list, so later edits to the caller's list do not change what gets sorted
            // or searched.
            sortList = list == null ? null : new ArrayList<>(list);
        }
        if (listListener != null) {
            soft();
        }
    }

    /**
     * 排序当前列表，结果以非搜索结果回调；还没有列表时不做任何事
     */
    public void soft() {
        final List<T> list = snapshot();
        if (list == null) {
            return;
        }
        ThreadManager.getInstance().execute(() -> {
            Collections.sort(list, comparator());
            deliver(list, false);
        });
    }

    /**
     * 在当前列表中找显示名或其拼音含关键字的人员，关键字为空时为全部人员，结果以搜索结果回调
     *
     * @param keyWord    关键字，不分大小写
     * @param searchType 目前只有 0：按显示名搜索
     * @param isSort     结果是否排序
     */
    public void searchAndSortKeywordUsers(String keyWord, int searchType, boolean isSort) {
        final List<T> list = snapshot();
        if (list == null) {
            return;
        }
        // Normalised once, before the worker starts. " Li " becomes "li". An empty key keeps every
        // item, including items whose name is null.
        final String key = keyWord == null ? "" : keyWord.trim().toLowerCase(Locale.getDefault());
        ThreadManager.getInstance().execute(() -> {
            List<T> result = new ArrayList<>();
            for (T item : list) {
                String name = getName(item);
                // With key "li", the name "Li Lei" matches because its lowercase form contains
                // "li". A name can also match through its pinyin. A null name is excluded whenever
                // the key is not empty.
                if (TextUtils.isEmpty(key) || (name != null && (name.toLowerCase(Locale.getDefault()).contains(key)
                        || StringUtils.getPingYin(name).contains(key)))) {
                    result.add(item);
                }
            }
            if (isSort) {
                Collections.sort(result, comparator());
            }
            deliver(result, true);
        });
    }

    private synchronized List<T> snapshot() {
        return sortList == null ? null : new ArrayList<>(sortList);
    }

    private void deliver(List<T> list, boolean isSearchList) {
        // The listener is read again on the UI thread. If it was cleared with
        // setListListener(null) before this runs, the result is dropped.
        activity.runOnUiThread(() -> {
            if (listListener != null) {
                listListener.refreshUserList(list, isSearchList);
            }
        });
    }

    /**
     * 默认按显示名的拼音排序
     */
    protected Comparator<T> comparator() {
        return (lhs, rhs) -> StringUtils.getPingYin(getName(lhs)).compareTo(StringUtils.getPingYin(getName(rhs)));
    }

    /**
     * 人员的显示名，用于搜索和排序
     */
    protected abstract String getName(T item);

    public interface SoftListListener<T> {
        /**
         * @param isSearchList true 表示是搜索结果
         */
        void refreshUserList(List<T> list, boolean isSearchList);
    }
}
