package com.renmerel.android.model.entity;

/**
 * 数据库缓存实体，ICacheAdapter在模型与它之间转换
 */

public class RealmCache {
}
