// Stand-in for the wearable support library's CanvasWatchFaceService: an engine that draws on a
// Canvas.
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public abstract class CanvasWatchFaceService extends WatchFaceService {

    @Override
    public abstract Engine onCreateEngine();

    /**
     * invalidate() asks for one frame, drawn on the main thread onto the engine's surface; where
     * the surface cannot be locked (no display, as under Robolectric) nothing is drawn, and a
     * caller may draw a frame itself with onDraw.
     */
    public class Engine extends WatchFaceService.Engine {

        private final Handler handler = new Handler(Looper.getMainLooper());

        private boolean drawPending;

        private final Runnable drawFrame = new Runnable() {
            @Override
            public void run() {
                drawPending = false;
                SurfaceHolder holder = getSurfaceHolder();
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    onDraw(canvas, holder.getSurfaceFrame());
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        };

        public void invalidate() {
            if (!drawPending) {
                drawPending = true;
                handler.post(drawFrame);
            }
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(drawFrame);
            super.onDestroy();
        }
    }
}
