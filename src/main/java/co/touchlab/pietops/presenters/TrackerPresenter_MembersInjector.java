/*
 * Fills TrackerPresenter's appPrefs, crashReporter and quickOrderCalls fields from Providers
 * stored at construction. injectMembers asks each provider once per injected instance. The static
 * inject methods set one field each for callers with a value in hand. TrackerPresenter.register
 * dereferences all three fields, so injection has to come first.
 */
package co.touchlab.pietops.presenters;

import co.touchlab.pietops.api.QuickOrderCalls;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.data.CrashReporter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackerPresenter_MembersInjector implements MembersInjector<TrackerPresenter> {
  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<CrashReporter> crashReporterProvider;

  private final Provider<QuickOrderCalls> quickOrderCallsProvider;

  public TrackerPresenter_MembersInjector(Provider<AppPrefs> appPrefsProvider, Provider<CrashReporter> crashReporterProvider, Provider<QuickOrderCalls> quickOrderCallsProvider) {  
    this.appPrefsProvider = appPrefsProvider;
    this.crashReporterProvider = crashReporterProvider;
    this.quickOrderCallsProvider = quickOrderCallsProvider;
  }

  /**
   * Stores the providers only; no value is fetched here.
   */
  public static MembersInjector<TrackerPresenter> create(Provider<AppPrefs> appPrefsProvider, Provider<CrashReporter> crashReporterProvider, Provider<QuickOrderCalls> quickOrderCallsProvider) {  
      return new TrackerPresenter_MembersInjector(appPrefsProvider, crashReporterProvider, quickOrderCallsProvider);
  }

  @Override
  public void injectMembers(TrackerPresenter instance) {  
    // Each assignment is independent of the others, so their order has no effect.
    instance.appPrefs = appPrefsProvider.get();
    instance.crashReporter = crashReporterProvider.get();
    instance.quickOrderCalls = quickOrderCallsProvider.get();
  }

  public static void injectAppPrefs(TrackerPresenter instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }

  public static void injectCrashReporter(TrackerPresenter instance, CrashReporter crashReporter) {
    instance.crashReporter = crashReporter;
  }

  public static void injectQuickOrderCalls(TrackerPresenter instance, QuickOrderCalls quickOrderCalls) {
    instance.quickOrderCalls = quickOrderCalls;
  }
}
