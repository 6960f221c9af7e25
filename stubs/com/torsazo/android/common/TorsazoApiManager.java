// Stand-in for the wear API manager: adaptService has nothing to adapt; the one back end is the
// link in this process.
package com.torsazo.android.common;

import android.content.Context;

/**
 * Singleton manager; adapting never fails, as the link (com.torsazo.android.wearable) is always
 * there.
 */
public class TorsazoApiManager {

    /**
     * The service back ends the manager can pick.
     */
    public enum Group {
        IN_PROCESS
    }

    private static TorsazoApiManager instance;

    public static synchronized TorsazoApiManager getInstance() {
        if (instance == null) {
            instance = new TorsazoApiManager();
        }
        return instance;
    }

    /**
     * Picks the wear service back end for the context.
     */
    public void adaptService(Context context) throws NoAvailableServiceException {
    }

    /**
     * The back end picked.
     */
    public Group getGroup() {
        return Group.IN_PROCESS;
    }
}
