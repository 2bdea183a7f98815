/*
 * Sets FAQFragment's appPrefs field from a Provider each time members are injected. create and the
 * constructor build the same injector. injectAppPrefs lets a caller set the field directly from an
 * AppPrefs it already has.
 */
package co.touchlab.pietops.view.fragment.menu;

import co.touchlab.pietops.data.AppPrefs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FAQFragment_MembersInjector implements MembersInjector<FAQFragment> {
  private final Provider<AppPrefs> appPrefsProvider;

  public FAQFragment_MembersInjector(Provider<AppPrefs> appPrefsProvider) {
    this.appPrefsProvider = appPrefsProvider;
  }

  public static MembersInjector<FAQFragment> create(Provider<AppPrefs> appPrefsProvider) {
    return new FAQFragment_MembersInjector(appPrefsProvider);
  }

  @Override
  public void injectMembers(FAQFragment instance) {
    // get() is called on every injection, so whether fragments share one AppPrefs depends on the
    // provider's scope.
    injectAppPrefs(instance, appPrefsProvider.get());
  }

  public static void injectAppPrefs(FAQFragment instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }
}
