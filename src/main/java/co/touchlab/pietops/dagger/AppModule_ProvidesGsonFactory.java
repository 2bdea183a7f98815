package co.touchlab.pietops.dagger;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() has the module build a new Gson; the binding is unscoped, so nothing is cached.
 */
public final class AppModule_ProvidesGsonFactory implements Factory<Gson> {
  private final AppModule module;

  public AppModule_ProvidesGsonFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return Preconditions.checkNotNull(
        module.providesGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidesGsonFactory create(AppModule module) {
    return new AppModule_ProvidesGsonFactory(module);
  }
}
