/*
 * Injects LoginPresenter in two steps: first the LongOperationPresenter members through that
 * class's injector, then orderCalls and this class's own appPrefs field.
 */
package co.touchlab.pietops.presenters;

import co.touchlab.pietops.api.QuickOrderCalls;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.data.CrashReporter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginPresenter_MembersInjector implements MembersInjector<LoginPresenter> {
  private final Provider<CrashReporter> crashReporterProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<QuickOrderCalls> orderCallsProvider;

  public LoginPresenter_MembersInjector(
      Provider<CrashReporter> crashReporterProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<QuickOrderCalls> orderCallsProvider) {
    this.crashReporterProvider = crashReporterProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.orderCallsProvider = orderCallsProvider;
  }

  public static MembersInjector<LoginPresenter> create(
      Provider<CrashReporter> crashReporterProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<QuickOrderCalls> orderCallsProvider) {
    return new LoginPresenter_MembersInjector(
        crashReporterProvider, appPrefsProvider, orderCallsProvider);
  }

  /**
   * The order is crash reporter, inherited appPrefs, orderCalls, then own appPrefs.
   * appPrefsProvider.get() runs twice, so both appPrefs fields hold one object only if the
   * provider returns the same instance.
   */
  @Override
  public void injectMembers(LoginPresenter instance) {
    LongOperationPresenter_MembersInjector.injectCrashReporter(instance, crashReporterProvider.get());
    LongOperationPresenter_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    injectOrderCalls(instance, orderCallsProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
  }

  /**
   * Writes the package-private field directly; injection must finish before runLogin, which uses
   * both orderCalls and appPrefs.
   */
  public static void injectOrderCalls(LoginPresenter instance, QuickOrderCalls orderCalls) {
    instance.orderCalls = orderCalls;
  }

  public static void injectAppPrefs(LoginPresenter instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }
}
