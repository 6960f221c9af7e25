// Stand-in for LeanCloud's AVAnalytics: reports nothing.
package com.avos.avoscloud;

import android.content.Intent;

public class AVAnalytics {

    public static void trackAppOpened(Intent intent) {
    }
}
