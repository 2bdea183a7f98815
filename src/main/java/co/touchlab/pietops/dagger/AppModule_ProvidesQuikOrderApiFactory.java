/*
 * Supplies the module's QuikOrderApi to the Dagger graph. Unlike the other module factories, it
 * also holds providers for the two dependencies the client needs: AppPrefs for the auth headers
 * and NativeInterface for call logging. The providers are resolved only when get runs. A null
 * result is rejected.
 */
package co.touchlab.pietops.dagger;

import co.touchlab.pietops.api.QuikOrderApi;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.platform.NativeInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesQuikOrderApiFactory implements Factory<QuikOrderApi> {
  private final AppModule module;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<NativeInterface> nativeInterfaceProvider;

  public AppModule_ProvidesQuikOrderApiFactory(
      AppModule module,
      Provider<AppPrefs> appPrefsProvider,
      Provider<NativeInterface> nativeInterfaceProvider) {
    this.module = module;
    this.appPrefsProvider = appPrefsProvider;
    this.nativeInterfaceProvider = nativeInterfaceProvider;
  }

  @Override
  public QuikOrderApi get() {
    // Both providers are asked for their values on each call, before the module builds the client.
    // The AppPrefs passed here is the one the header code reads on every request.
    return Preconditions.checkNotNull(
        module.providesQuikOrderApi(appPrefsProvider.get(), nativeInterfaceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidesQuikOrderApiFactory create(
      AppModule module,
      Provider<AppPrefs> appPrefsProvider,
      Provider<NativeInterface> nativeInterfaceProvider) {
    return new AppModule_ProvidesQuikOrderApiFactory(module, appPrefsProvider, nativeInterfaceProvider);
  }

  /**
   * Takes already resolved AppPrefs and NativeInterface values instead of providers, and applies
   * the same null check.
   */
  public static QuikOrderApi proxyProvidesQuikOrderApi(AppModule instance, AppPrefs appPrefs, NativeInterface nativeInterface) {
    return Preconditions.checkNotNull(
        instance.providesQuikOrderApi(appPrefs, nativeInterface), "Cannot return null from a non-@Nullable @Provides method");
  }
}
