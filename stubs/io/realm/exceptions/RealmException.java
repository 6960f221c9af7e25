// Stand-in for Realm's io.realm.exceptions.RealmException: an unchecked error of the database.
package io.realm.exceptions;

/**
 * Caught by the app; the Realm stand-in never throws it.
 */
public class RealmException extends RuntimeException {
}
