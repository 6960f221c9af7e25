// Stand-in for Realm's io.realm.exceptions.RealmException: an unchecked error of the database.
package io.realm.exceptions;

/**
 * Thrown by the Realm stand-in when the database cannot do what was asked.
 */
public class RealmException extends RuntimeException {

    public RealmException(String detailMessage) {
        super(detailMessage);
    }

    public RealmException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}
