/*
 * Builds the favorites screen's view, presenter and model trio. The constructor keeps the given
 * view, makes a new FavoritesPresenterImpl, and passes it to a new FavoriteModel, so the model
 * reports to that same presenter. The getters return these instances every time.
 */
package com.renmerel.android.module;

import com.renmerel.android.contract.FavoritesContract.FavoritesCallback;
import com.renmerel.android.contract.FavoritesContract.FavoritesSource;
import com.renmerel.android.contract.FavoritesContract.FavoritesView;
import com.renmerel.android.model.source.FavoriteModel;
import com.renmerel.android.presenter.FavoritesPresenterImpl;

public class FavoriteModule {

    private FavoritesView view;

    private FavoritesCallback presenter;

    private FavoritesSource model;

    /**
     * A null view is stored as given, and FavoriteViewFactory.get would then throw
     * NullPointerException.
     */
    public FavoriteModule(FavoritesView view) {
        this.view = view;
        presenter = new FavoritesPresenterImpl();
        model = new FavoriteModel(presenter);
    }

    public FavoritesView getView() {
        return view;
    }

    public FavoritesCallback getPresenter() {
        return presenter;
    }

    public FavoritesSource getModel() {
        return model;
    }

}
