/*
 * Turns a list into RecyclerView rows. onCreateViewHolder inflates the same layoutId for every
 * view type. onBindViewHolder hands each item to the subclass's bindData and then attaches click
 * and long-click handlers. Those handlers report the row's item and bound position to one optional
 * listener.
 */
package com.renmerel.android.view.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter over a list of items, each shown in a row inflated from layoutId; subclasses fill a
 * row in bindData. The list is shared with the caller, who changes it and calls
 * notifyDataSetChanged.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {
    protected Context context;
    protected int layoutId;
    protected List<T> datas;
    /**
     * Read when the click happens, not at bind time, so a listener set after rows are bound still
     * gets their clicks. While it is null, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    public abstract void bindData(ItemViewHolder holder, T item);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is passed
        // only so the layout's params resolve against it.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // position comes from the last count the adapter reported. If the list shrank without a
        // notify call, datas.get throws here.
        final T data = datas.get(position);
        bindData(holder, data);
        // The item and position are captured at bind time, so a row that is not rebound after a
        // list change reports its old item and position. Each bind replaces the row's previous
        // handler.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick((ViewGroup) v.getParent(), v, data, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false with no listener, so the long click counts as not consumed.
                return onItemClickListener != null
                        && onItemClickListener.onItemLongClick((ViewGroup) v.getParent(), v, data, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. Once the count is above zero, onBindViewHolder needs the
        // list to be non-null.
        return datas == null ? 0 : datas.size();
    }
}
