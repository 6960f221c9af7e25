/*
 * Supplies the main screen's data and favorites to one callback. Ads are read from the application
 * component's API service, and number pages come from the injected httpAPI, with page 1 also saved
 * to the cache. Each result or error is wrapped in a bean and handed to onSuccess or onFailure.
 * Favorites calls go straight to daoAPI and return without using the callback.
 */
package com.renmerel.android.model.source;

import com.renmerel.android.application.ShuduApplication;
import com.renmerel.android.contract.MainContract;
import com.renmerel.android.model.bean.AdsBean;
import com.renmerel.android.model.bean.BaseResponse;
import com.renmerel.android.model.bean.IResponse;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.bean.ShuduNumberList;
import com.renmerel.android.model.entity.ErrorResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscription;

public class MainModel extends BaseModel implements MainContract.MainModel {

    private IBaseCallback callback;

    public MainModel(IBaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public Subscription getMenuTops() {
        // Work is subscribed on the IO scheduler and the callback runs on Android's main thread;
        // the ads response is wrapped as AdsBean with no unwrap step.
        return ShuduApplication
                .getAppComponent()
                .getApiService()
                .getTopAds()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> callback.onSuccess(new AdsBean(o)),
                        t -> callback.onFailure(new ErrorResponse(IResponse.ResponseType.Ads, t)));
    }

    @Override
    public Subscription getNumberList(String order, String orderBy, int page) {
        // Only page 1 writes to the cache, storing the result as the latest numbers. Its cache
        // reader returns null, so this path never serves earlier cached data.
        if (page == 1) {
            // Each BaseResponse passes through unwrap, and that result is what saveMainPage stores
            // and what ShuduNumberList wraps; a failure carries the page, here 1, in its
            // ErrorResponse.
            return getAsyncObservableWithCache(() -> null, data -> cache.saveMainPage(data), httpAPI.getNumberList(order, orderBy, page, null, null, null).map(BaseResponse::unwrap))
                    .subscribe(o -> callback.onSuccess(new ShuduNumberList(o, page)),
                            t -> callback.onFailure(new ErrorResponse(IResponse.ResponseType.NumberList, t, page)));
        } else {
            // Other pages are fetched from the network and never cached.
            return getAsyncObservable(httpAPI.getNumberList(order, orderBy, page, null, null, null).map(BaseResponse::unwrap))
                    .subscribe(o -> callback.onSuccess(new ShuduNumberList(o, page)),
                            t -> callback.onFailure(new ErrorResponse(IResponse.ResponseType.NumberList, t, page)));
        }
    }

    /**
     * These favorites calls run daoAPI directly on the caller's thread and report nothing through
     * the callback.
     */
    @Override
    public void addToFavorites(ShuduNumberItem number) {
        daoAPI.add(number);
    }

    @Override
    public void delFromFavorites(ShuduNumberItem number) {
        daoAPI.remove(number);
    }

    @Override
    public boolean isAddedToFavorites(ShuduNumberItem number) {
        return daoAPI.contains(number);
    }
}
