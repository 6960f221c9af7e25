// Stand-in for the wearable support library's WearableActivity: an Activity that may stay on in
// ambient mode.
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The system calls onEnterAmbient when the watch dims (only once setAmbientEnabled was called).
 */
public class WearableActivity extends Activity {

    public void setAmbientEnabled() {
    }

    public void onEnterAmbient(Bundle ambientDetails) {
    }
}
