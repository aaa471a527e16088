/*
 * Triggers paged loading for a RecyclerView laid out by a LinearLayoutManager. On every scroll it
 * reads the item count and visible window, and once the last item is on screen it calls the
 * subclass's onLoadMore with the next page number. The pull flag then blocks further calls until
 * the item count grows past the count recorded at the last load. reset clears that record for a
 * fresh list.
 */
package com.drabefen.fastmeetingcloud.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Loading more RecyclerView data by sliding at the bottom.
 */
public abstract class LoadMoreOnScrollListener extends RecyclerView.OnScrollListener {
    public static int pageSize = 300;

    private int currentPage = 1;
    private int previousTotal = 0;

    private boolean isPulling = true;

    private LinearLayoutManager mLinearLayoutManager;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisiableItem;

    public LoadMoreOnScrollListener(@NonNull LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisiableItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        // The page is derived from the loaded count: 300 items give (299 / 300) + 1 = 1 and 301
        // give 2. An empty list gives (-1 / 300) + 1 = 1, because integer division truncates
        // toward zero.
        currentPage = ((totalItemCount - 1) / pageSize) + 1;

        if (isPulling) {
            if (totalItemCount > previousTotal) {
                isPulling = false;
                previousTotal = totalItemCount;
            }
        }
        if (!isPulling) {
            if (totalItemCount - visibleItemCount <= firstVisiableItem) {
                currentPage ++;
                onLoadMore(currentPage);
                isPulling = true;
            }
        }
    }

    public abstract void onLoadMore(int currentPage);

    public void reset() {
        currentPage = 1;
        isPulling = true;
        totalItemCount = 0;
        visibleItemCount = 0;
        previousTotal = 0;
    }
}
