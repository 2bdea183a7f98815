/*
 * Sets FlicService's appPrefs field, from the stored Provider in injectMembers or from a given
 * value in the static setter. FlicService.onCreate requests injection before moving the service to
 * the foreground.
 */
package co.touchlab.pietops.service;

import co.touchlab.pietops.data.AppPrefs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlicService_MembersInjector implements MembersInjector<FlicService> {
  private final Provider<AppPrefs> appPrefsProvider;

  public FlicService_MembersInjector(Provider<AppPrefs> appPrefsProvider) {  
    this.appPrefsProvider = appPrefsProvider;
  }

  public static MembersInjector<FlicService> create(Provider<AppPrefs> appPrefsProvider) {  
      return new FlicService_MembersInjector(appPrefsProvider);
  }

  @Override
  public void injectMembers(FlicService instance) {  
    instance.appPrefs = appPrefsProvider.get();
  }

  public static void injectAppPrefs(FlicService instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }
}
