/*
 * Dagger factory that builds a new FlicNotificationManager on every get call, pulling AppPrefs
 * from its provider at that moment. It caches nothing itself.
 */
package co.touchlab.pietops.android;

import co.touchlab.pietops.data.AppPrefs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FlicNotificationManager_Factory implements Factory<FlicNotificationManager> {
  private final Provider<AppPrefs> appPrefsProvider;

  public FlicNotificationManager_Factory(Provider<AppPrefs> appPrefsProvider) {
    this.appPrefsProvider = appPrefsProvider;
  }

  @Override
  public FlicNotificationManager get() {
    return new FlicNotificationManager(appPrefsProvider.get());
  }

  public static FlicNotificationManager_Factory create(Provider<AppPrefs> appPrefsProvider) {
    return new FlicNotificationManager_Factory(appPrefsProvider);
  }
}
