package com.renmerel.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmerel.android.view.activity.MainActivity;
import com.renmerel.android.view.activity.SplashActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stand-in server on a free port, points the app at it, waits for work that the app's
 * background threads hand to the main looper, and starts the app past its splash.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts a server and makes it the app's server; the caller stops it. */
    public static StubServer startServer() throws IOException {
        // Port 0 lets the system choose a free port, and the base URL carries the chosen one.
        StubServer server = StubServer.start(0);
        // Points the app at this server through a system property.
        System.setProperty("shudu.server", server.getBaseUrl());
        return server;
    }

    /**
     * Starts a server as the app's server before each test and stops it after; used as
     * {@code @Rule public final AppTestSupport.ServerRule server = new AppTestSupport.ServerRule();}.
     */
    public static final class ServerRule extends ExternalResource {

        private StubServer server;

        @Override
        protected void before() throws IOException {
            server = startServer();
        }

        @Override
        protected void after() {
            server.stop();
        }

        public String getBaseUrl() {
            return server.getBaseUrl();
        }

        public void stop() {
            server.stop();
        }

        /** Starts the server again, after {@link #stop()}, on the port it had. */
        public void restart() throws IOException {
            // The same port as before, so URLs the app already holds still reach the server.
            server = StubServer.start(new URL(server.getBaseUrl()).getPort());
        }
    }

    /** Runs the main looper until the condition holds, at most ten seconds of real time. */
    public static void waitFor(BooleanSupplier condition) {
        // Ten seconds in nanoseconds. nanoTime is used, so changes to the wall clock do not move
        // the limit.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            // Runs only the tasks already due. The looper's clock does not move.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives background threads time to post their work before the next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Like {@link #waitFor}, but moves the looper's clock on 100 ms each round, for work that waits
     * on it (Picasso batches its results on it, the splash posts its move to Main on it).
     */
    public static void waitForAdvancing(BooleanSupplier condition) {
        waitFor(() -> {
            // The clock moves before each check, so at least 100 ms of looper time always passes,
            // even when the condition already holds.
            idle(100);
            return condition.getAsBoolean();
        });
    }

    /** Moves the main looper's clock on by that many milliseconds, running the tasks that fall due. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the splash started with the intent until it opens Main; returns the intent it opens Main with. */
    public static Intent leaveSplash(Intent launch) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Peek, so the intent is still there to take below.
        waitForAdvancing(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Starts the app from the launcher and goes past the splash to the main screen, as the app does. */
    public static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class, leaveSplash(launcherIntent())).setup().get();
    }

    /** The intent the launcher starts the app with. */
    public static Intent launcherIntent() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The launcher intent from the manifest. It is null if the package has no launcher
        // activity.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** The first view of the type in the tree, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        // The root itself is checked first. Returns null when nothing in the tree matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of all TextViews in the tree, one per line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        // Buttons and other TextView subclasses count too.
        if (root instanceof TextView) {
            out.append(((TextView) root).getText()).append('\n');
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The body of a GET to the server. */
    public static String get(ServerRule server, String path) throws IOException {
        try (InputStream in = new URL(server.getBaseUrl() + path).openStream()) {
            // \A matches only at the start of input, so next() returns the whole body as one
            // token. An empty body throws NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
