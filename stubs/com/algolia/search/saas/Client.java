// Stand-in for Algolia's Client: holds the credentials and opens indices.
package com.algolia.search.saas;

/**
 * The search client of one application. Its indices ask the stand-in server.
 */
public class Client {

    final String applicationId;

    final String apiKey;

    public Client(String applicationId, String apiKey) {
        this.applicationId = applicationId;
        this.apiKey = apiKey;
    }

    public Index initIndex(String indexName) {
        return new Index(this, indexName);
    }
}
