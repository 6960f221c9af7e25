// Stand-in for the wear API manager (obfuscated `b_2`; the watch's MyApplication called it `b`):
// adaptService has nothing to adapt; the one back end is the link in this process.
package com.torsazo.android.common;

import android.content.Context;

/**
 * Singleton manager; adapting never fails, as the link (com.torsazo.android.wearable) is always
 * there.
 */
public class b_2 {

    /**
     * The service back ends the manager can pick.
     */
    public enum Group {
        IN_PROCESS
    }

    private static b_2 instance;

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
    }

    /**
     * getGroup(): the back end picked.
     */
    public Group b() {
        return Group.IN_PROCESS;
    }
}
