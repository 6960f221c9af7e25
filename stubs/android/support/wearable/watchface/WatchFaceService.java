// Stand-in for the wearable support library's WatchFaceService: a wallpaper service whose engine
// knows ambient mode, its style, time ticks and taps.
package android.support.wearable.watchface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The system's side (ambient changes, properties, taps) calls the engine's hooks; time ticks come
 * from the ACTION_TIME_TICK broadcast while the engine lives.
 */
public abstract class WatchFaceService extends WallpaperService {

    public static final int TAP_TYPE_TAP = 2;

    public static final String PROPERTY_LOW_BIT_AMBIENT = "low_bit_ambient";

    /**
     * A watch face's engine.
     */
    public abstract class Engine extends WallpaperService.Engine {

        private boolean inAmbientMode;

        private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onTimeTick();
            }
        };

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }

        @Override
        public void onDestroy() {
            unregisterReceiver(timeTickReceiver);
            super.onDestroy();
        }

        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
        }

        public boolean isInAmbientMode() {
            return inAmbientMode;
        }

        /**
         * Called by the system when ambient mode starts or ends; keeps the new mode.
         */
        public void onAmbientModeChanged(boolean inAmbientMode) {
            this.inAmbientMode = inAmbientMode;
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onTimeTick() {
        }

        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }
    }
}
