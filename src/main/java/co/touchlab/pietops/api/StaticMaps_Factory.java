/*
 * Supplies StaticMaps instances to the Dagger graph by wrapping a provider of the shared
 * ThreadLocal<DecimalFormat>.
 */
package co.touchlab.pietops.api;

import dagger.internal.Factory;

import java.text.DecimalFormat;

import javax.inject.Provider;

public final class StaticMaps_Factory implements Factory<StaticMaps> {
  private final Provider<ThreadLocal<DecimalFormat>> decimalFormatProvider;

  public StaticMaps_Factory(Provider<ThreadLocal<DecimalFormat>> decimalFormatProvider) {
    this.decimalFormatProvider = decimalFormatProvider;
  }

  @Override
  public StaticMaps get() {
    // Each call constructs a new StaticMaps and asks the provider for its ThreadLocal at that
    // moment.
    return new StaticMaps(decimalFormatProvider.get());
  }

  public static StaticMaps_Factory create(Provider<ThreadLocal<DecimalFormat>> decimalFormatProvider) {
    return new StaticMaps_Factory(decimalFormatProvider);
  }
}
