// Stand-in for Algolia's Client (obfuscated com.a.a.a.b_2): holds the credentials and opens indices.
package com.a.a.a;

/**
 * The search client of one application. Its indices ask the stand-in server.
 */
public class b_2 {

    final String applicationId;

    final String apiKey;

    public b_2(String applicationId, String apiKey) {
        this.applicationId = applicationId;
        this.apiKey = apiKey;
    }

    /** initIndex(indexName). */
    public d_2 a(String indexName) {
        return new d_2(this, indexName);
    }
}
