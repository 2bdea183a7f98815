/*
 * Dagger Factory that builds a QuickOrderCalls from seven Providers, one per constructor argument.
 * Each get call pulls a value from every provider and constructs a new instance.
 */
package co.touchlab.pietops.api;

import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.data.CrashReporter;
import co.touchlab.pietops.platform.NativeInterface;

import dagger.internal.Factory;

import java.text.DecimalFormat;

import javax.inject.Provider;

public final class QuickOrderCalls_Factory implements Factory<QuickOrderCalls> {
  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<QuikOrderApi> quikOrderApiProvider;

  private final Provider<StatusServerApi> statusServerApiProvider;

  private final Provider<CrashReporter> crashReporterProvider;

  private final Provider<NativeInterface> nativeInterfaceProvider;

  private final Provider<ThreadLocal<DecimalFormat>> decimalFormatProvider;

  private final Provider<GeoCode> geoCodeProvider;

  /**
   * Holds the providers without calling them; nothing is resolved until get.
   */
  public QuickOrderCalls_Factory(
      Provider<AppPrefs> appPrefsProvider,
      Provider<QuikOrderApi> quikOrderApiProvider,
      Provider<StatusServerApi> statusServerApiProvider,
      Provider<CrashReporter> crashReporterProvider,
      Provider<NativeInterface> nativeInterfaceProvider,
      Provider<ThreadLocal<DecimalFormat>> decimalFormatProvider,
      Provider<GeoCode> geoCodeProvider) {
    this.appPrefsProvider = appPrefsProvider;
    this.quikOrderApiProvider = quikOrderApiProvider;
    this.statusServerApiProvider = statusServerApiProvider;
    this.crashReporterProvider = crashReporterProvider;
    this.nativeInterfaceProvider = nativeInterfaceProvider;
    this.decimalFormatProvider = decimalFormatProvider;
    this.geoCodeProvider = geoCodeProvider;
  }

  /**
   * Arguments must follow the QuickOrderCalls constructor order; a change to that constructor
   * needs a matching change here and in create.
   */
  @Override
  public QuickOrderCalls get() {
    return new QuickOrderCalls(
        appPrefsProvider.get(),
        quikOrderApiProvider.get(),
        statusServerApiProvider.get(),
        crashReporterProvider.get(),
        nativeInterfaceProvider.get(),
        decimalFormatProvider.get(),
        geoCodeProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, taking the providers in the same order.
   */
  public static QuickOrderCalls_Factory create(
      Provider<AppPrefs> appPrefsProvider,
      Provider<QuikOrderApi> quikOrderApiProvider,
      Provider<StatusServerApi> statusServerApiProvider,
      Provider<CrashReporter> crashReporterProvider,
      Provider<NativeInterface> nativeInterfaceProvider,
      Provider<ThreadLocal<DecimalFormat>> decimalFormatProvider,
      Provider<GeoCode> geoCodeProvider) {
    return new QuickOrderCalls_Factory(
        appPrefsProvider,
        quikOrderApiProvider,
        statusServerApiProvider,
        crashReporterProvider,
        nativeInterfaceProvider,
        decimalFormatProvider,
        geoCodeProvider);
  }
}
