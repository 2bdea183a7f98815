/*
 * Sets the flicNotificationManager field of FlicService.BootUpReceiver, either from the Provider
 * stored at construction via injectMembers or from a caller-supplied value via the static setter.
 * BootUpReceiver.onReceive reads this field right after requesting injection.
 */
package co.touchlab.pietops.service;

import co.touchlab.pietops.android.FlicNotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlicService_BootUpReceiver_MembersInjector implements MembersInjector<FlicService.BootUpReceiver> {
  private final Provider<FlicNotificationManager> flicNotificationManagerProvider;

  public FlicService_BootUpReceiver_MembersInjector(Provider<FlicNotificationManager> flicNotificationManagerProvider) {  
    this.flicNotificationManagerProvider = flicNotificationManagerProvider;
  }

  public static MembersInjector<FlicService.BootUpReceiver> create(Provider<FlicNotificationManager> flicNotificationManagerProvider) {  
      return new FlicService_BootUpReceiver_MembersInjector(flicNotificationManagerProvider);
  }

  @Override
  public void injectMembers(FlicService.BootUpReceiver instance) {  
    // The provider is asked on every call, once for each receiver instance being injected.
    instance.flicNotificationManager = flicNotificationManagerProvider.get();
  }

  public static void injectFlicNotificationManager(FlicService.BootUpReceiver instance, FlicNotificationManager flicNotificationManager) {
    instance.flicNotificationManager = flicNotificationManager;
  }
}
