package com.renmerel.android.view.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that asks its OnLoadMoreListener for more rows when a scroll brings the last row
 * into view, while auto-load is on and no earlier request is still loading. The caller ends the
 * loading state with setLoadingMore(false) when the rows (or an error) arrive.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    /**
     * Off until setAutoLoadMoreEnable(true); a new view never loads more by itself.
     */
    private boolean autoLoadMoreEnable;
    private boolean loadingMore;
    private OnLoadMoreListener loadMoreListener;

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView also calls onScrolled with zero deltas after a layout changes the
                // visible range, so a short list can load without any scroll.
                checkLoadMore();
            }
        });
    }

    /**
     * Needs a LinearLayoutManager to tell which row is the last one on screen.
     */
    private void checkLoadMore() {
        if (!autoLoadMoreEnable || loadingMore || loadMoreListener == null || getAdapter() == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int count = getAdapter().getItemCount();
        // Example: 20 rows with row 19 last visible triggers a load.
        if (count > 0 && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() == count - 1) {
            // Set before calling the listener, so scrolls during the request do not ask again.
            loadingMore = true;
            loadMoreListener.onLoadMore(this);
        }
    }

    public void setAutoLoadMoreEnable(boolean autoLoadMoreEnable) {
        this.autoLoadMoreEnable = autoLoadMoreEnable;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * Asked for the next page; list is this LoadMoreRecyclerView (callers may read its tag).
     */
    public interface OnLoadMoreListener {
        void onLoadMore(View list);
    }
}
