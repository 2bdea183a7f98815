/*
 * Dagger factory that builds an AppInitStateManager from a provider of AppPrefs.
 */
package co.touchlab.pietops.presenters;

import co.touchlab.pietops.data.AppPrefs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppInitStateManager_Factory implements Factory<AppInitStateManager> {
  private final Provider<AppPrefs> appPrefsProvider;

  public AppInitStateManager_Factory(Provider<AppPrefs> appPrefsProvider) {
    this.appPrefsProvider = appPrefsProvider;
  }

  /**
   * Returns a new manager on every call and fetches AppPrefs anew each time; keeping one shared
   * manager is left to whatever wraps this factory.
   */
  @Override
  public AppInitStateManager get() {
    return new AppInitStateManager(appPrefsProvider.get());
  }

  public static AppInitStateManager_Factory create(Provider<AppPrefs> appPrefsProvider) {
    return new AppInitStateManager_Factory(appPrefsProvider);
  }
}
