package com.renmerel.android.view.widget.recyclerview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Row clicks of a BaseRecyclerAdapter: parent is the list, view the row, data the row's item.
 */
public interface OnItemClickListener {
    /**
     * position is the row's position when it was bound; data must be cast to the adapter's item
     * type.
     */
    void onItemClick(ViewGroup parent, View view, Object data, int position);

    /**
     * Returns true when the long click was consumed.
     */
    boolean onItemLongClick(ViewGroup parent, View view, Object data, int position);
}
