// Stand-in for the wear API manager, phone side (obfuscated `b_2`): adaptService only records the context.
package com.torsazo.android.common;

import android.content.Context;

/**
 * Singleton manager; the watch link is not part of this stand-in, so adapting never fails.
 */
public class b_2 {

    private static b_2 instance;

    private Context context;

    public static synchronized b_2 a() {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    /**
     * adaptService(context).
     */
    public void c(Context context) throws c_2 {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
