/*
 * Loads splash-screen data (ads, app version info, the number list and a cached ad image) and
 * reports each result to the one SplashCallback given to the constructor. Network work runs on the
 * io scheduler and results arrive on the Android main thread. Each failure becomes an
 * ErrorResponse tagged with a ResponseType so the callback can tell requests apart. getVersion,
 * getNumberList and getAdsImage read httpAPI and cache, which SplashModel_MembersInjector fills
 * in, so injection must come first.
 */
package com.renmerel.android.model.source;

import com.renmerel.android.application.ShuduApplication;
import com.renmerel.android.contract.SplashContract;
import com.renmerel.android.util.CommonUtil;
import com.renmerel.android.model.bean.AdsBean;
import com.renmerel.android.model.bean.BaseResponse;
import com.renmerel.android.model.bean.IResponse;
import com.renmerel.android.model.bean.ShuduNumberList;
import com.renmerel.android.model.dao.AdsEntity;
import com.renmerel.android.model.entity.ErrorResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.Subscription;

/**
 * 开屏页面Model类
 *
 */
public class SplashModel extends BaseModel implements SplashContract.SplashModel {

    /**
     * Receives every success, failure and showAds result from this class; set only in the
     * constructor.
     */
    private SplashContract.SplashCallback callback;


    public SplashModel(SplashContract.SplashCallback callback) {
        this.callback = callback;
    }

    /**
     * Ads are looked up in the path of the named image folder for this screen's size.
     */
    public Subscription getAds(String folder) {
        // This request reaches its API service through the application component rather than the
        // injected httpAPI, so it works before injection; the raw result is not unwrapped from
        // BaseResponse but wrapped in AdsBean.
        return ShuduApplication.getAppComponent().getApiService()
                .getAdsByAction(CommonUtil.getImageFolder(folder))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ads -> callback.onSuccess(new AdsBean(ads)),
                        throwable -> callback.onFailure(new ErrorResponse(IResponse.ResponseType.Ads, throwable)));
    }

    @Override
    public Subscription getVersion(String version) {
        // Unlike the other requests, the unwrapped app info goes to onSuccess without a wrapper
        // bean.
        return getAsyncObservable(httpAPI.getAppInfo(version).map(BaseResponse::unwrap))
                .subscribe(response -> callback.onSuccess(response),
                        throwable -> callback.onFailure(new ErrorResponse(IResponse.ResponseType.Version, throwable)));
    }

    /**
     * 获取数字内容的列表
     *
     * @param order   number
     * @param orderBy number
     * @return Subscription
     */
    @Override
    public Subscription getNumberList(String order, String orderBy) {
        // The cache getter and saver go in with the HTTP request.
        return getAsyncObservableWithCache(() -> cache.getMainPage(), o -> cache.saveMainPage(o), httpAPI.getNumberList(order, orderBy, null, null, null, null).map(BaseResponse::unwrap))
                .subscribe(mList -> callback.onSuccess(new ShuduNumberList(mList)),
                        throwable -> callback.onFailure(new ErrorResponse(IResponse.ResponseType.NumberList, throwable)));
    }

    @Override
    public Subscription getAdsImage() {
        // Reads the stored ad from cache on the io scheduler and hands it to callback.showAds on
        // the main thread, not to onSuccess.
        return Observable.create(new Observable.OnSubscribe<AdsEntity>() {
            @Override
            public void call(Subscriber<? super AdsEntity> subscriber) {
                // Emits exactly the one value cache.getAds returns; this path never calls
                // onFailure.
                subscriber.onNext(cache.getAds());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adsEntity -> callback.showAds(adsEntity));
    }
}
