/*
 * Contract for injecting dependencies into the favorites activity and its presenter;
 * implementations decide what each one receives.
 */
package com.renmerel.android.injection;

import com.renmerel.android.presenter.FavoritesPresenterImpl;
import com.renmerel.android.view.activity.FavoriteActivity;

/**
 * 收藏 历史页面的注入器
 */
public interface FavoriteInjector {

    void injectFavoriteActivity(FavoriteActivity activity);

    void injectFavoritePresenter(FavoritesPresenterImpl presenter);
}
