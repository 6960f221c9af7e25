package com.renmerel.android.data;

import com.renmerel.android.model.entity.Favorites;

/**
 * Holds only the Favorites to copy, so the transaction keeps no reference to the DAO.
 */
final class AddFavoriteTransaction implements io.realm.d_2.a_2 {

    private final Favorites favorites;

    private AddFavoriteTransaction(Favorites favorites) {
        this.favorites = favorites;
    }

    public static io.realm.d_2.a_2 create(Favorites favorites) {
        return new AddFavoriteTransaction(favorites);
    }

    @Override
    public void a(io.realm.d_2 realm) {
        RealmDaoImpl.copyToRealm(favorites, realm);
    }
}
