/*
 * Callback for a tap on a row, given the adapter, the row's position and its view.
 */
package com.bravodex.meetingui.widget.recyclerview;

import android.view.View;

public interface OnItemClickListener {
    <T> void onItemClick(RecyclerViewAdapter<T> adapter, int position, View v);
}
