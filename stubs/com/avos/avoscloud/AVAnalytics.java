// Stand-in for LeanCloud's AVAnalytics: records the intents of tracked app openings, reports nothing.
package com.avos.avoscloud;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps every intent passed to trackAppOpened, in call order.
 */
public class AVAnalytics {

    private static final List<Intent> openedIntents = Collections.synchronizedList(new ArrayList<Intent>());

    public static void trackAppOpened(Intent intent) {
        openedIntents.add(intent);
    }

    /**
     * The intents tracked so far (a read-only view).
     */
    public static List<Intent> getOpenedIntents() {
        return Collections.unmodifiableList(openedIntents);
    }
}
