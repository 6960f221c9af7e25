package com.renmerel.android.view.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder that looks up the row's child views by id once and keeps them.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views = new SparseArray<>();

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Views are cached per holder. A missing id caches null, which reads as a miss, so that search
     * repeats on every call.
     */
    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /**
     * Sets the text of the TextView with that id.
     */
    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }
}
