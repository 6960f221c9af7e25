// Stand-in for the wear API's Api token (the type of Wearable.API; the callers never name it).
package com.torsazo.android.common.api;

/**
 * An API a client is built with.
 */
public final class Api {
}
