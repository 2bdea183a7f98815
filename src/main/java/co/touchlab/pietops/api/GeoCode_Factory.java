/*
 * Dagger factory for GeoCode. It stores one Provider for each constructor dependency and builds
 * the object on demand, in the same argument order as the GeoCode constructor. The static create
 * method only wraps the constructor, so code that wires these factories can call either.
 */
package co.touchlab.pietops.api;

import co.touchlab.pietops.data.CrashReporter;

import dagger.internal.Factory;

import java.text.DecimalFormat;

import javax.inject.Provider;

public final class GeoCode_Factory implements Factory<GeoCode> {
  private final Provider<GoogleApi> googleApiProvider;

  private final Provider<ThreadLocal<DecimalFormat>> decimalFormatProvider;

  private final Provider<CrashReporter> crashReporterProvider;

  public GeoCode_Factory(
      Provider<GoogleApi> googleApiProvider,
      Provider<ThreadLocal<DecimalFormat>> decimalFormatProvider,
      Provider<CrashReporter> crashReporterProvider) {
    this.googleApiProvider = googleApiProvider;
    this.decimalFormatProvider = decimalFormatProvider;
    this.crashReporterProvider = crashReporterProvider;
  }

  @Override
  public GeoCode get() {
    // Each get asks every provider again and builds a new GeoCode from what they return. This
    // factory keeps no instance of its own.
    return new GeoCode(
        googleApiProvider.get(), decimalFormatProvider.get(), crashReporterProvider.get());
  }

  public static GeoCode_Factory create(
      Provider<GoogleApi> googleApiProvider,
      Provider<ThreadLocal<DecimalFormat>> decimalFormatProvider,
      Provider<CrashReporter> crashReporterProvider) {
    return new GeoCode_Factory(googleApiProvider, decimalFormatProvider, crashReporterProvider);
  }
}
