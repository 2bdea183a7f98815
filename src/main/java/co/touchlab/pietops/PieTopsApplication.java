/*
 * Builds both dependency graphs once, when the process starts and before any activity, service or
 * receiver is created, and shares a single crash reporter between them. The presenter graph is
 * handed to AppManager. The UI graph is kept in a static field, which Android classes read through
 * getUiComponent to inject themselves.
 */
package co.touchlab.pietops;

import android.app.Application;

import co.touchlab.pietops.android.AndroidNativeInterface;
import co.touchlab.pietops.android.CrashlyticsCrashReporter;
import co.touchlab.pietops.dagger.AppManager;
import co.touchlab.pietops.dagger.DaggerPresenterComponent;
import co.touchlab.pietops.dagger.DaggerUiComponent;
import co.touchlab.pietops.dagger.PresenterComponent;
import co.touchlab.pietops.dagger.UiComponent;
import co.touchlab.pietops.data.CrashReporter;

/**
 * Builds the presenter component for the shared code and the UI component for the Android classes.
 */
public class PieTopsApplication extends Application
{
    private static UiComponent uiComponent;

    @Override
    public void onCreate()
    {
        super.onCreate();

        CrashReporter crashReporter = CrashlyticsCrashReporter.getInstance(this);
        PresenterComponent presenterComponent = DaggerPresenterComponent.builder()
                .nativeInterface(new AndroidNativeInterface(this))
                .crashReporter(crashReporter)
                .application(this)
                .build();
        // Must run here, because activities reach the presenter graph through
        // AppManager.getInstance() in their own onCreate.
        AppManager.init(this, presenterComponent);

        uiComponent = DaggerUiComponent.builder()
                .crashReporter(crashReporter)
                .application(this)
                .build();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static UiComponent getUiComponent()
    {
        return uiComponent;
    }
}
