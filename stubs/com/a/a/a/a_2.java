// Stand-in for Algolia's AlgoliaException (obfuscated com.a.a.a.a_2): a search request failed.
package com.a.a.a;

/**
 * Thrown when the search server cannot be reached or does not answer with results.
 */
public class a_2 extends Exception {

    public a_2(String message) {
        super(message);
    }
}
