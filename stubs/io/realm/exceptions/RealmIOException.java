// Stand-in for Realm's io.realm.exceptions.RealmIOException: the database file cannot be read or written.
package io.realm.exceptions;

/**
 * Thrown by the Realm stand-in when its file cannot be read or written.
 */
public class RealmIOException extends RuntimeException {

    public RealmIOException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}
