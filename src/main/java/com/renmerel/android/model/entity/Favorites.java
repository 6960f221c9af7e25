/*
 * Realm-stored favourite. Reading it back through ShuduNumberItem.toObject yields null when the
 * stored text does not parse as an item.
 */
package com.renmerel.android.model.entity;

import io.realm.RealmObject;

/**
 * 收藏的数独条目：id是条目ID，number是条目的JSON
 */

public class Favorites extends RealmObject {

    private int id;
    private String number;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
