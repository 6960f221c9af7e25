package com.renmerel.android.data;

import com.renmerel.android.exception.HttpServiceException;

import org.json.JSONObject;

public class AlgoliaHelper {

    private com.a.a.a.d_2 index;

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final AlgoliaHelper INSTANCE = new AlgoliaHelper();
    }

    private AlgoliaHelper() {
        com.a.a.a.b_2 client = new com.a.a.a.b_2("YOUR_ALGOLIA_APP_ID", "YOUR_ALGOLIA_API_KEY");
        index = client.a("prod_ifanrcom");

    }

    public static AlgoliaHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public JSONObject query(final String query, final int page) throws HttpServiceException {
        // Every search is restricted by the post type filter; the service counts pages from 0, the
        // app from 1.
        String filterString = getPostType();
        com.a.a.a.e_2 q = new com.a.a.a.e_2();
        q.b(query);
        q.a(page - 1);
        q.a(filterString);
        try {
            return index.a(q);
        } catch (com.a.a.a.a_2 e) {
            // Only the message of the library exception is carried into HttpServiceException.
            throw new HttpServiceException(e.getMessage());
        }
    }

    private String getPostType() {
        return "post_type:data";
    }
}
