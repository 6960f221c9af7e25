// Stand-in for Realm's io.realm.RealmResults (obfuscated k): the live results of a query.
package io.realm;

import java.util.AbstractList;

/**
 * The objects a query finds. Like Realm's results they are live: every access runs the query
 * again, so changes made since show. Removing needs a transaction.
 */
public class k<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;

    k(RealmQuery<E> query) {
        this.query = query;
    }

    /** get(location). */
    public E a(int location) {
        return query.matches().get(location);
    }

    /** remove(location): removes the object from the Realm. */
    public E b(int location) {
        E object = a(location);
        object.removeFromRealm();
        return object;
    }

    @Override
    public E get(int location) {
        return a(location);
    }

    @Override
    public E remove(int location) {
        return b(location);
    }

    @Override
    public int size() {
        return query.matches().size();
    }
}
