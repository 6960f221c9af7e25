/*
 * A single shared search client that runs paged, filtered queries against one index and returns
 * the raw JSON result. The index is opened once, in the private constructor, when getInstance
 * first loads SingletonHolder; query reuses it afterwards.
 */
package com.renmerel.android.data;

import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.Client;
import com.algolia.search.saas.Index;
import com.algolia.search.saas.Query;
import com.renmerel.android.exception.HttpServiceException;

import org.json.JSONObject;

public class AlgoliaHelper {

    private Index index;

    private static class SingletonHolder {
        private static final AlgoliaHelper INSTANCE = new AlgoliaHelper();
    }

    private AlgoliaHelper() {
        Client client = new Client("YOUR_ALGOLIA_APP_ID", "YOUR_ALGOLIA_API_KEY");
        index = client.initIndex("prod_ifanrcom");

    }

    public static AlgoliaHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public JSONObject query(final String query, final int page) throws HttpServiceException {
        // Every search is restricted by the post type filter; the service counts pages from 0, the
        // app from 1.
        String filterString = getPostType();
        Query q = new Query();
        q.setQuery(query);
        q.setPage(page - 1);
        q.setFilters(filterString);
        try {
            return index.search(q);
        } catch (AlgoliaException e) {
            // Search failures reach callers as HttpServiceException carrying only the message; the
            // original exception and its stack are dropped.
            throw new HttpServiceException(e.getMessage());
        }
    }

    private String getPostType() {
        return "post_type:data";
    }
}
