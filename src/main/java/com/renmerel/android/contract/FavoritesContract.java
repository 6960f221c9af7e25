package com.renmerel.android.contract;

import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.source.BaseModel;

import rx.Subscription;

import java.util.List;

/**
 * Interfaces that connect the favorites view, its callback and its data source.
 */
public interface FavoritesContract {

    interface FavoritesView {
        void showFavorites(List<ShuduNumberItem> favorites);

        void showMessage(String message);
    }

    interface FavoritesCallback extends BaseModel.IBaseCallback {

    }

    /**
     * The query returns a Subscription rather than a list; the results reach the view via showFavorites.
     */
    interface FavoritesSource {
        Subscription queryFavorites();

    }
}
