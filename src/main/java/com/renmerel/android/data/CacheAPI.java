/*
 * Contract for caching page lists and ads under string keys. cacheKey joins a key and a page with
 * a dash, so cacheKey(HOME_KEY, 3) gives "main_page_cache-3".
 */
package com.renmerel.android.data;

import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.dao.AdsEntity;

import java.util.List;

public interface CacheAPI {

    String ADS_KEY = "ads_cache";

    String HOME_KEY = "main_page_cache";

    void savePage(String key, int page, List<ShuduNumberItem> items);

    default String cacheKey(String key, int page) {
        return key + "-" + page;
    }

    List<ShuduNumberItem> getPage(String key, int page);

    void saveMainPage(List<ShuduNumberItem> items);

    List<ShuduNumberItem> getMainPage();

    void saveAds(AdsEntity entity);

    AdsEntity getAds();

    void clearAds();
}
