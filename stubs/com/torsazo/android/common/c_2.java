// Stand-in for the wear API's "no wear service available" exception (obfuscated `c_2`; the watch called it `c`).
package com.torsazo.android.common;

/**
 * Thrown by b_2.c(Context) when no wear service can be used.
 */
public class c_2 extends Exception {
}
