// Stand-in for UMeng's MobclickAgent: reports nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Static no-op analytics agent.
 */
public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    /** Some SDK switch; its name does not say which. */
    public static void a(boolean enabled) {
    }

    /** Some SDK switch; its name does not say which. */
    public static void b(boolean enabled) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
