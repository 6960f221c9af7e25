// Stand-in for the wearable support library's WatchFaceStyle: how the system shows cards, the
// background and its own time over the face; no system here reads it.
package android.support.wearable.watchface;

import android.app.Service;

public class WatchFaceStyle {

    public static final int PEEK_MODE_SHORT = 1;

    public static final int BACKGROUND_VISIBILITY_INTERRUPTIVE = 0;

    /**
     * Builds a style for a watch face service.
     */
    public static class Builder {

        public Builder(Service service) {
        }

        public Builder setCardPeekMode(int cardPeekMode) {
            return this;
        }

        public Builder setBackgroundVisibility(int backgroundVisibility) {
            return this;
        }

        public Builder setShowSystemUiTime(boolean showSystemUiTime) {
            return this;
        }

        public Builder setAcceptsTapEvents(boolean acceptsTapEvents) {
            return this;
        }

        /**
         * The built style keeps none of the settings, unlike the support library's, which passes
         * them to the system.
         */
        public WatchFaceStyle build() {
            return new WatchFaceStyle();
        }
    }
}
