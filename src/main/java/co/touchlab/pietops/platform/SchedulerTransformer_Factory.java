/*
 * Dagger factory for SchedulerTransformer in which one stateless instance serves every type
 * argument, and each get() returns a new transformer.
 */
package co.touchlab.pietops.platform;

import dagger.internal.Factory;

public final class SchedulerTransformer_Factory<Upstream>
    implements Factory<SchedulerTransformer<Upstream>> {
  @SuppressWarnings("rawtypes")
  private static final SchedulerTransformer_Factory INSTANCE = new SchedulerTransformer_Factory();

  @Override
  public SchedulerTransformer<Upstream> get() {
    return new SchedulerTransformer<Upstream>();
  }

  /**
   * The raw INSTANCE is cast to the caller's Upstream type; this works because get() does not
   * depend on the type and the factory holds no state.
   */
  @SuppressWarnings("unchecked")
  public static <Upstream> SchedulerTransformer_Factory<Upstream> create() {
    return INSTANCE;
  }
}
