/*
 * Sends log lines and exceptions both to Logcat under the PieTops tag and to Crashlytics, through
 * one lazily created shared instance. The constructor is private, so getInstance is the only way
 * to get a reporter, and it first starts Fabric with Crashlytics if Fabric is not yet initialised.
 */
package co.touchlab.pietops.android;

import android.content.Context;
import android.util.Log;

import co.touchlab.pietops.data.CrashReporter;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

/**
 * Crash reporter backed by Fabric Crashlytics.
 */
public class CrashlyticsCrashReporter implements CrashReporter {
    private static CrashlyticsCrashReporter instance;

    private CrashlyticsCrashReporter() {
    }

    public static CrashlyticsCrashReporter getInstance(Context context) {
        if (!Fabric.isInitialized()) {
            Fabric.with(context, new Crashlytics());
        }

        if (instance == null) {
            instance = new CrashlyticsCrashReporter();
        }

        return instance;
    }

    @Override
    public void log(String message) {
        Log.i("PieTops", message);

        Crashlytics.log(message);
    }

    @Override
    public void logException(Throwable throwable) {
        Log.w("PieTops", throwable);

        Crashlytics.logException(throwable);
    }
}
