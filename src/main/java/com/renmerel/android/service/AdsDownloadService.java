/*
 * Keeps one cached splash ad in step with the server. onHandleIntent asks ApiService for the ads
 * of the "splash" action, and the list or error comes back through AdsListSubscriber and
 * AdsErrorSubscriber into handleAdsList and handleError. Only the first ad is compared with the
 * entry held by CacheAPI. An empty list clears the cache, a new image is fetched by Picasso before
 * it is saved, and a changed duration or target link is written straight back.
 */
package com.renmerel.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.renmerel.android.application.ShuduApplication;
import com.renmerel.android.data.ApiService;
import com.renmerel.android.data.CacheAPI;
import com.renmerel.android.exception.ErrorLogAction;
import com.renmerel.android.model.bean.AdsItem;
import com.renmerel.android.model.dao.AdsEntity;
import com.renmerel.android.util.CommonUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import rx.schedulers.Schedulers;

import java.util.List;

public class AdsDownloadService extends IntentService {

    private CacheAPI adsDao;
    private ApiService adsApi;

    public AdsDownloadService() {
        super("ads_download_service");
    }

    public AdsDownloadService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both services come from the application component, so that component must exist before
        // this service is created; a null component makes initServices throw.
        initServices();
    }

    private void initServices() {
        adsApi = ShuduApplication.getAppComponent().getApiService();
        adsDao = ShuduApplication.getAppComponent().getCacheApi();
    }


    public void loadAds(String action) {
        String ads = CommonUtil.getImageFolder(action);
        // Both schedulers are immediate, so no thread switch is asked for and the subscribers run
        // on whatever thread the source emits on.
        adsApi.getAdsByAction(ads)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.immediate())
                .subscribe(AdsListSubscriber.create(this), AdsErrorSubscriber.create(this));
    }


    /**
     * Errors are only logged; the cached ad is left as it was.
     */
    void handleError(Throwable throwable) {
        ErrorLogAction.getInstance().logError(throwable);
    }

    void handleAdsList(List<AdsItem> adsItemList) {
        // A null list changes nothing. An empty list means no ad is on offer, so the cached one is
        // dropped.
        if (adsItemList == null) return;

        if (adsItemList.size() == 0) {
            adsDao.clearAds();
            return;
        }

        // Only the first ad is used; any others in the list are ignored.
        AdsItem adsItem = adsItemList.get(0);
        cacheAd(adsItem);

    }

    /**
     * The item's weight is stored as the entity's duration, and a target link is taken only for
     * type "url". Example: cached image A with duration 3 and an item with image A and weight 5
     * saves duration 5, plus the item's link if its type is "url".
     */
    private void cacheAd(AdsItem adsItem) {
        AdsEntity adsEntity = adsDao.getAds();
        // A new image is downloaded whole; otherwise a changed duration is saved together with the
        // link, and a changed link alone is saved too.
        if (adsEntity == null) {
            downloadAd(adsItem);
        } else if (!TextUtils.equals(adsEntity.getImageUrl(), adsItem.getImageLink())) {
            downloadAd(adsItem);
        } else if (adsEntity.getDuration() != adsItem.getWeight()) {
            adsEntity.setDuration(adsItem.getWeight());
            if (TextUtils.equals(adsItem.getType(), "url")) {
                adsEntity.setTargetUrl(adsItem.getLink());
            }
            adsDao.saveAds(adsEntity);
        } else if (TextUtils.equals(adsItem.getType(), "url") && !TextUtils.equals(adsEntity.getTargetUrl(), adsItem.getLink())) {
            adsEntity.setTargetUrl(adsItem.getLink());
            adsDao.saveAds(adsEntity);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent's contents are not read; every start request loads the "splash" ads.
        String adsName = "splash";
        loadAds(adsName);
    }

    /**
     * fetch() downloads the image into Picasso's cache without showing it. On error nothing is
     * saved, so the cached entry still differs from the item and the next run downloads again.
     */
    private void downloadAd(AdsItem adsItem) {
        Picasso.with(this)
                .load(adsItem.getImageLink())
                .fetch(new Callback() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onSuccess() {
                        // The entry is written only here in onSuccess(), so the old cached ad stays
                        // until the image is fetched.
                        AdsEntity adsEntity = new AdsEntity();
                        adsEntity.setImageUrl(adsItem.getImageLink());
                        adsEntity.setDuration(adsItem.getWeight());
                        if (TextUtils.equals(adsItem.getType(), "url"))
                            adsEntity.setTargetUrl(adsItem.getLink());
                        adsDao.saveAds(adsEntity);
                    }
                });
    }
}
