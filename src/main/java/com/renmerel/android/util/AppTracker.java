/*
 * Hooks MobclickAgent analytics into every activity by registering one lifecycle-callback instance
 * with the Application, so each resume and pause is reported without code in the activities
 * themselves. init must run before activity tracking can happen, and a static flag makes any later
 * call do nothing. GaTracker is a separate sender that takes the shared Google Analytics Tracker
 * from the application and posts category/action, optionally with a label, events.
 */
package com.renmerel.android.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.renmerel.android.application.ShuduApplication;
import com.umeng.analytics.MobclickAgent;

public class AppTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Set once init has registered the callbacks. It keeps the same instance from being registered
     * twice, which would report each resume and pause twice.
     */
    private static boolean initialized = false;

    private static AppTracker instance;

    private AppTracker() {

    }

    public static AppTracker getInstance() {

        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {

            synchronized (AppTracker.class) {

                if (instance == null) {

                    instance = new AppTracker();
                }
            }
        }

        return instance;
    }

    public static void init(Application app) {

        if (!initialized) {

            MobclickAgent.setScenarioType(app, MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.b(false);
            MobclickAgent.a(false);
            // Registering the singleton ties all activities to the one shared instance that init
            // configured.
            app.registerActivityLifecycleCallbacks(getInstance());

            initialized = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

        // onResume here and onPause below stay paired for each activity. The other lifecycle
        // events are not reported.
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

        MobclickAgent.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * 创建一个新的 tracker 用于事件统计
     *
     * @return tracker 实例
     */
    public static GaTracker createTracker() {

        return new GaTracker();
    }

    public static class GaTracker{

        private Tracker tracker;

        public GaTracker() {

            // The cast requires the application context to be a ShuduApplication. The Tracker is
            // fetched once per GaTracker and reused for every event it sends.
            this.tracker = ((ShuduApplication) ShuduApplication
                    .getAppContext()).getTracker();
        }

        /**
         * category / action
         *
         * @param category 事件类别
         * @param action 事件行为
         */
        public void sendEvent(String category, String action) {

            tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(category)
                            .setAction(action)
                            .build()
            );

            // Only this log line is limited to debug builds; the hit itself is sent in every
            // build.
            LogUtil.logDebug("StatisticUtil", "GA:event=>" + category + "/" + action);
        }

        /**
         * category / action / label
         *
         * @param category 事件类别
         * @param action 事件行为
         * @param label 附加分类
         */
        public void sendEventWithLabel(String category, String action, String label) {

            tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(category)
                            .setAction(action)
                            .setLabel(label)
                            .build()
            );

            LogUtil.logDebug("StatisticUtil", "GA:event=>" + category + "/" + action + "/" + label);
        }
    }
}
