/*
 * Implements CacheAPI on an ACache. Paged lists are stored under cacheKey(key, page) with a time
 * limit, while the main page and ads use fixed keys without one. Reads cast whatever object is
 * stored, so each key must only hold the type its getter expects.
 */
package com.renmerel.android.data;

import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.dao.AdsEntity;

import java.io.Serializable;
import java.util.List;

import org.afinal.simplecache.ACache;

public class CacheDaoImpl implements CacheAPI {

    private ACache cache;

    public CacheDaoImpl(ACache cache) {
        this.cache = cache;
    }

    @Override
    public void savePage(String key, int page, List<ShuduNumberItem> items) {
        String pageKey = cacheKey(key, page);
        // A null list is ignored rather than stored, so the previous entry under that key stays in
        // place; saveMainPage does the same.
        if (items != null) {
            // Page entries are kept for 604800 seconds (seven days), while the main page and ads
            // are kept until removed.
            cache.put(pageKey, (Serializable) items, 604800);
        }
    }

    @Override
    public List<ShuduNumberItem> getPage(String key, int page) {
        String pageKey = cacheKey(key, page);
        return (List) cache.getAsObject(pageKey);
    }

    @Override
    public void saveMainPage(List<ShuduNumberItem> items) {
        if (items != null) {
            cache.put(HOME_KEY, (Serializable) items);
        }
    }

    @Override
    public List<ShuduNumberItem> getMainPage() {
        return (List) cache.getAsObject(HOME_KEY);
    }

    @Override
    public void saveAds(AdsEntity entity) {
        cache.put(ADS_KEY, entity);
    }

    @Override
    public AdsEntity getAds() {
        return (AdsEntity) cache.getAsObject(ADS_KEY);
    }

    @Override
    public void clearAds() {
        cache.remove(ADS_KEY);
    }
}
