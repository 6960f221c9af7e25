package com.renmerel.android.data;

import com.renmerel.android.application.ShuduApplication;
import com.renmerel.android.exception.DaoException;
import com.renmerel.android.exception.ErrorLogAction;
import com.renmerel.android.model.adapter.RealmListProxy;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.entity.Favorites;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmIOException;
import io.realm.k;

import java.util.ArrayList;
import java.util.List;

public class RealmDaoImpl implements ContentService {

    private io.realm.d_2 realm;

    public RealmDaoImpl(io.realm.d_2 realm) {
        this.realm = realm;
    }

    @Override
    public void add(final ShuduNumberItem contents) {
        Favorites favorites = new Favorites();
        favorites.setId(contents.getID());
        // Items whose toJson() returns null are not stored, and no transaction is started for
        // them.
        if (contents.toJson() != null) {
            favorites.setNumber(contents.toJson());
            realm.a(AddFavoriteTransaction.create(favorites));
        }
    }

    /**
     * Called by AddFavoriteTransaction inside the transaction it runs.
     */
    static void copyToRealm(Favorites favorites, io.realm.d_2 realm) {
        realm.a(favorites);
    }

    @Override
    public void remove(final ShuduNumberItem item) {
        this.realm.a(new io.realm.d_2.a_2() {
            @Override
            public void a(io.realm.d_2 realm) {
                // Removing a favorite that does not exist throws DaoException from inside the
                // transaction.
                Favorites favorites = realm.b(Favorites.class).a("id", item.getID()).c();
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
        try {
            k results = realm.b(Favorites.class).b();
            // Returns null when the query gives null; otherwise returns a proxy over the query
            // results.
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
            result = realm.b(Favorites.class).a("id", item.getID()).a();
        } catch (UnsupportedOperationException e) {
            ErrorLogAction.getInstance().logError(e);
        }

        return result > 0;
    }

    @Override
    public boolean containsId(int id) {
        Long result = 0L;
        // Opens its own instance of the named realm, not the injected one. The finally block
        // always closes it, even when the count fails.
        io.realm.d_2 realm = io.realm.d_2.f(
                new io.realm.g.a_2(ShuduApplication.getAppContext()).a("shuduDao.realm").a());
        try {
            result = realm.b(Favorites.class).a("id", id).a();
        } catch (UnsupportedOperationException e) {
            ErrorLogAction.getInstance().logError(e);
        } finally {
            realm.close();
        }
        return result > 0;
    }
}
