/*
 * Binds the search screen's result list and search box to fields and wires the search button to
 * searchBtnClick. unbind clears only the two fields.
 */
package com.renmerel.android.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renmerel.android.R;

public class SearchActivity$$ViewBinder<T extends com.renmerel.android.view.activity.SearchActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'resultList'");
        target.resultList = finder.castView(view, R.id.list, "field 'resultList'");
        view = finder.findRequiredView(source, R.id.menu_search, "field 'menuSearch'");
        target.menuSearch = finder.castView(view, R.id.menu_search, "field 'menuSearch'");
        // The button is looked up only to attach a debouncing listener. That listener ignores
        // further taps until it re-enables itself on the main thread, then calls searchBtnClick.
        view = finder.findRequiredView(source, R.id.searchBtn, "method 'searchBtnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.searchBtnClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.resultList = null;
        target.menuSearch = null;
    }
}
