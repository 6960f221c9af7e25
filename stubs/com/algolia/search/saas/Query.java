// Stand-in for Algolia's Query: the text, page and filters of a search.
package com.algolia.search.saas;

/**
 * The parameters of one search; pages count from 0, as the service counts them.
 */
public class Query {

    String query = "";

    int page;

    String filters = "";

    public Query setQuery(String query) {
        this.query = query;
        return this;
    }

    public Query setPage(int page) {
        this.page = page;
        return this;
    }

    public Query setFilters(String filters) {
        this.filters = filters;
        return this;
    }
}
