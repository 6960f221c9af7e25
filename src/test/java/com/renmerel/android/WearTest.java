package com.renmerel.android;

import static com.renmerel.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.support.wearable.view.GridViewPager;
import android.support.wearable.watchface.WatchFaceService;
import android.view.View;
import android.view.WindowInsets;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmerel.android.application.ShuduApplication;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.view.activity.NumberDetailActivity;
import com.renmerel.android.wear.WearListenerService;
import com.renmerel.shuduwear.MainActivity;
import com.renmerel.shuduwear.MyApplication;
import com.renmerel.shuduwear.ShuduCache;
import com.renmerel.shuduwear.ShuduMessageSendService;
import com.renmerel.shuduwear.ShuduWatchFace;
import com.renmerel.shuduwear.ShuduWearableListenerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The watch app (its own Application) with the phone paired in this process (the phone's
 * Application and wear listener), the watch's listener and the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "watch", application = MyApplication.class)
public class WearTest {

    @Rule
    public final AppTestSupport.ServerRule server = new AppTestSupport.ServerRule();
    private ServiceController<?>[] sides;
    private ShuduWatchFace.WatchFaceEngine engine;
    private ActivityController<MainActivity> list;

    /** Starts the phone app beside the watch app, then the phone's and the watch's listener services. */
    static ServiceController<?>[] pair() {
        ShuduApplication phone = new ShuduApplication();
        // A second Application is attached by reflection to the watch app's base context, so the
        // phone's onCreate runs in the same process. Robolectric itself creates only
        // MyApplication.
        ReflectionHelpers.callInstanceMethod(Application.class, phone, "attach", ReflectionHelpers.ClassParameter
                .from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        phone.onCreate();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Index 0 is the phone's listener and 1 the watch's. Destroying sides[0] takes the phone
        // away.
        return new ServiceController<?>[]{Robolectric.buildService(WearListenerService.class).create(),
                Robolectric.buildService(ShuduWearableListenerService.class).create()};
    }

    /** Runs the message-send services the face started, as the system would; returns their paths. */
    static List<String> runStartedServices() {
        List<String> paths = new ArrayList<>();
        // Each started service is taken off the queue as it is read, so a later call sees only
        // services started since.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            paths.add(i.getStringExtra("request_path"));
            // Runs the whole intent-service life cycle on this thread before the next one is
            // taken.
            Robolectric.buildIntentService(ShuduMessageSendService.class, i).create().handleIntent().destroy();
        }
        return paths;
    }

    static ShuduWatchFace.WatchFaceEngine startFace() {
        // The engine needs onCreate with the service's own surface holder before it draws or takes
        // events.
        ShuduWatchFace.WatchFaceEngine face = Robolectric.buildService(ShuduWatchFace.class).create().get().onCreateEngine();
        face.onCreate(face.getSurfaceHolder());
        return face;
    }

    /** Draws one frame of the face onto the bitmap; returns the texts drawn as single strings. */
    static List<String> draw(ShuduWatchFace.WatchFaceEngine face, Bitmap bitmap) {
        return draw(face, bitmap, new ArrayList<>());
    }

