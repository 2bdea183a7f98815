/*
 * Sets LegalFragment's appPrefs field from a Provider on each injection. create is the same as
 * calling the constructor. injectAppPrefs assigns the field directly from a given AppPrefs.
 */
package co.touchlab.pietops.view.fragment.menu;

import co.touchlab.pietops.data.AppPrefs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LegalFragment_MembersInjector implements MembersInjector<LegalFragment> {
  private final Provider<AppPrefs> appPrefsProvider;

  public LegalFragment_MembersInjector(Provider<AppPrefs> appPrefsProvider) {
    this.appPrefsProvider = appPrefsProvider;
  }

  public static MembersInjector<LegalFragment> create(Provider<AppPrefs> appPrefsProvider) {
    return new LegalFragment_MembersInjector(appPrefsProvider);
  }

  @Override
  public void injectMembers(LegalFragment instance) {
    // A fresh get() per injected fragment; sharing of the AppPrefs instance follows the provider's
    // scope.
    injectAppPrefs(instance, appPrefsProvider.get());
  }

  public static void injectAppPrefs(LegalFragment instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }
}
