/*
 * Dagger factory for PlainTextCalls. It stores one Provider for each of the four constructor
 * dependencies and resolves them whenever get is called. The create method is a static equivalent
 * of the constructor. The argument order in both matches the PlainTextCalls constructor, so a
 * change to that constructor has to be made here as well.
 */
package co.touchlab.pietops.api;

import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.data.CrashReporter;
import co.touchlab.pietops.platform.SchedulerTransformer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlainTextCalls_Factory implements Factory<PlainTextCalls> {
  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<PlainTextApi> plainTextApiProvider;

  private final Provider<CrashReporter> crashReporterProvider;

  private final Provider<SchedulerTransformer<String>> schedulerTransformerProvider;

  public PlainTextCalls_Factory(
      Provider<AppPrefs> appPrefsProvider,
      Provider<PlainTextApi> plainTextApiProvider,
      Provider<CrashReporter> crashReporterProvider,
      Provider<SchedulerTransformer<String>> schedulerTransformerProvider) {
    this.appPrefsProvider = appPrefsProvider;
    this.plainTextApiProvider = plainTextApiProvider;
    this.crashReporterProvider = crashReporterProvider;
    this.schedulerTransformerProvider = schedulerTransformerProvider;
  }

  @Override
  public PlainTextCalls get() {
    // Every get call resolves all four providers and builds a new PlainTextCalls.
    return new PlainTextCalls(
        appPrefsProvider.get(),
        plainTextApiProvider.get(),
        crashReporterProvider.get(),
        schedulerTransformerProvider.get());
  }

  public static PlainTextCalls_Factory create(
      Provider<AppPrefs> appPrefsProvider,
      Provider<PlainTextApi> plainTextApiProvider,
      Provider<CrashReporter> crashReporterProvider,
      Provider<SchedulerTransformer<String>> schedulerTransformerProvider) {
    // Passes the providers through unchanged, in constructor order.
    return new PlainTextCalls_Factory(
        appPrefsProvider, plainTextApiProvider, crashReporterProvider, schedulerTransformerProvider);
  }
}
