/*
 * Defines two-way conversion between a model type and its stored RealmCache entity.
 */
package com.renmerel.android.model.adapter;

import com.renmerel.android.model.entity.RealmCache;

/**
 * 缓存适配器
 */

public interface ICacheAdapter<T> {
    public RealmCache ModelToCache(T model);

    public T CacheToModel(RealmCache cache);
}