    /** Like {@link #draw(ShuduWatchFace.WatchFaceEngine, Bitmap)}, noting each text's x, bounds width and size. */
    static List<String> draw(ShuduWatchFace.WatchFaceEngine face, Bitmap bitmap, List<float[]> metrics) {
        List<String> texts = new ArrayList<>();
        // The canvas records each text but still draws it, so the bitmap holds the real frame.
        // Metrics are kept in the same order as the texts.
        face.onDraw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                Rect bounds = new Rect();
                paint.getTextBounds(text, 0, text.length(), bounds);
                texts.add(text);
                // The width is that of the measured text bounds, not the x advance.
                metrics.add(new float[]{x, bounds.width(), paint.getTextSize()});
                super.drawText(text, x, y, paint);
            }
        }, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        return texts;
    }

    private List<String> frame() {
        return draw(engine, Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
    }

    /**
     * Draws a frame on 320x290 bounds, as a round face with a flat bottom has; returns the texts drawn
     * and, for each, its x, the width of its bounds and its text size.
     */
    private List<float[]> oblongFrame(List<String> texts) {
        List<float[]> drawn = new ArrayList<>();
        texts.clear();
        texts.addAll(draw(engine, Bitmap.createBitmap(320, 290, Bitmap.Config.ARGB_8888), drawn));
        return drawn;
    }

    private JsonObject server(String path) throws Exception {
        return JsonParser.parseString(AppTestSupport.get(server, path)).getAsJsonObject();
    }

    /** The first item of the server's first page in that order. */
    private JsonObject firstItem(String order) throws Exception {
        return server("api/v3.0?action=get_number_list&orderby=date&page=1&order=" + order)
                .getAsJsonArray("data").get(0).getAsJsonObject();
    }

    @Before
    public void setUp() throws Exception {
        sides = pair();
        // Empties the watch's cache so each test's face starts with placeholders.
        ShuduCache.getInstance().store(new ArrayList<>());
    }

    @After
    public void tearDown() {
        if (engine != null) {
            engine.onDestroy();
        }
        if (list != null) {
            list.destroy();
        }
        sides[0].destroy();
        sides[1].destroy();
    }

    @Test
    public void faceShowsThePhonesWeatherAndLatestNumberAndATapOpensTheList() throws Exception {
        JsonObject latest = firstItem("DESC");
        String title = latest.get("number").getAsString() + " " + latest.get("subfix").getAsString();
        JsonObject weather = server("weather?city=x");
        // The weather line ends with a degree sign and three spaces; the drawn text need only
        // start with it.
        String line = weather.get("weather").getAsString() + " " + weather.get("temperature").getAsString() + "°   ";
        engine = startFace();
        assertTrue(frame().contains(RuntimeEnvironment.getApplication().getString(R.string.watch_face_no_shudu_title_data)));
        // The face asks for the weather before the number, and through these two started services
        // only.
        assertEquals(List.of("/request-weather", "/request-shudu"), runStartedServices());
        waitFor(() -> frame().contains(title) && frame().stream().anyMatch(text -> text.startsWith(line)));

        // A new face shows the cached texts before any answer.
        engine.onDestroy();
        engine = startFace();
        // No services run for this face, so the title can only come from the cache filled above.
        assertTrue(frame().contains(title));

        // A tap at the centre of a 320x320 face.
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, 160, 160, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The list is started from outside an activity, so it needs a new task.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void faceCentresTheTimeOnOblongBoundsAndKeepsTheDateSizeAfterAmbientAndFollowsTheZone() {
        engine = startFace();
        List<String> texts = new ArrayList<>();
        List<float[]> drawn = oblongFrame(texts);
        // The hour ends as far left of the centre as the minute starts right of it.
        float[] hour = drawn.get(texts.indexOf(":") - 1);
        float[] minute = drawn.get(texts.indexOf(":") + 1);
        // With the hour at x=100 and width 50, the gap 160-100-50=10 must match a minute at x=170,
        // to within 1 px.
        assertEquals(160 - hour[0] - hour[1], minute[0] - 160, 1);

        // A round face: the date line, drawn after the minutes, keeps its size after ambient mode.
        engine.onDestroy();
        engine = startFace();
        WindowInsets.Builder round = new WindowInsets.Builder();
        ReflectionHelpers.callInstanceMethod(round, "setRound", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        engine.onApplyWindowInsets(round.build());
        // Index 2 of a metrics entry is the text size.
        float dateSize = oblongFrame(texts).get(texts.indexOf(":") + 2)[2];
        engine.onAmbientModeChanged(true);
        oblongFrame(texts);
        engine.onAmbientModeChanged(false);
        assertEquals(dateSize, oblongFrame(texts).get(texts.indexOf(":") + 2)[2], 0);

        // A time zone change while the face shows moves the hour with it.
        engine.onVisibilityChanged(true);
        TimeZone zone = TimeZone.getDefault();
        // The chosen zone's raw offset never equals the default's: a default of +5 h gets -5 h,
        // any other gets +5 h.
        TimeZone other = TimeZone.getTimeZone(zone.getRawOffset() == 5 * 3_600_000 ? "GMT-05:00" : "GMT+05:00");
        try {
            TimeZone.setDefault(other);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            // The broadcast is delivered on the main looper; idling runs the receiver.
            shadowOf(Looper.getMainLooper()).idle();
            List<String> shown = frame();
            assertEquals(String.format("%02d", Calendar.getInstance(other).get(Calendar.HOUR_OF_DAY)), shown.get(shown.indexOf(":") - 1));
        } finally {
            // Restores the JVM-wide default zone, which other tests share.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void timeTicksReaskOnlyWhatIsStale() {
        engine = startFace();
        // Drops the requests made at start, so only those caused by ticks are seen.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        Runnable tick = () -> {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            shadowOf(Looper.getMainLooper()).idle();
        };
        // Right after start both answers count as fresh, so a tick asks for nothing.
        tick.run();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        long now = System.currentTimeMillis();
        // The weather is one second past an hour old, so it is stale. The number is one minute
        // short of six hours (21,600,000 ms), so it is not.
        ReflectionHelpers.setField(engine, "lastWeatherRequestTime", now - 3_601_000L);
        ReflectionHelpers.setField(engine, "lastShuduRequestTime", now - 6 * 3_600_000L + 60_000L);
        tick.run();
        assertEquals(List.of("/request-weather"), runStartedServices());

        // One second past six hours, the number is asked for again. The weather was re-asked on
        // the last tick and is fresh.
        ReflectionHelpers.setField(engine, "lastShuduRequestTime", now - 6 * 3_600_000L - 1000L);
        tick.run();
        assertEquals(List.of("/request-shudu"), runStartedServices());
    }

    @Test
    public void listShowsThePhonesNumbersAndAsksThePhoneToOpenAndKeepOne() throws Exception {
        list = Robolectric.buildActivity(MainActivity.class).setup();
        GridViewPager pager = list.get().findViewById(R.id.pager);
        // The phone's first page holds 10 items, one card each.
        waitFor(() -> pager.getChildCount() == 10);
        assertFalse(list.get().findViewById(R.id.progress_spinner).isShown());
        assertEquals(10, ShuduCache.getInstance().getShudus().size());

        // The phone's first page, in the watch's names.
        JsonObject first = firstItem("ASC");
        View card = pager.getChildAt(0);
        assertEquals(first.get("number").getAsString() + " " + first.get("subfix").getAsString(),
                ((TextView) card.findViewById(R.id.card_title)).getText().toString());
        assertEquals(first.get("description").getAsString(),
                ((TextView) card.findViewById(R.id.card_content)).getText().toString());

        card.performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NumberDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is opened with only the id as an extra.
        assertEquals(first.get("ID").getAsInt(), detail.getIntExtra("id", 0));

        // The favourite keeps the whole item, fetched by the phone.
        card.findViewById(R.id.card_favorite).performClick();
        // The probe carries only the ID; the wait relies on contains matching it to the stored
        // item.
        ShuduNumberItem probe = new ShuduNumberItem();
        probe.setID(first.get("ID").getAsInt());
        waitFor(() -> ShuduApplication.getAppComponent().getContentService().contains(probe));
        assertEquals(first.get("content").getAsString(),
                ShuduApplication.getAppComponent().getContentService().getAll().get(0).getContent());
    }

    @Test
    public void listToastsWhenThePhoneHasNothingOrIsAway() {
        String error = RuntimeEnvironment.getApplication().getString(R.string.toast_init_data_error);
        // The server is down: the phone answers an empty list.
        server.stop();
        list = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(list.get().findViewById(R.id.progress_spinner).isShown());
        list.destroy();

        // No phone listener is up: there is no node to ask.
        ShadowToast.reset();
        // Only the phone's listener goes; the watch's stays up, and tearDown destroys both.
        sides[0].destroy();
        list = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
    }
}
