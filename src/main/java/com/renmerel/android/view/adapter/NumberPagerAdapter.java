/*
 * Backs a ViewPager with one paged, load-more list per title. Each title's page view is inflated
 * once and kept in pageViews, and building it asks the PageLoader for page 1. Results come back
 * through updatePage, which finds the page by the list's time range, replaces the items for page 1
 * and appends them for later pages. Reaching the end of a list calls onLoadMore, which asks for
 * the page after the one recorded in pageNumbers. Taps open NumberDetailActivity with the tapped
 * item.
 */
package com.renmerel.android.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renmerel.android.R;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.bean.ShuduNumberList;
import com.renmerel.android.view.activity.NumberDetailActivity;
import com.renmerel.android.view.widget.recyclerview.LoadMoreRecyclerView;
import com.renmerel.android.view.widget.recyclerview.OnItemClickListener;

import java.util.HashMap;
import java.util.List;

public class NumberPagerAdapter extends PagerAdapter implements LoadMoreRecyclerView.OnLoadMoreListener, OnItemClickListener {
    private List<String> titles;
    private Context context;
    /**
     * All three maps are keyed by page title. A view stays in pageViews after the pager removes
     * it, so coming back to the page reuses it without a new load.
     */
    private HashMap<String, View> pageViews = new HashMap<>();
    /**
     * The page number last requested or received for each title, read by onLoadMore.
     */
    private HashMap<String, Integer> pageNumbers = new HashMap<>();
    private HashMap<String, List<ShuduNumberItem>> pageItems = new HashMap<>();
    private PageLoader pageLoader;

    public NumberPagerAdapter(Context context, List<String> titles, PageLoader pageLoader) {
        this.titles = titles;
        this.context = context;
        this.pageLoader = pageLoader;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String title = titles.get(position);
        // A title's view is built and page 1 requested only the first time the title is shown; the
        // tag set below is how onLoadMore finds the title again.
        if (pageViews.get(title) == null) {
            View hisList = View.inflate(context, R.layout.history_list, null);
            LoadMoreRecyclerView loadMoreRecyclerView = (LoadMoreRecyclerView) hisList.findViewById(R.id.list);
            loadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            loadMoreRecyclerView.setTag(title);
            loadMoreRecyclerView.setAutoLoadMoreEnable(true);
            loadMoreRecyclerView.setLoadMoreListener(this);
            // Page 1 is recorded before the request, so onLoadMore always finds a number for this
            // title.
            pageNumbers.put(title, 1);
            pageLoader.loadPage(title, 1);
            pageViews.put(title, hisList);
        }
        container.addView(pageViews.get(title));
        return pageViews.get(title);
    }


    /**
     * The result's time range must equal a page title; results for a title that was never shown
     * are dropped.
     */
    public void updatePage(ShuduNumberList shuduNumberList) {
        String title = shuduNumberList.getTimeRange();
        List<ShuduNumberItem> listItems = shuduNumberList.getNumbers();
        View view = pageViews.get(title);
        if (view == null) return;
        LoadMoreRecyclerView loadMoreRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.list);
        if (loadMoreRecyclerView == null) return;
        List<ShuduNumberItem> oldList = pageItems.get(title);
        RecyclerView.Adapter adapter = loadMoreRecyclerView.getAdapter();
        loadMoreRecyclerView.setLoadingMore(false);

        // The page number is stored before the checks below, so even a result that is then ignored
        // moves onLoadMore's next request forward.
        int page = shuduNumberList.getPage();
        pageNumbers.put(title, page);
        if (page == 1) {
            // An empty first page shows a toast and leaves the current list and adapter as they
            // are.
            if (shuduNumberList.getNumbers() == null || shuduNumberList.getNumbers().size() == 0) {
                Toast.makeText(context, "", Toast.LENGTH_LONG).show();
                return;
            }

            // The stored list object is refilled in place rather than replaced, because it is the
            // one passed to SearchResultAdapter when that adapter is first created.
            if (oldList == null) {
                oldList = shuduNumberList.getNumbers();
                pageItems.put(title, oldList);
            } else {
                oldList.clear();
                oldList.addAll(shuduNumberList.getNumbers());
            }

            if (adapter == null) {
                SearchResultAdapter searchResultAdapter = new SearchResultAdapter(context, R.layout.search_list_item, oldList);
                loadMoreRecyclerView.setAdapter(searchResultAdapter);
                searchResultAdapter.setOnItemClickListener(this);
            } else
                loadMoreRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            // Later pages are appended only while a first page is held. Example: page 2 with 0
            // items turns auto load-more off for that list, while page 2 with 20 items adds them
            // after the existing ones.
            if (oldList == null || oldList.size() == 0 || shuduNumberList.getNumbers() == null)
                return;

            if (shuduNumberList.getNumbers().size() == 0) {
                loadMoreRecyclerView.setAutoLoadMoreEnable(false);
            }

            oldList.addAll(shuduNumberList.getNumbers());
            loadMoreRecyclerView.getAdapter().notifyDataSetChanged();
        }

    }


    /**
     * Clears the list's loading-more state and redraws it without changing its items; titles that
     * were never shown are ignored.
     */
    public void refreshPage(String title) {
        View view = pageViews.get(title);
        if (view == null) return;
        LoadMoreRecyclerView loadMoreRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.list);
        if (loadMoreRecyclerView == null) return;
        loadMoreRecyclerView.setLoadingMore(false);
        if (loadMoreRecyclerView.getAdapter() != null)
            loadMoreRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // The view is only detached; its items and page number stay in the maps.
        String title = titles.get(position);
        ((ViewPager) container).removeView(pageViews.get(title));
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager re-create every page on notifyDataSetChanged. Because
        // views are cached by title, that reattaches the same views instead of reloading them.
        return POSITION_NONE;
    }

    @Override
    public void onLoadMore(View view) {
        String title = (String) view.getTag();
        // The title comes from the tag set in instantiateItem, which also gave pageNumbers its
        // entry, so the unboxing here has a value.
        int page = pageNumbers.get(title);
        pageLoader.loadPage(title, page + 1);
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, Object data, int position) {
        Intent i = new Intent(context, NumberDetailActivity.class);
        i.putExtra("number", (ShuduNumberItem) data);
        context.startActivity(i);
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
        return false;
    }

    /**
     * Implemented by the owner to fetch one page of a title's list; the result is expected back
     * through updatePage.
     */
    public interface PageLoader {
        void loadPage(String title, Integer page);
    }

}
