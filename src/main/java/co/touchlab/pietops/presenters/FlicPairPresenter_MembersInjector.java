/*
 * Injects FlicPairPresenter in two steps: first the LongOperationPresenter members through that
 * class's injector, then this class's own appPrefs field.
 */
package co.touchlab.pietops.presenters;

import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.data.CrashReporter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlicPairPresenter_MembersInjector implements MembersInjector<FlicPairPresenter> {
  private final Provider<CrashReporter> crashReporterProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  public FlicPairPresenter_MembersInjector(
      Provider<CrashReporter> crashReporterProvider, Provider<AppPrefs> appPrefsProvider) {
    this.crashReporterProvider = crashReporterProvider;
    this.appPrefsProvider = appPrefsProvider;
  }

  public static MembersInjector<FlicPairPresenter> create(
      Provider<CrashReporter> crashReporterProvider, Provider<AppPrefs> appPrefsProvider) {
    return new FlicPairPresenter_MembersInjector(crashReporterProvider, appPrefsProvider);
  }

  @Override
  public void injectMembers(FlicPairPresenter instance) {
    LongOperationPresenter_MembersInjector.injectCrashReporter(instance, crashReporterProvider.get());
    LongOperationPresenter_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    // appPrefsProvider.get() runs twice, once for the inherited field and once here. The two
    // fields hold the same object only if the provider returns the same instance.
    injectAppPrefs(instance, appPrefsProvider.get());
  }

  /**
   * Assigns the package-private field directly, which works only from this package.
   */
  public static void injectAppPrefs(FlicPairPresenter instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }
}
