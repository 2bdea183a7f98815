/*
 * Implements CrashReporter by writing both messages and exceptions to the Android log at warning
 * level under the tag PieTops.
 */
package co.touchlab.pietops.data;

import android.util.Log;

public class DefaultCrashReporter implements CrashReporter
{
    @Override
    public void log(String message) {
        Log.w("PieTops", message);
    }

    @Override
    public void logException(Throwable throwable) {
        Log.w("PieTops", throwable);
    }
}
