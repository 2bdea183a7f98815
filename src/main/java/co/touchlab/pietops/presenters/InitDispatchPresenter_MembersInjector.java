/*
 * Injects InitDispatchPresenter in two steps: first the crash reporter and appPrefs into the
 * LongOperationPresenter members through that class's injector, then initStateManager and this
 * class's own appPrefs.
 */
package co.touchlab.pietops.presenters;

import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.data.CrashReporter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InitDispatchPresenter_MembersInjector
    implements MembersInjector<InitDispatchPresenter> {
  private final Provider<CrashReporter> crashReporterProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<AppInitStateManager> initStateManagerProvider;

  public InitDispatchPresenter_MembersInjector(
      Provider<CrashReporter> crashReporterProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<AppInitStateManager> initStateManagerProvider) {
    this.crashReporterProvider = crashReporterProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.initStateManagerProvider = initStateManagerProvider;
  }

  public static MembersInjector<InitDispatchPresenter> create(
      Provider<CrashReporter> crashReporterProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<AppInitStateManager> initStateManagerProvider) {
    return new InitDispatchPresenter_MembersInjector(
        crashReporterProvider, appPrefsProvider, initStateManagerProvider);
  }

  /**
   * Each get() is a separate request, so appPrefs is fetched twice; the inherited and own fields
   * share one object only if the provider returns the same one. Inherited members come first, and
   * a provider that throws stops the remaining assignments.
   */
  @Override
  public void injectMembers(InitDispatchPresenter instance) {
    LongOperationPresenter_MembersInjector.injectCrashReporter(instance, crashReporterProvider.get());
    LongOperationPresenter_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    injectInitStateManager(instance, initStateManagerProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
  }

  /**
   * The static inject methods write the package-private fields directly, so they work only from
   * this package.
   */
  public static void injectInitStateManager(
      InitDispatchPresenter instance, AppInitStateManager initStateManager) {
    instance.initStateManager = initStateManager;
  }

  public static void injectAppPrefs(InitDispatchPresenter instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }
}
