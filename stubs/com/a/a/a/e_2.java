// Stand-in for Algolia's Query (obfuscated com.a.a.a.e_2): the text, page and filters of a search.
package com.a.a.a;

/**
 * The parameters of one search; pages count from 0, as the service counts them.
 */
public class e_2 {

    String query = "";

    int page;

    String filters = "";

    /** setQuery(query). */
    public e_2 b(String query) {
        this.query = query;
        return this;
    }

    /** setPage(page). */
    public e_2 a(int page) {
        this.page = page;
        return this;
    }

    /** setFilters(filters). */
    public e_2 a(String filters) {
        this.filters = filters;
        return this;
    }
}
