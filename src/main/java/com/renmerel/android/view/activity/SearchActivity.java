/*
 * Runs a keyword search and shows paged results in a list that asks for more through onLoadMore. A
 * search starts from a keyword extra, the search button or the keyboard's search action, and each
 * path goes through loadResults to the presenter. The presenter answers through showResults or
 * showError. The fields keyword and page hold the current query and the last page received, so
 * each load-more request asks for the next page of the same keyword. Tapping a result opens
 * NumberDetailActivity with the item itself.
 */
package com.renmerel.android.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.renmerel.android.R;
import com.renmerel.android.contract.SearchContract;
import com.renmerel.android.injection.AppComponent;
import com.renmerel.android.injection.SearchComponent;
import com.renmerel.android.injection.SearchInjector;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.bean.ShuduNumberList;
import com.renmerel.android.module.SearchModule;
import com.renmerel.android.presenter.BasePresenter;
import com.renmerel.android.presenter.SearchPresenter;
import com.renmerel.android.util.CommonUtil;
import com.renmerel.android.view.adapter.SearchResultAdapter;
import com.renmerel.android.view.widget.recyclerview.LoadMoreRecyclerView;
import com.renmerel.android.view.widget.recyclerview.OnItemClickListener;

import java.util.List;

public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener,
        LoadMoreRecyclerView.OnLoadMoreListener, OnItemClickListener, SearchContract.SearchView {

    @Bind(R.id.menu_search)
    EditText menuSearch;
    @Bind(R.id.list)
    LoadMoreRecyclerView resultList;

    public SearchContract.SearchCallback presenter;

    /**
     * Set only when a non-empty search starts. Later pages reuse it.
     */
    private String keyword;
    /**
     * Holds the last page number reported in showResults, not the page that was requested.
     */
    private int page = 1;
    private SearchResultAdapter adapter;
    /**
     * Also the adapter's list. Page 1 refills it in place, so the adapter keeps pointing at the
     * live data.
     */
    private List<ShuduNumberItem> results;
    private ProgressDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {

        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAutoLoadMoreEnable(true);
        resultList.setLoadMoreListener(this);

        menuSearch.setOnEditorActionListener(this);
    }

    @Override
    protected void loadData() {

        keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            menuSearch.setText(keyword.trim());
            loadResults(true, 1);
        }
    }

    /**
     * The page parameter shadows the field, so the field changes only in showResults and doSearch.
     * The dialog is built once and shown only for new searches, never for load-more.
     */
    private void loadResults(boolean tip, int page) {
        if (loadingDialog == null) {
            loadingDialog = CommonUtil.createProgressDialog(this, getString(R.string.progress_loading_tip));
        }
        if (tip) {
            loadingDialog.show();
        }

        presenter.search(keyword, page);
    }

    @Override
    protected BasePresenter createPresenter(AppComponent component) {

        SearchInjector injector = SearchComponent.builder()
                .appComponent(component)
                .searchModule(new SearchModule(this))
                .build();
        injector.injectSearchActivity(this);
        injector.injectSearchPresenter((SearchPresenter) presenter);

        return (BasePresenter) presenter;
    }

    @Override
    public void showResults(ShuduNumberList data) {

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        resultList.setLoadingMore(false);

        page = data.getPage();

        // Page 1 replaces the whole list, and any other page appends to it.
        if (page == 1) {
            // A first page with no items leaves the previous results on screen and only shows a
            // toast.
            if (data.getNumbers() == null || data.getNumbers().size() == 0) {
                Toast.makeText(this, R.string.search_view_search_no_result_tip,
                        Toast.LENGTH_LONG).show();
                return;
            }

            if (results == null) {
                // The first result list is adopted as is, and the adapter built below wraps this
                // same list.
                results = data.getNumbers();
            } else {
                results.clear();
                results.addAll(data.getNumbers());
            }

            if (adapter == null) {
                adapter = new SearchResultAdapter(this, R.layout.search_list_item, results);
                resultList.setAdapter(adapter);
                adapter.setOnItemClickListener(this);
            } else {
                resultList.getAdapter().notifyDataSetChanged();
            }

            // Turned back on because an earlier search may have turned it off at its last page.
            resultList.setAutoLoadMoreEnable(true);
        } else {

            // A further page that arrives before any first page has been shown is dropped.
            if (results == null || results.size() == 0)
                return;

            if (data.getNumbers() == null)
                return;

            // an empty further page means there is nothing more to load
            if (data.getNumbers().size() == 0) {
                // Once off, the list stops asking for more until a new first page turns it back
                // on.
                resultList.setAutoLoadMoreEnable(false);
            }

            results.addAll(data.getNumbers());

            resultList.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void showError(String msg) {

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // The loading-more state is cleared on errors too, as in showResults.
        resultList.setLoadingMore(false);

        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLoadMore(View refreshView) {
        // Asks for the page after the last one received. For example, after page 2 arrives this
        // requests page 3, without the dialog.
        loadResults(false, page + 1);
    }

    @OnClick(R.id.searchBtn)
    public void searchBtnClick(View v) {
        doSearch();
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, Object data, int pos) {
        return false;
    }

    private void doSearch() {

        // The local keyword is trimmed. Blank input leaves the current keyword and page untouched.
        String keyword = menuSearch.getText().toString();
        keyword = keyword.trim();
        if (!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
            this.page = 1;
            loadResults(true, page);
        } else {
            Toast.makeText(this, getString(R.string.search_box_empty_tip),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, Object data, int pos) {
        Intent intent = new Intent(this, NumberDetailActivity.class);
        // Passing the whole item lets the detail page render it without loading by id.
        intent.putExtra("number", (ShuduNumberItem) data);
        startActivity(intent);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                doSearch();
                break;
        }
        // Returns true for every action, so the editor treats them all as handled even when no
        // search ran.
        return true;
    }
}
