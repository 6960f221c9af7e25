/*
 * Robolectric tests that drive MainActivity against the per-test server rule, from page paging and
 * the pull-down menu to the version dialog, top ads, back-to-exit and the share panel. Each test
 * first calls startMain, which stores the activity in the shared main field and returns a view of
 * the asked type from its window. The gesture helpers send timed MotionEvents to the main view and
 * draw the decor view after every 50 ms step, so scroll animations move as on a device. Assertions
 * read Robolectric shadows: the latest toast or alert dialog, the clipboard, and the next started
 * activity, which next() takes off the queue and keeps in started.
 */
package com.renmerel.android;

import static com.renmerel.android.AppTestSupport.idle;
import static com.renmerel.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmerel.android.application.ShuduApplication;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.bean.ShuduNumberList;
import com.renmerel.android.model.bean.VersionResponse;
import com.renmerel.android.view.activity.MainActivity;
import com.renmerel.android.view.widget.MenuTopImageView;
import com.renmerel.android.view.widget.RenmeRelNumberListView;
import com.renmerel.android.view.widget.RenmeRelView;
import com.renmerel.android.view.widget.SharePanelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The main screen's pages, menu, dialogs, top ads, back exit and share panel. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * A fresh server for each test; tests call server.stop() to make the app's next request fail.
     */
    @Rule
    public final AppTestSupport.ServerRule server = new AppTestSupport.ServerRule();
    /**
     * Set by startMain; the version test swaps in a rebuilt activity so later next() calls read
     * the new one.
     */
    private MainActivity main;
    /** The intent {@link #next()} took last. */
    private Intent started;

    /** Starts the app from the launcher and goes past the splash to the main screen, as the app does. */
    private <T extends View> T startMain(Class<T> viewType) {
        // idle(1000) moves the looper clock on so the app can get past the splash to the main
        // screen.
        main = AppTestSupport.startMain();
        idle(1000);
        return AppTestSupport.find(main.getWindow().getDecorView(), viewType);
    }

    /** A slow horizontal drag over the main view by dx pixels (negative: to the right). */
    private void drag(RenmeRelView view, int dx) {
        // Leftward drags start near the right edge and rightward ones near the left, so the finger
        // stays on screen; for dx = 200 it moves from 280 to 80, and for dx = -100 from 40 to 140.
        float x = dx > 0 ? 280 : 40;
        // Twelve points: ten even steps, with the last point repeated so the release lands where
        // the final move ended.
        float[] xy = new float[24];
        for (int i = 0; i <= 11; i++) {
            xy[2 * i] = x - dx * Math.min(i, 10) / 10f;
            xy[2 * i + 1] = 150;
        }
        gesture(view, xy);
    }

    private void gesture(RenmeRelView view, float... xy) {
        gesture(view, true, xy);
    }

    /**
     * A slow touch over the main view through the points (x, y, x, y, ...), released at the last
     * if asked, with frames drawn as a device draws them, so that the views' scrollers move them;
     * then a second of frames lets them settle.
     */
    private void gesture(RenmeRelView view, boolean release, float... xy) {
        View root = main.getWindow().getDecorView();
        // The bitmap only gives draw() a target the size of the window; the drawn pixels are never
        // read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        root.draw(canvas);
        long downTime = SystemClock.uptimeMillis();
        // One iteration per point plus 20 more 50 ms frames; a six-point gesture runs 26
        // iterations, 1.3 s of looper time.
        for (int i = 0; i < xy.length / 2 + 20; i++) {
            if (i < xy.length / 2) {
                // Without release the last point is a MOVE too, so the finger stays down and the
                // test can check a half-done drag.
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length / 2 - 1 && release ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                // The event times step 50 ms apiece, matching the idle(50) between events.
                view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50 * i, action, xy[2 * i], xy[2 * i + 1], 0));
            }
            idle(50);
            root.draw(canvas);
        }
    }

    /** A finger tap through the window onto the view's top left. */
    private static void tap(View root, View target) {
        // The tap lands 10 px inside the target's top left and is sent to the root, so the
        // window's normal touch routing delivers it.
        int[] at = new int[2];
        target.getLocationInWindow(at);
        long downTime = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
        idle(0);
    }

    /** Swipes to the last page, then drags its load-more panel open. */
    private void loadMore(RenmeRelView view, RenmeRelNumberListView pages) {
        // A positive dx is a leftward swipe, each moving one number on, until the last number is
        // shown.
        while (pages.getCurrentItem() < pages.getNumberCount() - 1) {
            drag(view, 200);
        }
        // On the last number a further 100 px leftward drag pulls its load-more panel open.
        drag(view, 100);
    }

    /** Presses a button of the latest dialog; the dialog hands the click on through the looper. */
    private static void press(int which) {
        // performClick alone does not run the dialog's listener; idle(0) runs the message it
        // posts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle(0);
    }

    private static ShadowAlertDialog dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    private String clip() {
        return ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    /** Takes the screen started next: its class's simple name, or its action when it names none. */
    private String next() {
        // getNextStartedActivity removes the intent from the queue, so each call sees the next
        // screen or null.
        started = shadowOf(main).getNextStartedActivity();
        // The regex strips everything up to the last dot, so a component named com.sina.weibo
        // reads as weibo.
        return started == null ? null : started.getComponent() == null ? started.getAction()
                : started.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void refreshReplacesThePageAndLoadMoreAppendsTheNext() {
        RenmeRelView view = startMain(RenmeRelView.class);
        RenmeRelNumberListView pages = AppTestSupport.find(view, RenmeRelNumberListView.class);
        View first = pages.getChildAt(0);
        // A small refresh pull dragged back past its start stays on the first number.
        gesture(view, 100, 150, 160, 150, 165, 150, 153, 150, 90, 150, 90, 150);
        assertEquals(0, pages.getCurrentItem());
        // The first load fills ten numbers.
        assertEquals(10, pages.getNumberCount());
        // A 100 px rightward pull on the first number refreshes; a new first child shows the page
        // was replaced.
        drag(view, -100);
        waitFor(() -> pages.getChildAt(0) != first);
        assertEquals(10, pages.getNumberCount());
        loadMore(view, pages);
        waitFor(() -> pages.getNumberCount() == 20);
        // Loaded numbers are appended and the list moves to the first new one, index 10.
        assertEquals(10, pages.getCurrentItem());
        loadMore(view, pages);
        waitFor(() -> pages.getNumberCount() == 30);
        // An empty page leaves the list on its last number; a failed one too, where a swipe up
        // still scrolls it.
        loadMore(view, pages);
        // The empty page's answer comes from the server on wall-clock time, so the test waits a
        // real second, then idles 1100 ms for the panel to settle.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        idle(1100);
        assertEquals(29, pages.getCurrentItem());
        // With the server stopped, the next load-more fails and shows a toast.
        server.stop();
        ShadowToast.reset();
        // A short pull of the load-more panel springs back without asking for a page.
        drag(view, 60);
        idle(1000);
        // A left of 0 means the list sprang back to its place.
        assertEquals(0, pages.getLeft());
        assertNull(ShadowToast.getTextOfLatestToast());
        loadMore(view, pages);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failed load leaves the 30 numbers as they were.
        assertEquals(30, pages.getNumberCount());
        gesture(view, 160, 400, 160, 340, 160, 280, 160, 220, 160, 220);
    }

    @Test
    public void aDragUpPastTheMenuEdgeScrollsTheRestAndOddFirstPagesStayWhole() {
        RenmeRelView view = startMain(RenmeRelView.class);
        RenmeRelNumberListView pages = AppTestSupport.find(view, RenmeRelNumberListView.class);
        // 60 px down make the drag vertical and 40 more show the menu's edge; of the 100 px up, 40
        // close the menu and 60 scroll the number.
        gesture(view, false, 160, 300, 160, 360, 160, 400, 160, 400, 160, 300);
        // Of the 100 px up, 40 close the menu, leaving 60 of scroll.
        assertEquals(60, pages.getCurrY());
        // With the number scrolled, new first pages come: one whose picture has no width, which
        // keeps its own height (and a next page naming no numbers adds none), then an empty one,
        // over which a fling up changes nothing.
        gesture(view, 160, 300, 160, 240, 160, 180, 160, 120, 160, 120);
        // showNumberList with page 1 replaces the list; the picture gives only a height of 200 and
        // no width.
        main.showNumberList(new Gson().fromJson("{\"page\":1,\"numbers\":[{\"ID\":1,\"number\":\"7\",\"description\":\"d\","
                + "\"pubDate\":\"2016-01-01 08:00:00\",\"content\":\"<p>a <img src='" + server.getBaseUrl() + "images/n101.png' height='200'/></p>\"}]}",
                ShuduNumberList.class));
        idle(1000);
        View picture = pages.getCurrentView().getChildAt(pages.getCurrentView().getChildCount() - 1);
        assertTrue(picture.getHeight() < view.getHeight());
        // A page 2 without numbers leaves the single number alone.
        main.showNumberList(new Gson().fromJson("{\"page\":2}", ShuduNumberList.class));
        assertEquals(1, pages.getNumberCount());
        // An empty first page clears the list, so a diagonal fling over it has no current view to
        // move.
        main.showNumberList(new Gson().fromJson("{\"page\":1,\"numbers\":[]}", ShuduNumberList.class));
        idle(0);
        gesture(view, 100, 400, 100, 320, 200, 240, 300, 160, 400, 80);
        assertNull(pages.getCurrentView());
    }

    @Test
    public void menuOpensTheScreensChecksTheSearchBoxAndCopiesTheAccount() {
        RenmeRelView view = startMain(RenmeRelView.class);
        View menu = view.getMenuView();
        EditText search = (EditText) menu.findViewById(R.id.menu_search);
        // A slow pull stops with the menu wholly shown, however far its last step reaches.
        gesture(view, false, 100, 100, 100, 160, 100, 230, 100, 300, 100, 370, 100, 440, 100, 510, 100, 580, 100, 580);
        // The last step overshoots the menu, yet the scroll ends at 0.
        assertEquals(0, view.getScrollY());
        // Pulled open, the menu's search box takes a finger tap; the top ads sit above it.
        gesture(view, 160, 100, 160, 160, 160, 220, 160, 280, 160, 340, 160, 340);
        assertEquals(0, view.getPageState());
        View root = main.getWindow().getDecorView();
        // A tap only focuses the box; no screen starts.
        tap(root, search);
        assertTrue(search.isFocused());
        assertNull(next());
        // Blank text counts as empty: it shows a tip and starts nothing.
        search.setText("  ");
        tap(root, menu.findViewById(R.id.searchBtn));
        assertEquals(main.getString(R.string.search_box_empty_tip), ShadowToast.getTextOfLatestToast());
        assertNull(next());
        // Surrounding spaces are trimmed before the keyword is passed on as 3.6.
        search.setText(" 3.6 ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("SearchActivity", next());
        assertEquals("3.6", started.getStringExtra("keyword"));
        menu.findViewById(R.id.menu_about).performClick();
        assertEquals("AboutActivity", next());
        menu.findViewById(R.id.menu_history).performClick();
        assertEquals("HistoryActivity", next());
        menu.findViewById(R.id.menu_fav).performClick();
        assertEquals("FavoriteActivity", next());
        // With no active network, search and history each toast a tip instead of opening a screen.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        menu.findViewById(R.id.searchBtn).performClick();
        assertEquals(main.getString(R.string.search_box_no_network_tip), ShadowToast.getTextOfLatestToast());
        menu.findViewById(R.id.menu_history).performClick();
        assertEquals(main.getString(R.string.main_view_load_numbers_error_tips), ShadowToast.getTextOfLatestToast());
        assertNull(next());
        // The dialog's message is the info text; its positive button copies a part of it to the
        // clipboard.
        menu.findViewById(R.id.btn2).performClick();
        assertEquals(main.getString(R.string.main_view_appso_info), dialog().getMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.getString(R.string.main_view_appso_info).contains(clip()));
    }

    @Test
    public void newerVersionIsOfferedAndConfirmOpensItsDownload() throws Exception {
        // The expected changelog, text and download URL are read from the server's own version
        // answer.
        JsonObject version = JsonParser.parseString(AppTestSupport.get(server, "api/v3.0?action=get_app_info&version=lastest"))
                .getAsJsonObject().getAsJsonObject("data");
        startMain(View.class);
        assertEquals(version.get("changelog").getAsString(), dialog().getTitle());
        assertEquals(version.get("text").getAsString(), dialog().getMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming starts an ACTION_VIEW intent whose data is the download URL.
        assertEquals(Intent.ACTION_VIEW, next());
        assertEquals(version.get("downloadUrl").getAsString(), started.getDataString());
        // Cancel leaves it for the next start; a version that is not newer is not offered.
        Intent intent = main.getIntent();
        // A second start with the same intent offers the dialog again; the negative button starts
        // nothing.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(next());
        ShadowAlertDialog.reset();
        // With versionCode 1 put in the cache, a third start finds no newer version and shows no
        // dialog.
        ShuduApplication.getAppComponent().getCache().put(VersionResponse.class,
                new Gson().fromJson("{\"versionCode\":1}", VersionResponse.class));
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void topAdsOpenTheBrowserOrTheCopyDialog() throws Exception {
        // The first served ad links to a page, the second carries a weixin id.
        JsonArray served = JsonParser.parseString(AppTestSupport.get(server, "ANDROID/shudu/top/")).getAsJsonArray();
        JsonObject url = served.get(0).getAsJsonObject();
        JsonObject weixin = served.get(1).getAsJsonObject();
        MenuTopImageView ads = startMain(MenuTopImageView.class);
        // The ads load after start, so the test waits until both are shown.
        waitFor(() -> ads.getChildCount() == 2);
        ads.getChildAt(0).performClick();
        assertEquals("BrowserActivity", next());
        assertEquals(url.get("link").getAsString(), started.getStringExtra("url"));
        ads.getChildAt(1).performClick();
        assertEquals(weixin.get("title").getAsString(), dialog().getTitle());
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming the second ad's dialog puts its weixin id on the clipboard.
        assertEquals(weixin.get("weixinId").getAsString(), clip());
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        startMain(View.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals(main.getString(R.string.main_view_exit_tip), ShadowToast.getTextOfLatestToast());
        // Three seconds pass, so the next press counts as a first press again and only shows the
        // tip.
        idle(3000);
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        // The third press comes 2900 ms after the second, within the window, so the activity
        // finishes and the process is killed.
        idle(2900);
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void panelTogglesItsMenuAndTheFavouriteAndOpensSourceAndImage() {
        SharePanelView panel = startMain(RenmeRelNumberListView.class).getCurrentView();
        // The first number the app was started with backs the current panel.
        ShuduNumberItem item = ((ShuduNumberList) main.getIntent().getSerializableExtra("numbers")).getNumbers().get(0);
        // The share button toggles the weixin button between visible and invisible.
        panel.findViewById(R.id.shareBtn).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.weixinBtn).getVisibility());
        panel.findViewById(R.id.shareBtn).performClick();
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.weixinBtn).getVisibility());
        // The favourite button adds the number's ID to the content service, and a second click
        // removes it.
        panel.findViewById(R.id.favBtn).performClick();
        assertTrue(ShuduApplication.getAppComponent().getContentService().containsId(item.getID()));
        panel.findViewById(R.id.favBtn).performClick();
        assertFalse(ShuduApplication.getAppComponent().getContentService().containsId(item.getID()));
        ((View) panel.findViewById(R.id.sourceName).getParent()).performClick();
        assertEquals("BrowserActivity", next());
        assertEquals(item.getSources()[0].getLink(), started.getStringExtra("url"));
        View image = panel.getChildAt(panel.getChildCount() - 1);
        // The height follows a 320 : 200 ratio of the width; a width of 640 gives 400.
        assertEquals((int) (image.getLayoutParams().width / 320f * 200), image.getLayoutParams().height);
        // The picture sits below the text, and the lower share buttons below the picture.
        assertTrue(image.getTop() > panel.getChildAt(2).getBottom() && panel.getChildAt(3).getTop() > image.getBottom());
        image.performClick();
        assertEquals("ImageWatherActivity", next());
        // The opened path equals the src of an img in the number's content.
        assertTrue(item.getContent().contains("<img src=\"" + started.getStringExtra("path") + "\""));
    }

    @Test
    public void shareButtonsShareTheNumberOnceStorageIsAllowed() {
        SharePanelView panel = startMain(RenmeRelNumberListView.class).getCurrentView();
        ShuduNumberItem item = ((ShuduNumberList) main.getIntent().getSerializableExtra("numbers")).getNumbers().get(0);
        View weixin = panel.findViewById(R.id.weixinBtn);
        // Without storage permission, the dialog's second item only shows a toast.
        weixin.performClick();
        dialog().clickOnItem(1);
        assertEquals(main.getString(R.string.has_no_write_sdcard_permission), ShadowToast.getTextOfLatestToast());
        assertNull(next());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        weixin.performClick();
        dialog().clickOnItem(1);
        // After the grant the same choice opens WXEntryActivity with the number, what = 1 and a
        // non-empty file.
        assertEquals("WXEntryActivity", next());
        assertEquals(item.getID(), ((ShuduNumberItem) started.getSerializableExtra("entity")).getID());
        assertEquals(1, started.getIntExtra("what", -1));
        assertTrue(new File(started.getStringExtra("path")).length() > 0);
        // A resolvable text/plain ACTION_SEND handler in package com.sina.weibo lets the weibo
        // button start it.
        ResolveInfo weibo = new ResolveInfo();
        weibo.activityInfo = new ActivityInfo();
        weibo.activityInfo.applicationInfo = new ApplicationInfo();
        weibo.activityInfo.name = weibo.activityInfo.applicationInfo.packageName = "com.sina.weibo";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), weibo);
        panel.findViewById(R.id.weiboBtn).performClick();
        assertEquals("weibo", next());
        // The shared stream points at a non-empty file.
        assertTrue(new File(((Uri) started.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        panel.findViewById(R.id.emailBtn).performClick();
        // The email button wraps its intent in a chooser whose subject is the number's
        // description.
        assertEquals(Intent.ACTION_CHOOSER, next());
        assertEquals(item.getDescription(),
                ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
