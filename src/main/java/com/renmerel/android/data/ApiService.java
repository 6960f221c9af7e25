package com.renmerel.android.data;

import com.renmerel.android.model.bean.AdsItem;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Relative paths resolve against the Retrofit base URL; getAdsByAction substitutes action into the
 * path.
 */
public interface ApiService {
    /**
     * 获取首页广告
     */
    @GET("ANDROID/shudu/top/")
    e.b_2<List<AdsItem>> getTopAds();

    /**
     * 根据 action 路径获取广告
     */
    @GET("{action}")
    e.b_2<List<AdsItem>> getAdsByAction(@Path("action") String action);
}
