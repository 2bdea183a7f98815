/*
 * Dagger factory that builds an AppPrefs on each get call, taking the Application, Gson and
 * CrashReporter from their providers at that moment. It caches nothing, so every get constructs a
 * new AppPrefs, which registers another preference listener. create is a static constructor that
 * takes the same three providers.
 */
package co.touchlab.pietops.data;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppPrefs_Factory implements Factory<AppPrefs> {
  private final Provider<Application> applicationProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<CrashReporter> crashReporterProvider;

  public AppPrefs_Factory(
      Provider<Application> applicationProvider,
      Provider<Gson> gsonProvider,
      Provider<CrashReporter> crashReporterProvider) {
    this.applicationProvider = applicationProvider;
    this.gsonProvider = gsonProvider;
    this.crashReporterProvider = crashReporterProvider;
  }

  @Override
  public AppPrefs get() {
    return new AppPrefs(applicationProvider.get(), gsonProvider.get(), crashReporterProvider.get());
  }

  public static AppPrefs_Factory create(
      Provider<Application> applicationProvider,
      Provider<Gson> gsonProvider,
      Provider<CrashReporter> crashReporterProvider) {
    return new AppPrefs_Factory(applicationProvider, gsonProvider, crashReporterProvider);
  }
}
