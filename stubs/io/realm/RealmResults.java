// Stand-in for Realm's io.realm.RealmResults: the live results of a query.
package io.realm;

import java.util.AbstractList;

/**
 * The objects a query finds. Like Realm's results they are live: every access runs the query
 * again, so changes made since show. Removing needs a transaction.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int location) {
        return query.matches().get(location);
    }

    /** Removes the object from the Realm. */
    @Override
    public E remove(int location) {
        E object = get(location);
        object.removeFromRealm();
        return object;
    }

    @Override
    public int size() {
        return query.matches().size();
    }
}
