/*
 * Sets the flicNotificationManager field of FlicService.UpdateReceiver, either from the Provider
 * stored at construction via injectMembers or from a caller-supplied value via the static setter.
 * UpdateReceiver.onReceive reads this field right after requesting injection.
 */
package co.touchlab.pietops.service;

import co.touchlab.pietops.android.FlicNotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlicService_UpdateReceiver_MembersInjector implements MembersInjector<FlicService.UpdateReceiver> {
  private final Provider<FlicNotificationManager> flicNotificationManagerProvider;

  public FlicService_UpdateReceiver_MembersInjector(Provider<FlicNotificationManager> flicNotificationManagerProvider) {  
    this.flicNotificationManagerProvider = flicNotificationManagerProvider;
  }

  public static MembersInjector<FlicService.UpdateReceiver> create(Provider<FlicNotificationManager> flicNotificationManagerProvider) {  
      return new FlicService_UpdateReceiver_MembersInjector(flicNotificationManagerProvider);
  }

  @Override
  public void injectMembers(FlicService.UpdateReceiver instance) {  
    // The provider is asked on every call, once for each receiver instance being injected.
    instance.flicNotificationManager = flicNotificationManagerProvider.get();
  }

  public static void injectFlicNotificationManager(FlicService.UpdateReceiver instance, FlicNotificationManager flicNotificationManager) {
    instance.flicNotificationManager = flicNotificationManager;
  }
}
