/*
 * Dagger members injector for PreferencesPresenter. injectMembers sets the CrashReporter and
 * AppPrefs inherited from LongOperationPresenter through that class's static injectors, then sets
 * the presenter's own appPrefs field from a second provider call.
 */
package co.touchlab.pietops.presenters;

import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.data.CrashReporter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreferencesPresenter_MembersInjector
    implements MembersInjector<PreferencesPresenter> {
  private final Provider<CrashReporter> crashReporterProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  public PreferencesPresenter_MembersInjector(
      Provider<CrashReporter> crashReporterProvider, Provider<AppPrefs> appPrefsProvider) {
    this.crashReporterProvider = crashReporterProvider;
    this.appPrefsProvider = appPrefsProvider;
  }

  public static MembersInjector<PreferencesPresenter> create(
      Provider<CrashReporter> crashReporterProvider, Provider<AppPrefs> appPrefsProvider) {
    return new PreferencesPresenter_MembersInjector(crashReporterProvider, appPrefsProvider);
  }

  @Override
  public void injectMembers(PreferencesPresenter instance) {
    LongOperationPresenter_MembersInjector.injectCrashReporter(
        instance, crashReporterProvider.get());
    LongOperationPresenter_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
  }

  /**
   * Static so that component code can set this one field without building the injector. The
   * declared type of instance selects the subclass field rather than the inherited one.
   */
  public static void injectAppPrefs(PreferencesPresenter instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }
}
