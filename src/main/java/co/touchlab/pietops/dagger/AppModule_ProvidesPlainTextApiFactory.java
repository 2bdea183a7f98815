/*
 * Supplies the module's PlainTextApi to the Dagger graph, rejecting a null result.
 */
package co.touchlab.pietops.dagger;

import co.touchlab.pietops.api.PlainTextApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesPlainTextApiFactory implements Factory<PlainTextApi> {
  private final AppModule module;

  public AppModule_ProvidesPlainTextApiFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PlainTextApi get() {
    // Calls providesPlainTextApi on every get, building a new Retrofit client each time.
    // Preconditions.checkNotNull throws if the method returns null.
    return Preconditions.checkNotNull(
        module.providesPlainTextApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidesPlainTextApiFactory create(AppModule module) {
    return new AppModule_ProvidesPlainTextApiFactory(module);
  }

  /**
   * Same as get, but takes the module as an argument instead of holding it.
   */
  public static PlainTextApi proxyProvidesPlainTextApi(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providesPlainTextApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
