package com.renmerel.android;

import static com.renmerel.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonParser;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.bean.ShuduNumberList;
import com.renmerel.android.view.activity.MainActivity;
import com.renmerel.android.view.activity.SplashActivity;
import com.renmerel.android.view.widget.RenmeRelNumberListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The launcher starts the splash, which opens the main list after at least two seconds. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final AppTestSupport.ServerRule server = new AppTestSupport.ServerRule();

    /**
     * Leaves the splash: the intent it starts Main with. The splash measures wall time from its start,
     * then posts the move for the rest of the two seconds on the looper's clock.
     */
    private Intent leaveSplash() {
        long wallStart = System.currentTimeMillis();
        ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class, AppTestSupport.launcherIntent()).setup();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Waits until the splash has either posted its move for a later time on the looper's clock
        // or already started Main. It starts Main at once when two wall seconds passed before
        // posting.
        waitFor(() -> looper.getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis()
                || shadowOf(splash.get()).peekNextStartedActivity() != null);
        long waited = System.currentTimeMillis() - wallStart;
        if (shadowOf(splash.get()).peekNextStartedActivity() == null) {
            long delay = looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            // Wall time already spent plus the posted remainder must come to at least 2000 ms.
            assertTrue(delay + waited >= 2000);
            // For a delay of 1500 ms, idling 1499 ms starts nothing; the last millisecond starts
            // Main.
            looper.idleFor(Duration.ofMillis(delay - 1));
            assertNull(shadowOf(splash.get()).peekNextStartedActivity());
            looper.idleFor(Duration.ofMillis(1));
        } else {
            // No move was posted, so the whole two seconds passed in wall time.
            assertTrue(waited >= 2000);
        }
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting Main.
        assertTrue(splash.get().isFinishing());
        return next;
    }

    @Test
    public void splashOpensMainWithTheServersFirstPage() throws Exception {
        Intent next = leaveSplash();
        ShuduNumberList list = (ShuduNumberList) next.getSerializableExtra("numbers");
        String firstId = JsonParser.parseString(AppTestSupport.get(server,
                "api/v3.0?action=get_number_list&order=ASC&orderby=date")).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("ID").getAsString();
        ShuduNumberItem first = list.getNumbers().get(0);
        assertEquals(firstId, String.valueOf(first.getID()));
        // The first page holds exactly 10 items.
        assertEquals(10, list.getNumbers().size());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RenmeRelNumberListView pages = AppTestSupport.find(main.getWindow().getDecorView(), RenmeRelNumberListView.class);
        assertEquals(10, pages.getNumberCount());
        assertTrue(AppTestSupport.texts(pages.getChildAt(0)).contains(first.getDescription()));

        // A second start with no server shows the cached first page.
        server.stop();
        // The shared helper is used here, not this class's, so timing is not checked on the second
        // start.
        Intent again = AppTestSupport.leaveSplash(AppTestSupport.launcherIntent());
        ShuduNumberList cached = (ShuduNumberList) again.getSerializableExtra("numbers");
        assertEquals(first.getID(), cached.getNumbers().get(0).getID());
    }

    @Test
    public void serverDownShowsThePlaceholderAndAToast() {
        server.stop();
        Intent next = leaveSplash();
        String message = next.getStringExtra("message");
        assertNotNull(message);
        // On failure the intent carries a message and no numbers. Main shows that message as a
        // toast.
        assertNull(next.getSerializableExtra("numbers"));

        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
