/*
 * Sets HomeFragment's crash reporter from a Provider. injectMembers asks the provider for a value
 * on each call and hands it to the static injectCrashReporter, which writes the package-private
 * field directly.
 */
package co.touchlab.pietops.view.fragment;

import co.touchlab.pietops.data.CrashReporter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<CrashReporter> crashReporterProvider;

  public HomeFragment_MembersInjector(Provider<CrashReporter> crashReporterProvider) {
    this.crashReporterProvider = crashReporterProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<CrashReporter> crashReporterProvider) {
    return new HomeFragment_MembersInjector(crashReporterProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    injectCrashReporter(instance, crashReporterProvider.get());
  }

  public static void injectCrashReporter(HomeFragment instance, CrashReporter crashReporter) {
    instance.crashReporter = crashReporter;
  }
}
