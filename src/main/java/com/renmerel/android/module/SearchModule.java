/*
 * Wires the search screen. The constructor keeps the view, creates a SearchPresenter, then a
 * SearchModel that reports to that presenter. The provide methods return these same instances on
 * every call.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.SearchContract;
import com.renmerel.android.contract.SearchContract.SearchCallback;
import com.renmerel.android.contract.SearchContract.SearchView;
import com.renmerel.android.model.source.SearchModel;
import com.renmerel.android.presenter.SearchPresenter;

/**
 * 搜索页面Model-View-Presenter模块
 */
public class SearchModule {

    private SearchView view;

    private SearchCallback presenter;

    private SearchContract.SearchModel model;

    public SearchModule(SearchView view) {
        this.view = view;
        presenter = new SearchPresenter();
        // The presenter must be created before this line, since the model is handed it as its
        // callback.
        model = new SearchModel(presenter);
    }

    public SearchView provideView() {
        return view;
    }

    public SearchCallback providePresenter() {
        return presenter;
    }

    public SearchContract.SearchModel provideModel() {
        return model;
    }
}
