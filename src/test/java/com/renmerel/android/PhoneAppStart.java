package com.renmerel.android;

import static com.renmerel.android.AppTestSupport.waitFor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.bean.ShuduNumberList;
import com.renmerel.android.view.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the phone app as the launcher does, against a stand-in server of its own, goes past the
 * splash, prints the items the main screen shows and saves it to target/main-screen.png. Run it
 * with {@code mvn -q test -Dtest=PhoneAppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneAppStart {

    @Rule
    public final AppTestSupport.ServerRule server = new AppTestSupport.ServerRule();

    @Test
    public void run() throws Exception {
        MainActivity main = AppTestSupport.startMain();
        Intent next = main.getIntent();
        ShuduNumberList list = (ShuduNumberList) next.getSerializableExtra("numbers");
        if (list == null) {
            System.out.println("main screen message: " + next.getStringExtra("message"));
        } else {
            for (ShuduNumberItem item : list.getNumbers()) {
                System.out.println(item.getPubDate() + "  " + item.getNumber() + item.getSubfix() + "  "
                        + item.getDescription());
            }
        }
        // Lets the images arrive from the server before drawing.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main-screen.png");
    }
}
