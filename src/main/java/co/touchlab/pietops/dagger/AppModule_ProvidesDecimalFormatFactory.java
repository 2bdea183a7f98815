/*
 * Supplies the module's ThreadLocal<DecimalFormat> to the Dagger graph, rejecting a null result.
 */
package co.touchlab.pietops.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.text.DecimalFormat;

public final class AppModule_ProvidesDecimalFormatFactory implements Factory<ThreadLocal<DecimalFormat>> {
  private final AppModule module;

  public AppModule_ProvidesDecimalFormatFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ThreadLocal<DecimalFormat> get() {
    // Calls the module on every get. Preconditions.checkNotNull throws with this message if the
    // method returns null.
    return Preconditions.checkNotNull(
        module.providesDecimalFormat(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidesDecimalFormatFactory create(AppModule module) {
    return new AppModule_ProvidesDecimalFormatFactory(module);
  }

  /**
   * Static variant for callers that already hold the module instance; it applies the same null
   * check.
   */
  public static ThreadLocal<DecimalFormat> proxyProvidesDecimalFormat(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providesDecimalFormat(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
