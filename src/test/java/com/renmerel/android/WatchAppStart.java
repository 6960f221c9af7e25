package com.renmerel.android;

import static com.renmerel.android.AppTestSupport.waitFor;

import android.graphics.Bitmap;
import android.support.wearable.view.GridViewPager;
import android.view.View;

import com.renmerel.shuduwear.MainActivity;
import com.renmerel.shuduwear.MyApplication;
import com.renmerel.shuduwear.ShuduWatchFace;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the watch app (MyApplication) with the phone paired in this process and a stand-in server
 * of its own: the watch face asks the phone for the weather and the latest number, prints what it
 * draws and saves a frame to target/watch-face.png; then the list screen prints the numbers the
 * phone sent. Run it with {@code mvn -q test -Dtest=WatchAppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "watch", application = MyApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchAppStart {

    @Rule
    public final AppTestSupport.ServerRule server = new AppTestSupport.ServerRule();

    @Test
    public void run() throws Exception {
        // Pairing comes first: the face's requests go to the phone through the listeners started
        // here.
        WearTest.pair();

        ShuduWatchFace.WatchFaceEngine face = WearTest.startFace();
        // The face only starts the send services. Running them here sends the weather and number
        // requests.
        WearTest.runStartedServices();
        // A square 320x320 frame, reused for every try.
        Bitmap frame = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        String noTitle = RuntimeEnvironment.getApplication().getString(R.string.watch_face_no_shudu_title_data);
        String noWeather = RuntimeEnvironment.getApplication().getString(R.string.watch_face_no_weather_data);
        // Until both answers are in, the face draws the placeholders.
        waitFor(() -> {
            List<String> drawn = WearTest.draw(face, frame);
            // The weather line is matched by prefix because more text follows the placeholder.
            return !drawn.contains(noTitle) && drawn.stream().noneMatch(text -> text.startsWith(noWeather));
        });
        List<String> texts = WearTest.draw(face, frame);
        System.out.println("watch face: " + texts);
        try (FileOutputStream out = new FileOutputStream("target/watch-face.png")) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("frame: target/watch-face.png");

        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridViewPager pager = list.findViewById(R.id.pager);
        // Cards appear only once the phone has answered.
        waitFor(() -> pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View card = pager.getChildAt(i);
            System.out.println(AppTestSupport.texts(card).trim().replace('\n', ' '));
        }
    }
}
