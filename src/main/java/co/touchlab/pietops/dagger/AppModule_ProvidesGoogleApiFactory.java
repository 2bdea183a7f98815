/*
 * Supplies the module's GoogleApi to the Dagger graph, rejecting a null result.
 */
package co.touchlab.pietops.dagger;

import co.touchlab.pietops.api.GoogleApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesGoogleApiFactory implements Factory<GoogleApi> {
  private final AppModule module;

  public AppModule_ProvidesGoogleApiFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public GoogleApi get() {
    // Calls providesGoogleApi on every get, which builds a new Retrofit client each time.
    // Preconditions.checkNotNull throws if the method returns null.
    return Preconditions.checkNotNull(
        module.providesGoogleApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidesGoogleApiFactory create(AppModule module) {
    return new AppModule_ProvidesGoogleApiFactory(module);
  }

  /**
   * Same as get, but takes the module as an argument instead of holding it.
   */
  public static GoogleApi proxyProvidesGoogleApi(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providesGoogleApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
