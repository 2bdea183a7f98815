/*
 * Dagger members injector for LogoutPresenter. injectMembers first sets the two fields declared on
 * LongOperationPresenter through that class's static injectors, then sets the appPrefs field
 * reached through the LogoutPresenter type. create and injectAppPrefs let component code build the
 * injector or set that one field directly.
 */
package co.touchlab.pietops.presenters;

import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.data.CrashReporter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LogoutPresenter_MembersInjector implements MembersInjector<LogoutPresenter> {
  private final Provider<CrashReporter> crashReporterProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  public LogoutPresenter_MembersInjector(
      Provider<CrashReporter> crashReporterProvider, Provider<AppPrefs> appPrefsProvider) {
    this.crashReporterProvider = crashReporterProvider;
    this.appPrefsProvider = appPrefsProvider;
  }

  public static MembersInjector<LogoutPresenter> create(
      Provider<CrashReporter> crashReporterProvider, Provider<AppPrefs> appPrefsProvider) {
    return new LogoutPresenter_MembersInjector(crashReporterProvider, appPrefsProvider);
  }

  @Override
  public void injectMembers(LogoutPresenter instance) {
    LongOperationPresenter_MembersInjector.injectCrashReporter(
        instance, crashReporterProvider.get());
    LongOperationPresenter_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    // This is a separate get() call, so whether both appPrefs fields hold the same object depends
    // on how the provider is scoped.
    injectAppPrefs(instance, appPrefsProvider.get());
  }

  public static void injectAppPrefs(LogoutPresenter instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }
}
