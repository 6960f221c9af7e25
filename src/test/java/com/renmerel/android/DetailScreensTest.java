/*
 * Drives the number detail, browser, image viewer, about and WeChat entry screens under
 * Robolectric against the StubServer that the ServerRule starts before each test and makes the
 * app's server. Items come either from the server's get_content answer, with only its "data"
 * member mapped by Gson, or are built by hand, and reach the detail screen as the "number" extra,
 * or as an "id" extra that it loads itself. Activities are built and set up through start, and
 * flings are made-up down, move and up touch events sent through the window. Work the app hands to
 * the main looper is awaited with waitFor or waitForAdvancing, and each opened screen is read by
 * taking the next started intent from the activity's shadow.
 */
package com.renmerel.android;

import static com.renmerel.android.AppTestSupport.idle;
import static com.renmerel.android.AppTestSupport.waitFor;
import static com.renmerel.android.AppTestSupport.waitForAdvancing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.renmerel.android.application.ShuduApplication;
import com.renmerel.android.data.ContentService;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.util.CommonUtil;
import com.renmerel.android.view.activity.AboutActivity;
import com.renmerel.android.view.activity.BrowserActivity;
import com.renmerel.android.view.activity.ImageWatherActivity;
import com.renmerel.android.view.activity.NumberDetailActivity;
import com.renmerel.android.view.activity.WXEntryActivity;
import com.renmerel.android.view.widget.RenmeRelNumberView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.RecordingWXAPI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** Number detail, browser, image viewer, about, WeChat share and register. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    /**
     * The application is used for string lookups, permission grants, broadcasts and the cache
     * directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One ACTION_DOWN back event serves every onKeyDown call; the key code is passed on its own
     * beside it.
     */
    private final KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    @Rule
    public final AppTestSupport.ServerRule server = new AppTestSupport.ServerRule();

    /**
     * Asks the server for that post id and maps only the "data" member of its JSON answer, so
     * expectations match what the app itself is served; a body that is not a JSON object makes the
     * parse throw.
     */
    private ShuduNumberItem item(int id) throws Exception {
        String body = AppTestSupport.get(server, "api/v3.0?action=get_content&post_id=" + id);
        return new Gson().fromJson(JsonParser.parseString(body).getAsJsonObject().get("data"), ShuduNumberItem.class);
    }

    /**
     * setClass rewrites the given intent in place, so its extras reach the activity of that type;
     * setup takes the activity through create, start and resume before it is returned.
     */
    private <T extends Activity> T start(Class<T> type, Intent extras) {
        return Robolectric.buildActivity(type, extras.setClass(app, type)).setup().get();
    }

    /** A quick drag to the right (or left) through the activity's window, near its top. */
    private static void fling(Activity activity, boolean right) {
        // All three events share one down time, and event i is stamped 10*i ms after it.
        long downTime = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Worked values: right gives x 20, 120, 220 and left gives 220, 120, 20, so 200 px of
            // travel in 20 ms at a fixed y of 30.
            float x = right ? 20 + 100 * i : 220 - 100 * i;
            activity.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 10 * i, actions[i], x, 30, 0));
        }
    }

    /**
     * Drawables loaded from one resource are different objects, so their ConstantState is compared
     * instead; a view without a drawable makes this throw.
     */
    private static boolean shows(ImageView view, int drawable) {
        return view.getDrawable().getConstantState().equals(view.getContext().getDrawable(drawable).getConstantState());
    }

    /**
     * The view with that id must be a TextView, or the cast throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailByItemShowsItOpensImageAndSourceAndClosesOnFling() throws Exception {
        // Items are fetched from the server so dates and sources are compared to what it serves.
        ShuduNumberItem item = item(100);
        NumberDetailActivity detail = start(NumberDetailActivity.class, new Intent().putExtra("number", item));
        assertEquals(item.getPubDate(), text(detail, R.id.time));
        assertEquals(item.getSources()[0].getName(), text(detail, R.id.sourceName));
        ImageView image = detail.findViewById(R.id.contentImage);
        // The clock is moved on each round because work waiting on it, such as Picasso's batched
        // results, would not otherwise run before the click.
        waitForAdvancing(image::hasOnClickListeners);
        image.performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageWatherActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer is given the image's full URL under the server's base, named after post id
        // 100.
        assertEquals(server.getBaseUrl() + "images/n100.png", viewer.getStringExtra("path"));
        detail.findViewById(R.id.sourceView).performClick();
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(item.getSources()[0].getLink(), browser.getStringExtra("url"));
        // A left fling must leave the screen open; only the right fling finishes it.
        fling(detail, false);
        assertFalse(detail.isFinishing());
        fling(detail, true);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void contentIsCleanedAndAMissingSourceOrImageIsLeftOut() {
        ShuduNumberItem item = new ShuduNumberItem();
        // Content with two images, an empty paragraph, a paragraph holding only a non-breaking
        // space, and a paragraph with two links.
        item.setContent("<p>one<img src=\"http://x.example/a.png\"/></p><p>after <img src='http://x.example/b.gif'/>it</p>"
                + "<p></p><p>&nbsp;</p>\n"
                + "<p>two <a href=\"http://x.example/l\">gone</a>; three <a href=\"http://x.example/m\">kept</a></p>");
        NumberDetailActivity detail = start(NumberDetailActivity.class, new Intent().putExtra("number", item));
        // Expected: images and the two blank paragraphs vanish, paragraphs are parted by a blank
        // line, and the first link's text with the semicolon after it is dropped while the second
        // link's text stays.
        assertEquals("one\n\nafter it\n\ntwo three kept", text(detail, R.id.content).trim());
        // Each img tag is read on its own: its attributes, and the first URL with an image extension.
        String line = "<p><img src=\"http://h/a.txt\"/> <img src=\"http://h/shudu-png-chart.png\" width=\"320\" "
                + "height='200' /></p><p>Made-up figure 500.</p>";
        // Width comes from a double-quoted attribute and height from a single-quoted one, both
        // read from the second img tag.
        assertEquals(320, CommonUtil.getHtmlAttributeInt(line, "img", "width"));
        assertEquals(200, CommonUtil.getHtmlAttributeInt(line, "img", "height"));
        // An img tag without the asked attribute gives 0.
        assertEquals(0, CommonUtil.getHtmlAttributeInt("<img src=\"http://h/a.png\"/> b c", "img", "width"));
        // The first tag's URL ends in .txt, so the second one is returned, whose path holds "png"
        // in the middle as well as at the end.
        assertEquals("http://h/shudu-png-chart.png", CommonUtil.getFirstImageUrl(line));
        // The hand-built item has no sources, so the source name is empty and the source view has
        // no click listener, which makes performClick return false.
        assertEquals("", text(detail, R.id.sourceName));
        assertFalse(detail.findViewById(R.id.sourceView).performClick());
        item.setContent("<p>no image</p>");
        // The same item, now without an img tag, starts a second screen whose content image is
        // GONE.
        detail = start(NumberDetailActivity.class, new Intent().putExtra("number", item));
        assertEquals(View.GONE, detail.findViewById(R.id.contentImage).getVisibility());
    }

    @Test
    public void detailByIdLoadsFromTheServerAndFailuresClose() throws Exception {
        // Only the id is passed, so the screen fills in once the server answers; the non-empty
        // time text marks that moment.
        NumberDetailActivity detail = start(NumberDetailActivity.class, new Intent().putExtra("id", 105));
        waitFor(() -> !text(detail, R.id.time).isEmpty());
        assertEquals(item(105).getPubDate(), text(detail, R.id.time));
        // An answer without an item leaves nothing to share or keep.
        detail.showItem(null);
        // These clicks after showItem(null) pass if they do not throw.
        detail.findViewById(R.id.shareBtn).performClick();
        detail.findViewById(R.id.favBtn).performClick();
        // For id 999 the screen is expected to finish with the HTTP service error toast as the
        // latest one.
        NumberDetailActivity unknown = start(NumberDetailActivity.class, new Intent().putExtra("id", 999));
        waitFor(unknown::isFinishing);
        assertEquals(app.getString(R.string.exception_http_service_error), ShadowToast.getTextOfLatestToast());
        // Id 0 finishes already when setup returns, with no wait on the looper.
        assertTrue(start(NumberDetailActivity.class, new Intent().putExtra("id", 0)).isFinishing());
    }

    @Test
    public void shareMenuTogglesTheFavouriteAndShares() throws Exception {
        ShuduNumberItem item = item(101);
        NumberDetailActivity detail = start(NumberDetailActivity.class, new Intent().putExtra("number", item));
        // The store is the app component's ContentService, the one the favourite button writes to.
        ContentService favourites = ShuduApplication.getAppComponent().getContentService();
        ImageView fav = detail.findViewById(R.id.favBtn);
        // Opening the share menu shows the favourite button with the add picture, as the item is
        // not yet stored.
        detail.findViewById(R.id.shareBtn).performClick();
        assertTrue(fav.getVisibility() == View.VISIBLE && shows(fav, R.drawable.addfav));
        // Each click flips the state: stored with the delete picture, then removed with it gone.
        fav.performClick();
        assertTrue(favourites.contains(item) && shows(fav, R.drawable.delfav));
        fav.performClick();
        assertFalse(favourites.contains(item) || shows(fav, R.drawable.delfav));
        detail.findViewById(R.id.emailBtn).performClick();
        // The email button starts a chooser; the mail intent travels inside it as EXTRA_INTENT.
        Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(item.getDescription(), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Without the storage permission no image is shared.
        detail.findViewById(R.id.weixinBtn).performClick();
        assertEquals(app.getString(R.string.has_no_write_sdcard_permission), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        // The grant goes through the shadow application; from here the share buttons get past the
        // permission check.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        detail.findViewById(R.id.weiboBtn).performClick();
        assertEquals(app.getString(R.string.tip_no_weibo), ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.weixinBtn).performClick();
        // WeChat sharing opens WXEntryActivity with the item as "entity" and the path of a saved,
        // non-empty image.
        Intent wechat = shadowOf(detail).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
        assertEquals(item.getID(), ((ShuduNumberItem) wechat.getSerializableExtra("entity")).getID());
        assertTrue(new File(wechat.getStringExtra("path")).length() > 0);

        // A touch closes the share menu; Back closes the page.
        View page = detail.findViewById(R.id.container);
        // A single ACTION_DOWN at (10, 10) on the page closes the menu, leaving the button
        // INVISIBLE rather than GONE.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.INVISIBLE, fav.getVisibility());
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(detail.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharedImageKeepsAWideNumberInsideThePicture() {
        // NATIVE graphics mode makes the view really draw, so the decoded file has real pixels to
        // check.
        ShuduNumberItem item = new ShuduNumberItem();
        item.setNumber("1234567");
        item.setDescription("wide");
        item.setPubDate("2016-06-28 12:00:00");
        RenmeRelNumberView view = new RenmeRelNumberView(app);
        view.setNumber(item);
        // saveShareImage returns the path of the image file it wrote, which is decoded back to a
        // Bitmap.
        Bitmap shared = BitmapFactory.decodeFile(view.saveShareImage(0));
        // The right margin, beside the number, stays white.
        for (int y = 100; y < 500; y++) {
            // Columns 1004 to 1023 on rows 100 to 499 must have a red channel above 200, that is,
            // stay light; the message names the failing pixel.
            for (int x = 1004; x < 1024; x++) {
                assertTrue(x + "," + y, Color.red(shared.getPixel(x, y)) > 200);
            }
        }
    }

    @Test
    public void wechatIsRegisteredAndEntrySendsWebpageOrImageWithThePermission() throws Exception {
        // RecordingWXAPI lists are read by index from their size before the action, so entries
        // left by earlier calls do not shift the result.
        int registered = RecordingWXAPI.getRegisteredAppIds().size();
        // The broadcast reaches the app's receiver only once the main looper runs, which idle does
        // next.
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("YOUR_WECHAT_APP_ID", RecordingWXAPI.getRegisteredAppIds().get(registered));
        ShuduNumberItem item = item(102);
        int sent = RecordingWXAPI.getSentRequests().size();
        // Without the storage permission the entry screen finishes within 100 ms of looper time,
        // toasts and sends nothing.
        WXEntryActivity refused = start(WXEntryActivity.class, new Intent().putExtra("entity", item));
        idle(100);
        assertTrue(refused.isFinishing());
        assertEquals(app.getString(R.string.has_no_write_sdcard_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, RecordingWXAPI.getSentRequests().size());
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // With the permission and no "what" extra, a webpage is sent to a chat session, titled
        // with the number and its suffix and carrying a thumbnail.
        WXEntryActivity web = start(WXEntryActivity.class, new Intent().putExtra("entity", item));
        idle(100);
        assertTrue(web.isFinishing());
        SendMessageToWX.Req req = (SendMessageToWX.Req) RecordingWXAPI.getSentRequests().get(sent);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://www.acme.example/data/102", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.message.title.contains(item.getNumber() + item.getSubfix()) && req.message.thumbData.length > 0);
        File png = new File(app.getCacheDir(), "share.png");
        // A 20 by 20 PNG in the cache directory is the image the next share sends.
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // "what" set to 1 with a path sends an image object with a bitmap to the timeline instead.
        start(WXEntryActivity.class, new Intent().putExtra("entity", item).putExtra("what", 1)
                .putExtra("path", png.getPath()));
        idle(100);
        req = (SendMessageToWX.Req) RecordingWXAPI.getSentRequests().get(sent + 1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertNotNull(((WXImageObject) req.message.mediaObject).bitmap);
    }

    @Test
    public void browserLoadsNavigatesAndAnimates() {
        String url = server.getBaseUrl() + "source/100";
        BrowserActivity browser = start(BrowserActivity.class, new Intent().putExtra("url", url));
        WebView web = browser.findViewById(R.id.webView1);
        // The URL extra is loaded as soon as setup returns.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // A link opens in the same view; back and forward walk the history (which the engine keeps).
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "/more");
        assertEquals(url + "/more", shadowOf(web).getLastLoadedUrl());
        // Two pushed entries leave one step back to take.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(url + "/more");
        // With history to go back through, Back moves the page back and keeps the screen open.
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(url, web.getUrl());
        assertFalse(browser.isFinishing());
        browser.findViewById(R.id.forward_btn).performClick();
        assertEquals(url + "/more", web.getUrl());
        browser.findViewById(R.id.back_btn).performClick();
        assertEquals(url, web.getUrl());

        // The dots fade while the page loads and come back when it has loaded.
        View bar = browser.findViewById(R.id.loading_Bar);
        // Starting a page shows the loading bar; progress at 30 sets the dots fading, shown by the
        // first dot's alpha dropping below 255.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 30);
        Drawable dot = browser.findViewById(R.id.yuan0).getBackground();
        waitFor(() -> dot.getAlpha() < 255);
        // Full progress and the finished page hide the bar and bring the first and last dots back
        // to full alpha.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        waitFor(() -> browser.findViewById(R.id.yuan4).getBackground().getAlpha() == 255 && dot.getAlpha() == 255);
        // Now at the first history entry, Back finishes the screen.
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(browser.isFinishing());

        // Closed while the page still loads, the dots stop with the screen.
        ActivityController<BrowserActivity> open = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(app, BrowserActivity.class).putExtra("url", url)).setup();
        WebView loading = open.get().findViewById(R.id.webView1);
        shadowOf(loading).getWebChromeClient().onProgressChanged(loading, 30);
        // The controller takes the screen through pause, stop and destroy while progress is at 30;
        // the private animThread field, read by reflection, must then become null.
        open.pause().stop().destroy();
        waitFor(() -> ReflectionHelpers.getField(open.get(), "animThread") == null);
    }

    @Test
    public void imageViewerShowsThePathAndAboutClosesOnARightFlingOrBack() {
        String path = server.getBaseUrl() + "images/n103.png";
        ImageWatherActivity viewer = start(ImageWatherActivity.class, new Intent().putExtra("path", path));
        ImageView image = viewer.findViewById(R.id.image);
        // The clock is moved on so the picture loaded from the server is delivered to the view.
        waitForAdvancing(() -> image.getDrawable() != null);
        // A second picture is fitted to the width and centred on its own, not over the first fit.
        image.setImageBitmap(Bitmap.createBitmap(image.getWidth() / 4, 25, Bitmap.Config.ARGB_8888));
        float[] fit = new float[9];
        image.getImageMatrix().getValues(fit);
        assertEquals(image.getWidth() / (float) (image.getWidth() / 4), fit[Matrix.MSCALE_X], 0.001f);
        assertEquals((int) ((image.getHeight() - 25 * fit[Matrix.MSCALE_X]) / 2), fit[Matrix.MTRANS_Y], 0.001f);
        // The close button finishes the viewer.
        viewer.findViewById(R.id.close_img).performClick();
        assertTrue(viewer.isFinishing());
        AboutActivity about = start(AboutActivity.class, new Intent());
        // As on the detail screen, only a right fling closes About.
        fling(about, false);
        assertFalse(about.isFinishing());
        fling(about, true);
        assertTrue(about.isFinishing());
        // A fresh About is started because the first is already finishing.
        about = start(AboutActivity.class, new Intent());
        about.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(about.isFinishing());
    }
}
