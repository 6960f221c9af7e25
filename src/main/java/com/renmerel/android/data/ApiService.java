package com.renmerel.android.data;

import com.renmerel.android.model.bean.AdsItem;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Relative paths resolve against the Retrofit base URL; getAdsByAction substitutes action into the
 * path.
 */
public interface ApiService {
    /**
     * 获取首页广告
     */
    @GET("ANDROID/shudu/top/")
    Observable<List<AdsItem>> getTopAds();

    /**
     * 根据 action 路径获取广告
     * The action holds slashes, so it goes into the path unencoded.
     */
    @GET("{action}")
    Observable<List<AdsItem>> getAdsByAction(@Path(value = "action", encoded = true) String action);
}
