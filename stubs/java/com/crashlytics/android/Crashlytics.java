// Stand-in for the Crashlytics crash reporting service (com.crashlytics.android): nothing is
// sent anywhere; messages and exceptions go to logcat.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "logged exception", throwable);
    }
}
