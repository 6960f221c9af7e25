// Stand-in for UMeng's MobclickAgent (obfuscated `com.e.a.b_2`): reports nothing.
package com.e.a;

import android.app.Activity;
import android.content.Context;

/**
 * Static no-op analytics agent.
 */
public class b_2 {

    /**
     * MobclickAgent.EScenarioType.
     */
    public enum a_2 {
        E_UM_NORMAL
    }

    /**
     * setScenarioType(context, type).
     */
    public static void a(Context context, a_2 type) {
    }

    /** Some SDK switch; the obfuscated name does not say which. */
    public static void a(boolean enabled) {
    }

    /** Some SDK switch; the obfuscated name does not say which. */
    public static void b(boolean enabled) {
    }

    /**
     * onResume(activity).
     */
    public static void b(Activity activity) {
    }

    /**
     * onPause(activity).
     */
    public static void a(Activity activity) {
    }
}
