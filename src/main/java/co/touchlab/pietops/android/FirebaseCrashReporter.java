/*
 * Crash reporter that only writes to Logcat under its LOG tag: messages at info level, and
 * exceptions at error level with their stack trace.
 */
package co.touchlab.pietops.android;

import android.util.Log;

import co.touchlab.pietops.data.CrashReporter;

public class FirebaseCrashReporter implements CrashReporter {
    public static final String LOG = "FirebaseCrashReporter";

    public FirebaseCrashReporter() {
    }

    @Override
    public void log(String message) {
        Log.i(LOG, message);
    }

    @Override
    public void logException(Throwable throwable) {
        Log.e(LOG, throwable.getMessage(), throwable);
    }
}
