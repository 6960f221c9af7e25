/*
 * Robolectric tests of two flows against the server that AppTestSupport.ServerRule provides. The
 * ad tests run AdsDownloadService until its result reaches the CacheAPI, then compare it with the
 * first entry of the server's splash list. One of them then drives SplashActivity through its
 * image, tap, wait and hand-off to MainActivity. The push tests deliver messages on the push
 * action, then check the notifications posted and which activity each one's content intent opens,
 * with ActivityManager's process list faked to steer that choice.
 */
package com.renmerel.android;

import static com.renmerel.android.AppTestSupport.idle;
import static com.renmerel.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import com.avos.avoscloud.PushService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmerel.android.application.ShuduApplication;
import com.renmerel.android.data.CacheAPI;
import com.renmerel.android.model.dao.AdsEntity;
import com.renmerel.android.service.AdsDownloadService;
import com.renmerel.android.view.activity.BrowserActivity;
import com.renmerel.android.view.activity.MainActivity;
import com.renmerel.android.view.activity.NumberDetailActivity;
import com.renmerel.android.view.activity.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The splash ad the download service caches, and push messages as notifications. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndPushTest {

    private static final String PUSH_ACTION = "com.avos.UPDATE_STATUS";

    @Rule
    public final AppTestSupport.ServerRule server = new AppTestSupport.ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the main looper. Tests drain it with idle and read its next scheduled task time to
     * see whether a delayed task is pending.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    /**
     * Runs the ad download service for the intent the splash starts it with, until the condition
     * holds; the looper's clock moves on, as the image loader's batching waits on it.
     */
    private void runAdsService(BooleanSupplier done) {
        // startCommand(0, 1) means no flags and start id 1, as for a service's first start.
        Robolectric.buildService(AdsDownloadService.class, new Intent(app, AdsDownloadService.class))
                .create().startCommand(0, 1);
        AppTestSupport.waitForAdvancing(done);
    }

    private static CacheAPI cache() {
        return ShuduApplication.getAppComponent().getCacheApi();
    }

    /** The splash ad the server lists first. */
    private JsonObject serverAd() throws Exception {
        return JsonParser.parseString(AppTestSupport.get(server, "ANDROID/shudu/splash/"))
                .getAsJsonArray().get(0).getAsJsonObject();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Makes ActivityManager report the app's process, or only another one, as running. */
    private void appRunning(boolean running) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // Any name other than the app's package makes the app look not running; systemui is just
        // some other process.
        process.processName = running ? app.getPackageName() : "com.android.systemui";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    @Test
    public void downloadedAdShowsOnTheNextSplashForItsDurationAndItsTapOpensTheBrowser() throws Exception {
        // The service works asynchronously, so the test waits until something is cached before
        // comparing.
        runAdsService(() -> cache().getAds() != null);
        JsonObject ad = serverAd();
        AdsEntity cached = cache().getAds();
        assertEquals(ad.get("imageLink").getAsString(), cached.getImageUrl());
        // The server's weight is stored as the duration. The timing check below treats it as
        // seconds by multiplying it by 1000.
        assertEquals(ad.get("weight").getAsInt(), cached.getDuration());
        assertEquals(ad.get("link").getAsString(), cached.getTargetUrl());

        long wallStart = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, AppTestSupport.launcherIntent())
                .setup().get();
        // Each start refreshes the ad for the next one.
        assertEquals(AdsDownloadService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        ImageView cover = splash.findViewById(R.id.image);
        // Ready once the image is drawn and a task is still scheduled in the future, meaning the
        // splash's timer is pending.
        waitFor(() -> cover.getDrawable() != null
                && looper.getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
        cover.performClick();
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(cached.getTargetUrl(), browser.getStringExtra("url"));

        // The splash waits out the ad (the app's wall time plus the looper's delays), then holds the
        // move to Main while the browser shows.
        long held = 0;
        // Advances the looper one pending delay at a time, at most five times, and adds up the
        // delays. For a duration of 3 with 400 ms of wall time passed and one 2600 ms delay
        // pending, held becomes 2600, and 2600 + 400 >= 3000 holds.
        for (int i = 0; i < 5 && looper.getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis(); i++) {
            long delay = looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            idle(delay);
            held += delay;
        }
        // Wall time counts too, because part of the ad's wait may pass in real time before the
        // looper's delays are run.
        assertTrue(held + System.currentTimeMillis() - wallStart >= cached.getDuration() * 1000L);
        // Even after the ad's time is up, nothing is started while the browser's result is still
        // pending.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // Returning from the browser, even with RESULT_CANCELED, is what releases the move to
        // MainActivity.
        shadowOf(splash).receiveResult(browser, Activity.RESULT_CANCELED, null);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Main receives the splash's number list as a serializable extra.
        assertNotNull(main.getSerializableExtra("numbers"));
    }

    @Test
    public void aChangedAdIsSavedInOneRun() throws Exception {
        // The cached ad starts with the server's image but a different duration and link, so only
        // those two fields can change in the first run.
        JsonObject ad = serverAd();
        AdsEntity old = new AdsEntity();
        old.setImageUrl(ad.get("imageLink").getAsString());
        old.setDuration(9);
        old.setTargetUrl("http://old.example/");
        cache().saveAds(old);
        // Same image: the duration and the link are saved together.
        runAdsService(() -> cache().getAds().getDuration() == ad.get("weight").getAsInt());
        // Read after the wait ends on the duration, so the link must already be there; the two are
        // saved together.
        assertEquals(ad.get("link").getAsString(), cache().getAds().getTargetUrl());

        // Another image: the server's ad replaces it whole once its image is fetched.
        old.setImageUrl(server.getBaseUrl() + "images/old.png");
        // A different image on the same host. This run must swap in the server's ad whole, with
        // its duration and link, not just the image.
        cache().saveAds(old);
        runAdsService(() -> ad.get("imageLink").getAsString().equals(cache().getAds().getImageUrl()));
        assertEquals(ad.get("weight").getAsInt(), cache().getAds().getDuration());
        assertEquals(ad.get("link").getAsString(), cache().getAds().getTargetUrl());
    }

    @Test
    public void pushedNumberOpensOnTapWhetherOrNotTheAppRuns() throws Exception {
        // The payload's id becomes the notification id, and its title and content become the
        // notification's title and text.
        PushService.deliver(app, PUSH_ACTION, "{\"id\":103,\"title\":\"7天\",\"content\":\"蜜蜂\"}");
        looper.idle();
        Notification notification = shadowOf(notifications()).getNotification(103);
        assertEquals("7天", shadowOf(notification).getContentTitle().toString());
        assertEquals("蜜蜂", shadowOf(notification).getContentText().toString());

        // Not running: the launcher intent, the splash, then Main opens the number.
        appRunning(false);
        // Sends the content intent as a tap on the notification would; looper.idle then runs what
        // it triggers.
        notification.contentIntent.send();
        looper.idle();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // leaveSplash returns the intent the splash passes to Main, which carries the number's id
        // in the notification extra.
        Intent main = AppTestSupport.leaveSplash(launch);
        assertEquals(103, main.getIntExtra("notification", 0));
        // Main, started with that extra, opens the number's detail by itself.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent detail = shadowOf(mainActivity).getNextStartedActivity();
        assertEquals(NumberDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(103, detail.getIntExtra("id", 0));

        // Running (and started): the number's detail directly.
        appRunning(true);
        notification.contentIntent.send();
        looper.idle();
        detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NumberDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(103, detail.getIntExtra("id", 0));
    }

    @Test
    public void badMessagesShowNothingAndEachNotificationOpensItsOwnNumber() throws Exception {
        // A body that is not JSON posts no notification and does not throw out of the receiver.
        PushService.deliver(app, PUSH_ACTION, "not a message");
        looper.idle();
        assertEquals(0, shadowOf(notifications()).size());

        PushService.deliver(app, PUSH_ACTION, "{\"id\":101,\"title\":\"42%\",\"content\":\"a\"}");
        // Two notifications under different ids. Tapping 101 after 102 was posted must still open
        // 101, so each content intent keeps its own id.
        PushService.deliver(app, PUSH_ACTION, "{\"id\":102,\"title\":\"1200万\",\"content\":\"b\"}");
        looper.idle();
        shadowOf(notifications()).getNotification(101).contentIntent.send();
        looper.idle();
        assertEquals(101, shadowOf(app).getNextStartedActivity().getIntExtra("id", 0));
    }
}
