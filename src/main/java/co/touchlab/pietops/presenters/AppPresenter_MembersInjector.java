/*
 * Fills AppPresenter's two injected fields from providers. The static inject methods assign the
 * package-private fields directly, so they work only from this package.
 */
package co.touchlab.pietops.presenters;

import co.touchlab.pietops.api.PlainTextCalls;
import co.touchlab.pietops.data.AppPrefs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppPresenter_MembersInjector implements MembersInjector<AppPresenter> {
  private final Provider<PlainTextCalls> plainTextCallsProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  public AppPresenter_MembersInjector(
      Provider<PlainTextCalls> plainTextCallsProvider, Provider<AppPrefs> appPrefsProvider) {
    this.plainTextCallsProvider = plainTextCallsProvider;
    this.appPrefsProvider = appPrefsProvider;
  }

  public static MembersInjector<AppPresenter> create(
      Provider<PlainTextCalls> plainTextCallsProvider, Provider<AppPrefs> appPrefsProvider) {
    return new AppPresenter_MembersInjector(plainTextCallsProvider, appPrefsProvider);
  }

  /**
   * Asks each provider for a value at injection time, plainTextCalls first and then appPrefs; if
   * the first provider throws, appPrefs is left unset.
   */
  @Override
  public void injectMembers(AppPresenter instance) {
    injectPlainTextCalls(instance, plainTextCallsProvider.get());
    injectAppPrefs(instance, appPrefsProvider.get());
  }

  /**
   * Sets one field on its own without touching the other or any provider.
   */
  public static void injectPlainTextCalls(AppPresenter instance, PlainTextCalls plainTextCalls) {
    instance.plainTextCalls = plainTextCalls;
  }

  public static void injectAppPrefs(AppPresenter instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }
}
