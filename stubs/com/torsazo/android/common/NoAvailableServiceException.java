// Stand-in for the wear API's "no wear service available" exception.
package com.torsazo.android.common;

/**
 * Thrown by TorsazoApiManager.adaptService(Context) when no wear service can be used.
 */
public class NoAvailableServiceException extends Exception {
}
