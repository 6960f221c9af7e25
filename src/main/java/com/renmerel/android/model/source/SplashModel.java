package com.renmerel.android.model.source;

import com.renmerel.android.application.ShuduApplication;
import com.renmerel.android.contract.SplashContract;
import com.renmerel.android.util.CommonUtil;
import com.renmerel.android.model.bean.AdsBean;
import com.renmerel.android.model.bean.IResponse;
import com.renmerel.android.model.bean.ShuduNumberList;
import com.renmerel.android.model.dao.AdsEntity;
import com.renmerel.android.model.entity.ErrorResponse;

import e.a.b.a_2;
import e.b_2;
import e.h.d_2;
import e.h_2;
import e.i_2;

import java.util.List;

/**
 * 开屏页面Model类
 *
 */
public class SplashModel extends BaseModel implements SplashContract.SplashModel2 {

    /**
     * Every result and failure goes through this callback, and each request tags its failures with
     * its own ResponseType so the receiver can tell which request failed.
     */
    private SplashContract.SplashCallback callback;


    public SplashModel(SplashContract.SplashCallback callback) {
        this.callback = callback;
    }

    /**
     * Ads are looked up by the image folder derived from filePath, not by filePath itself.
     */
    public i_2 getAds(String filePath) {
        return ShuduApplication.getAppComponent().getDaoAPI()
                .loadAds(CommonUtil.getImageFolder(filePath))
                .c()
                .b(d_2.d())
                .a(a_2.a())
                .a(ads -> callback.onSuccess(new AdsBean(ads)),
                        throwable -> callback.onFailure(new ErrorResponse(IResponse.ResponseType.Ads, throwable)));
    }

    @Override
    public i_2 getVersion(String channel) {
        return getAsyncObservable(httpAPI.getVersion(channel).c())
                .a(response -> callback.onSuccess(response),
                        throwable -> callback.onFailure(new ErrorResponse(IResponse.ResponseType.Version, throwable)));
    }

    /**
     * 获取数字内容的列表
     *
     * @param from number
     * @param to   number
     * @return Subscription
     */
    @Override
    public i_2 getNumberList(String from, String to) {
        // The cache getter and saver go in with the HTTP request; the saver casts the received
        // object to a raw List, so it must be a List.
        return getAsyncObservableWithCache(() -> cache.getNumberList(), o -> cache.saveNumberList((List) o), httpAPI.getNumberList(from, to, null, null, null, null).c())
                .a(mList -> callback.onSuccess(new ShuduNumberList(mList)),
                        throwable -> callback.onFailure(new ErrorResponse(IResponse.ResponseType.NumberList, throwable)));
    }

    @Override
    public i_2 getAdsImage() {
        return b_2.a(new b_2.b_3<AdsEntity>() {
            @Override
            public void call(h_2<? super AdsEntity> subscriber) {
                // Emits exactly the one value cache.getAdsEntity returns; this path never calls
                // onFailure.
                subscriber.a_(cache.getAdsEntity());
            }
        })
                .b(d_2.d())
                .a(a_2.a())
                .b(adsEntity -> callback.showAds(adsEntity));
    }
}
