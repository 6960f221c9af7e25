/*
 * A Realm transaction that stores one Favorites object. execute hands it to
 * RealmDaoImpl.copyToRealm, so it has to run through executeTransaction, as RealmDaoImpl.add does.
 */
package com.renmerel.android.data;

import com.renmerel.android.model.entity.Favorites;

import io.realm.Realm;

final class AddFavoriteTransaction implements Realm.Transaction {

    private final Favorites favorites;

    private AddFavoriteTransaction(Favorites favorites) {
        this.favorites = favorites;
    }

    public static Realm.Transaction create(Favorites favorites) {
        return new AddFavoriteTransaction(favorites);
    }

    @Override
    public void execute(Realm realm) {
        RealmDaoImpl.copyToRealm(favorites, realm);
    }
}
