/*
 * Dagger factory that builds a LocationObservableFactory from two providers: one for the native
 * platform interface and one for a per-thread DecimalFormat holder. The constructor only stores
 * the providers, and nothing is fetched from them until get() runs.
 */
package co.touchlab.pietops.data;

import co.touchlab.pietops.platform.NativeInterface;

import dagger.internal.Factory;

import java.text.DecimalFormat;

import javax.inject.Provider;

public final class LocationObservableFactory_Factory implements Factory<LocationObservableFactory> {
  private final Provider<NativeInterface> nativeInterfaceProvider;

  private final Provider<ThreadLocal<DecimalFormat>> decimalFormatProvider;

  public LocationObservableFactory_Factory(
      Provider<NativeInterface> nativeInterfaceProvider,
      Provider<ThreadLocal<DecimalFormat>> decimalFormatProvider) {
    this.nativeInterfaceProvider = nativeInterfaceProvider;
    this.decimalFormatProvider = decimalFormatProvider;
  }

  @Override
  public LocationObservableFactory get() {
    // Each call asks both providers again and returns a new LocationObservableFactory, so repeated
    // calls share the same values only if the providers return the same ones.
    return new LocationObservableFactory(nativeInterfaceProvider.get(), decimalFormatProvider.get());
  }

  public static LocationObservableFactory_Factory create(
      Provider<NativeInterface> nativeInterfaceProvider,
      Provider<ThreadLocal<DecimalFormat>> decimalFormatProvider) {
    return new LocationObservableFactory_Factory(nativeInterfaceProvider, decimalFormatProvider);
  }
}
