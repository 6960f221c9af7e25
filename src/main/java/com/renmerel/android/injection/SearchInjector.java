/*
 * Contract for injecting dependencies into the search activity and a SearchPresenter;
 * implementations decide what each one receives.
 */
package com.renmerel.android.injection;

import com.renmerel.android.presenter.SearchPresenter;
import com.renmerel.android.view.activity.SearchActivity;

/**
 * 点击搜索按钮后需要的注入器
 */
public interface SearchInjector {

    void injectSearchActivity(SearchActivity activity);

    void injectSearchPresenter(SearchPresenter searchPresenterImpl);
}
