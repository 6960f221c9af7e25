/*
 * Fills each row of a ShuduNumberItem list. The RenmeRelTextView with id numberLabel shows the
 * item through setNumber, and the description view gets the item's description text. The layout id
 * and data list come from the caller and are passed on to BaseRecyclerAdapter.
 */
package com.renmerel.android.view.adapter;

import android.content.Context;

import com.renmerel.android.R;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.view.widget.RenmeRelTextView;
import com.renmerel.android.view.widget.recyclerview.BaseRecyclerAdapter;
import com.renmerel.android.view.widget.recyclerview.ItemViewHolder;

import java.util.List;

public class SearchResultAdapter extends BaseRecyclerAdapter<ShuduNumberItem> {
    public SearchResultAdapter(Context context, int layoutId, List<ShuduNumberItem> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void bindData(ItemViewHolder holder, ShuduNumberItem item) {
        RenmeRelTextView numberLabel = (RenmeRelTextView) holder.getView(R.id.numberLabel);
        numberLabel.setNumber(item);
        holder.setText(R.id.description, item.getDescription());
    }
}
