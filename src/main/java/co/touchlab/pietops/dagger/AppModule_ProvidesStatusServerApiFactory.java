/*
 * Supplies the module's StatusServerApi to the Dagger graph, rejecting a null result.
 */
package co.touchlab.pietops.dagger;

import co.touchlab.pietops.api.StatusServerApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesStatusServerApiFactory implements Factory<StatusServerApi> {
  private final AppModule module;

  public AppModule_ProvidesStatusServerApiFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public StatusServerApi get() {
    // Calls providesStatusServerApi on every get, which builds a new client with 60-second
    // timeouts each time. Preconditions.checkNotNull throws if the method returns null.
    return Preconditions.checkNotNull(
        module.providesStatusServerApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidesStatusServerApiFactory create(AppModule module) {
    return new AppModule_ProvidesStatusServerApiFactory(module);
  }

  /**
   * Same as get, but takes the module as an argument instead of holding it.
   */
  public static StatusServerApi proxyProvidesStatusServerApi(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providesStatusServerApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
