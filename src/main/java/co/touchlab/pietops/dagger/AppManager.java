/*
 * Process-wide holder for the Application and the PresenterComponent. init must run before
 * getInstance, which returns null until then.
 */
package co.touchlab.pietops.dagger;

import android.app.Application;

public class AppManager {

    private static AppManager instance;
    private final Application application;
    private final PresenterComponent presenterComponent;

    public AppManager(Application application, PresenterComponent presenterComponent) {
        this.application = application;
        this.presenterComponent = presenterComponent;
    }

    /**
     * Each call replaces the previous instance, so code that cached the old one keeps the old
     * component.
     */
    public static void init(Application application, PresenterComponent presenterComponent){
        instance = new AppManager(application, presenterComponent);
    }

    public Application getApplication() {
        return application;
    }

    public PresenterComponent getPresenterComponent() {
        return presenterComponent;
    }

    public static AppManager getInstance() {
        return instance;
    }
}
