/*
 * Keeps favorite items in Realm as Favorites rows, each holding the item's id and its JSON form.
 * Every method except containsId uses the Realm given to the constructor; containsId opens and
 * closes its own Realm by name.
 */
package com.renmerel.android.data;

import com.renmerel.android.application.ShuduApplication;
import com.renmerel.android.exception.DaoException;
import com.renmerel.android.exception.ErrorLogAction;
import com.renmerel.android.model.adapter.RealmListProxy;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.entity.Favorites;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmIOException;

import java.util.ArrayList;
import java.util.List;

public class RealmDaoImpl implements ContentService {

    private Realm realm;

    public RealmDaoImpl(Realm realm) {
        this.realm = realm;
    }

    @Override
    public void add(final ShuduNumberItem contents) {
        Favorites favorites = new Favorites();
        favorites.setId(contents.getID());
        // An item whose toJson() is null is not stored at all, not even its id.
        if (contents.toJson() != null) {
            favorites.setNumber(contents.toJson());
            realm.executeTransaction(AddFavoriteTransaction.create(favorites));
        }
    }

    /**
     * Realm's copyToRealm needs an open write transaction; here it is reached from
     * AddFavoriteTransaction.execute inside executeTransaction.
     */
    static void copyToRealm(Favorites favorites, Realm realm) {
        realm.copyToRealm(favorites);
    }

    @Override
    public void remove(final ShuduNumberItem item) {
        this.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only the first row with the item's id is removed. When no row exists, the
                // DaoException makes executeTransaction cancel the write and rethrow it to the
                // caller.
                Favorites favorites = realm.where(Favorites.class).equalTo("id", item.getID()).findFirst();
                if (favorites == null) {
                    throw new DaoException("no favorites");
                }
                favorites.removeFromRealm();
            }
        });
    }

    @Override
    public List<ShuduNumberItem> getAll() throws RuntimeException {
        List<ShuduNumberItem> result = new ArrayList<>();
        // IllegalStateException and Realm's own exceptions pass through unchanged. Any other
        // Exception or Error becomes a DaoException that carries only the message.
        try {
            RealmResults results = realm.where(Favorites.class).findAll();
            return results == null ? null : new RealmListProxy(results);
        } catch (IllegalStateException e) {
            throw e;
        } catch (RealmIOException e) {
            throw e;
        } catch (RealmException e) {
            throw e;
        } catch (Exception e) {
            throw new DaoException(e.getMessage());
        } catch (Error e) {
            throw new DaoException(e.getMessage());
        }
    }

    @Override
    public boolean contains(ShuduNumberItem item) {
        Long result = 0L;
        try {
            // A count that fails with UnsupportedOperationException is logged and treated as zero,
            // so contains returns false.
            result = realm.where(Favorites.class).equalTo("id", item.getID()).count();
        } catch (UnsupportedOperationException e) {
            ErrorLogAction.getInstance().logError(e);
        }

        return result > 0;
    }

    @Override
    public boolean containsId(int id) {
        Long result = 0L;
        // Opens a separate Realm from a fresh configuration instead of using the field. The
        // finally block closes it even when the count throws.
        Realm realm = Realm.getInstance(
                new RealmConfiguration.Builder(ShuduApplication.getAppContext()).name("shuduDao.realm").build());
        try {
            result = realm.where(Favorites.class).equalTo("id", id).count();
        } catch (UnsupportedOperationException e) {
            ErrorLogAction.getInstance().logError(e);
        } finally {
            realm.close();
        }
        return result > 0;
    }
}
