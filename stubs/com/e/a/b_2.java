// Stand-in for UMeng's MobclickAgent (obfuscated `com.e.a.b_2`): keeps the settings and the resumed page, reports nothing.
package com.e.a;

import android.app.Activity;
import android.content.Context;

/**
 * Static no-op analytics agent that keeps what it is told.
 */
public class b_2 {

    /**
     * MobclickAgent.EScenarioType.
     */
    public enum a_2 {
        E_UM_NORMAL
    }

    private static a_2 scenarioType;

    /** The value given to a(boolean); which SDK switch it is, the obfuscated name does not say. */
    private static boolean switchA;

    /** The value given to b(boolean); which SDK switch it is, the obfuscated name does not say. */
    private static boolean switchB;

    /** Class name of the activity between onResume and onPause, else null. */
    private static String resumedPage;

    /**
     * setScenarioType(context, type).
     */
    public static void a(Context context, a_2 type) {
        scenarioType = type;
    }

    public static void a(boolean enabled) {
        switchA = enabled;
    }

    public static void b(boolean enabled) {
        switchB = enabled;
    }

    /**
     * onResume(activity).
     */
    public static void b(Activity activity) {
        resumedPage = activity.getClass().getName();
    }

    /**
     * onPause(activity).
     */
    public static void a(Activity activity) {
        resumedPage = null;
    }

    public static a_2 getScenarioType() {
        return scenarioType;
    }

    public static boolean getSwitchA() {
        return switchA;
    }

    public static boolean getSwitchB() {
        return switchB;
    }

    public static String getResumedPage() {
        return resumedPage;
    }
}
