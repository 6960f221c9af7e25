package com.renmerel.android;

import static com.renmerel.android.AppTestSupport.find;
import static com.renmerel.android.AppTestSupport.idle;
import static com.renmerel.android.AppTestSupport.waitForAdvancing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.renmerel.android.view.activity.MainActivity;
import com.renmerel.android.view.widget.RenmeRelNumberListView;
import com.renmerel.android.view.widget.SharePanelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * Starts the phone app as the launcher does, against a stand-in server of its own, goes past the
 * splash, prints what the main screen's pages show and saves the settled screen to
 * target/main-screen.png. Run it with
 * {@code mvn -q test -Dtest=PhoneAppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneAppStart {

    @Rule
    public final AppTestSupport.ServerRule server = new AppTestSupport.ServerRule();

    @Test
    public void run() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        View root = main.getWindow().getDecorView();
        RenmeRelNumberListView pages = find(root, RenmeRelNumberListView.class);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (int i = 0; i < pages.getChildCount(); i++) {
            // Trimming first drops leading blank lines, so each page prints its first line of
            // text.
            System.out.println("page " + (i + 1) + ": " + AppTestSupport.texts(pages.getChildAt(i)).trim().split("\n")[0]);
        }
        // Lets the screen settle: the looper's clock moves on until the first page's picture has
        // arrived, then past the animations.
        SharePanelView first = pages.getCurrentView();
        if (first != null) {
            // The picture is taken to be the page's last child. The wait also ends when that child
            // is hidden, so a page without a picture does not hold the run up.
            ImageView image = (ImageView) first.getChildAt(first.getChildCount() - 1);
            waitForAdvancing(() -> image.getVisibility() != View.VISIBLE || image.getDrawable() != null);
        }
        idle(3000);
        // The bitmap takes the decor view's laid-out size; drawing views into it needs the native
        // graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main-screen.png");
    }
}
