// Stand-in for Realm's io.realm.RealmObject: the base of stored classes; a stored copy knows its Realm.
package io.realm;

import java.io.Serializable;

/**
 * Base class of the classes a Realm keeps. Subclasses are saved with Java serialization, so their
 * fields must be serializable. The copies a Realm returns are bound to its store; objects made
 * with new are not, until copied in with copyToRealm.
 */
public abstract class RealmObject implements Serializable {

    /** The store this object lives in; null for an object not kept by a Realm. */
    transient Realm.Store realmStore;

    /**
     * Removes this object from the Realm it belongs to.
     */
    public void removeFromRealm() {
        if (realmStore == null) {
            throw new IllegalStateException("This object is not kept by a Realm.");
        }
        realmStore.remove(this);
        realmStore = null;
    }
}
