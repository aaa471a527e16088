/*
 * Turns ViewPager callbacks into per-indicator events. onPageScrolled gives each index an enter
 * percent from 0 to 1. dispatch reports only changes: onEnter when the percent rises, and onLeave
 * with the remaining share when it falls. onPageSelected reports the selection change and, when
 * idle, jumps every percent to its end value. Scrolling is ignored until there is a listener and a
 * positive total count.
 */
package com.bravodex.meetingui.widget.tablayout;

import android.util.SparseArray;

/**
 * 把 ViewPager 的滚动换算成每个指示点的进入/离开比例和选中变化
 */
public class NavigatorHelper {
    private final SparseArray<Float> enterPercents = new SparseArray<>();
    private int totalCount;
    private int currentIndex;
    private int scrollState;
    private float lastOffsetSum;
    private boolean skimOver;
    private OnNavigatorScrollListener navigatorScrollListener;

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigatorScrollListener == null || totalCount <= 0) {
            return;
        }
        float offsetSum = position + positionOffset;
        // Direction comes from comparing this position with the previous one; for example, 1.3
        // after 1.2 counts as left-to-right.
        boolean leftToRight = offsetSum >= lastOffsetSum;
        lastOffsetSum = offsetSum;
        // Clamped so the last page has no next page, and its own percent then stays at 1.
        int next = Math.min(position + 1, totalCount - 1);
        for (int i = 0; i < totalCount; i++) {
            float percent;
            if (i == position) {
                // Example: position 2 at offset 0.25 gives index 2 a percent of 0.75 and index 3 a
                // percent of 0.25.
                percent = next == position ? 1f : 1f - positionOffset;
            } else if (i == next) {
                percent = positionOffset;
            } else {
                // 其余的点收回；skimOver 为 false 时只收回留有残余比例的点，其余保持不动
                if (!skimOver && i != currentIndex) {
                    Float last = enterPercents.get(i);
                    if (last == null || last == 0f) {
                        continue;
                    }
                }
                percent = 0f;
            }
            dispatch(i, percent, leftToRight);
        }
    }

    private void dispatch(int index, float percent, boolean leftToRight) {
        Float last = enterPercents.get(index);
        if (last != null && last == percent) {
            return;
        }
        enterPercents.put(index, percent);
        // A first report for an index counts as entering. Example: 0.4 after 0.7 becomes onLeave
        // with 0.6.
        if (last == null || percent >= last) {
            navigatorScrollListener.onEnter(index, totalCount, percent, leftToRight);
        } else {
            navigatorScrollListener.onLeave(index, totalCount, 1f - percent, leftToRight);
        }
    }

    public void onPageSelected(int position) {
        int last = currentIndex;
        currentIndex = position;
        if (navigatorScrollListener == null) {
            return;
        }
        navigatorScrollListener.onSelected(currentIndex, totalCount);
        if (last != position && last < totalCount) {
            navigatorScrollListener.onDeselected(last, totalCount);
        }
        // State 0 matches ViewPager.SCROLL_STATE_IDLE.
        if (scrollState == 0) {
            // 非滑动的切换（如点击指示点）直接把比例定到终点
            for (int i = 0; i < totalCount; i++) {
                dispatch(i, i == position ? 1f : 0f, position > last);
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    public void setNavigatorScrollListener(OnNavigatorScrollListener navigatorScrollListener) {
        this.navigatorScrollListener = navigatorScrollListener;
    }

    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        // Old percents are dropped, so after a count change the first report for each index is an
        // onEnter.
        enterPercents.clear();
        if (currentIndex >= totalCount) {
            currentIndex = Math.max(totalCount - 1, 0);
        }
    }

    public interface OnNavigatorScrollListener {
        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);
    }
}
