/*
 * Dagger MembersInjector that fills FlicPairFragment's two @Inject fields from providers.
 * injectMembers takes one value from each provider per call, crash reporter first, and stores them
 * through the static helpers. Those helpers assign the fields directly, so the fields must not be
 * private. Whether each get returns a shared or a new instance depends on how the provider is
 * bound.
 */
package co.touchlab.pietops.view.fragment;

import co.touchlab.pietops.android.FlicNotificationManager;
import co.touchlab.pietops.data.CrashReporter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlicPairFragment_MembersInjector implements MembersInjector<FlicPairFragment> {
  private final Provider<CrashReporter> crashReporterProvider;
  private final Provider<FlicNotificationManager> flicNotificationManagerProvider;

  public FlicPairFragment_MembersInjector(
      Provider<CrashReporter> crashReporterProvider,
      Provider<FlicNotificationManager> flicNotificationManagerProvider) {
    this.crashReporterProvider = crashReporterProvider;
    this.flicNotificationManagerProvider = flicNotificationManagerProvider;
  }

  public static MembersInjector<FlicPairFragment> create(
      Provider<CrashReporter> crashReporterProvider,
      Provider<FlicNotificationManager> flicNotificationManagerProvider) {
    return new FlicPairFragment_MembersInjector(crashReporterProvider, flicNotificationManagerProvider);
  }

  @Override
  public void injectMembers(FlicPairFragment instance) {
    // The crash reporter is injected first, then the notification manager, each fetched from its
    // provider on every call.
    injectCrashReporter(instance, crashReporterProvider.get());
    injectFlicNotificationManager(instance, flicNotificationManagerProvider.get());
  }

  public static void injectCrashReporter(
      FlicPairFragment instance, CrashReporter crashReporter) {
    instance.crashReporter = crashReporter;
  }

  public static void injectFlicNotificationManager(
      FlicPairFragment instance,
      FlicNotificationManager flicNotificationManager) {
    instance.flicNotificationManager = flicNotificationManager;
  }
}
