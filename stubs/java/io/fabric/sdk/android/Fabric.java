// Stand-in for Fabric (io.fabric.sdk.android), which starts the Crashlytics crash reporting
// service: it only records that it was started.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    private static volatile boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void with(Context context, Crashlytics... kits) {
        initialized = true;
        Log.i("Fabric", "started with " + kits.length + " kit(s)");
    }
}
