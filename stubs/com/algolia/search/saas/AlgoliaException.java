// Stand-in for Algolia's AlgoliaException: a search request failed.
package com.algolia.search.saas;

/**
 * Thrown when the search server cannot be reached or does not answer with results.
 */
public class AlgoliaException extends Exception {

    public AlgoliaException(String message) {
        super(message);
    }
}
