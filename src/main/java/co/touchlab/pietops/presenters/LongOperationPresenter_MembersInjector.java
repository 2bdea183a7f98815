/*
 * Dagger members injector for the two @Inject fields declared on LongOperationPresenter.
 * injectMembers takes a CrashReporter and an AppPrefs from their providers and assigns them.
 * Subclass injectors reuse the static injectCrashReporter and injectAppPrefs so that inherited
 * fields are set before each subclass's own fields.
 */
package co.touchlab.pietops.presenters;

import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.data.CrashReporter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LongOperationPresenter_MembersInjector
        implements MembersInjector<LongOperationPresenter> {
    private final Provider<CrashReporter> crashReporterProvider;
    private final Provider<AppPrefs> appPrefsProvider;

    public LongOperationPresenter_MembersInjector(
            Provider<CrashReporter> crashReporterProvider,
            Provider<AppPrefs> appPrefsProvider) {
        this.crashReporterProvider = crashReporterProvider;
        this.appPrefsProvider = appPrefsProvider;
    }

    public static MembersInjector<LongOperationPresenter> create(
            Provider<CrashReporter> crashReporterProvider,
            Provider<AppPrefs> appPrefsProvider) {
        return new LongOperationPresenter_MembersInjector(
                crashReporterProvider, appPrefsProvider);
    }

    @Override
    public void injectMembers(LongOperationPresenter instance) {
        injectCrashReporter(instance, crashReporterProvider.get());
        injectAppPrefs(instance, appPrefsProvider.get());
    }

    public static void injectCrashReporter(
            LongOperationPresenter instance, CrashReporter crashReporter) {
        // Assigns the package-private field directly, so this class must stay in the presenter's
        // package.
        instance.crashReporter = crashReporter;
    }

    public static void injectAppPrefs(LongOperationPresenter instance, AppPrefs appPrefs) {
        instance.appPrefs = appPrefs;
    }
}
