/*
 * Loads all favorites from the database and reports them to the callback given at construction.
 * The result is wrapped as a ShuduNumberList on success, or as an ErrorResponse tagged NumberList
 * on failure. daoAPI must be injected before queryFavorites is called.
 */
package com.renmerel.android.model.source;

import com.renmerel.android.contract.FavoritesContract;
import com.renmerel.android.model.bean.IResponse;
import com.renmerel.android.model.bean.ShuduNumberList;
import com.renmerel.android.model.entity.ErrorResponse;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.List;

public class FavoriteModel extends BaseModel implements FavoritesContract.FavoritesSource {
    private IBaseCallback callback;

    public FavoriteModel(IBaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public Subscription queryFavorites() {
        // Both subscription and delivery happen on the main thread, so getAll runs there too; the
        // returned Subscription lets the caller unsubscribe.
        return Observable.<List>create(subscriber -> subscriber.onNext(daoAPI.getAll()))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> callback.onSuccess(new ShuduNumberList(list)),
                        throwable -> callback.onFailure(new ErrorResponse(IResponse.ResponseType.NumberList, throwable)));
    }
}
