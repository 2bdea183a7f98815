/*
 * Implements UiComponent by filling fields of the Android classes from two cached providers and
 * the crash reporter passed to the builder. The builder collects the crash reporter and the
 * application, and build() hands itself to the constructor, which wires the providers once in
 * initialize. Each inject method only writes fields. MainActivity's fields are set directly, while
 * the other classes go through their generated members injectors.
 */
package co.touchlab.pietops.dagger;

import android.app.Application;

import co.touchlab.pietops.android.FlicNotificationManager;
import co.touchlab.pietops.android.FlicNotificationManager_Factory;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.data.AppPrefs_Factory;
import co.touchlab.pietops.data.CrashReporter;
import co.touchlab.pietops.service.FlicService;
import co.touchlab.pietops.service.FlicService_BootUpReceiver_MembersInjector;
import co.touchlab.pietops.service.FlicService_MembersInjector;
import co.touchlab.pietops.service.FlicService_UpdateReceiver_MembersInjector;
import co.touchlab.pietops.view.activity.MainActivity;
import co.touchlab.pietops.view.fragment.FlicPairFragment;
import co.touchlab.pietops.view.fragment.FlicPairFragment_MembersInjector;
import co.touchlab.pietops.view.fragment.HomeFragment;
import co.touchlab.pietops.view.fragment.HomeFragment_MembersInjector;
import co.touchlab.pietops.view.fragment.menu.FAQFragment;
import co.touchlab.pietops.view.fragment.menu.FAQFragment_MembersInjector;
import co.touchlab.pietops.view.fragment.menu.LegalFragment;
import co.touchlab.pietops.view.fragment.menu.LegalFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerUiComponent implements UiComponent {
  /**
   * Held as a plain reference, so every injection gets the same instance the builder received.
   */
  private CrashReporter crashReporter;

  private Provider<AppPrefs> appPrefsProvider;

  private Provider<FlicNotificationManager> flicNotificationManagerProvider;

  private DaggerUiComponent(Builder builder) {
    initialize(builder);
  }

  public static UiComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.crashReporter = builder.crashReporter;
    // DoubleCheck makes the provider build AppPrefs on the first get() and return that same object
    // afterwards, so every injected class shares one AppPrefs per component.
    this.appPrefsProvider =
        DoubleCheck.provider(
            AppPrefs_Factory.create(
                InstanceFactory.create(builder.application),
                AppModule_ProvidesGsonFactory.create(builder.appModule),
                InstanceFactory.create(builder.crashReporter)));
    // Must come after appPrefsProvider is assigned, because this factory captures that provider.
    // The manager is cached the same way.
    this.flicNotificationManagerProvider =
        DoubleCheck.provider(FlicNotificationManager_Factory.create(appPrefsProvider));
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivity.appPrefs = appPrefsProvider.get();
    mainActivity.flicNotificationManager = flicNotificationManagerProvider.get();
  }

  @Override
  public void inject(FlicService flicService) {
    // The service and both receivers also get the cached instances, so they share them with the
    // activity and the fragments.
    FlicService_MembersInjector.injectAppPrefs(flicService, appPrefsProvider.get());
  }

  @Override
  public void inject(FlicService.BootUpReceiver bootUpReceiver) {
    FlicService_BootUpReceiver_MembersInjector.injectFlicNotificationManager(
        bootUpReceiver, flicNotificationManagerProvider.get());
  }

  @Override
  public void inject(FlicService.UpdateReceiver updateReceiver) {
    FlicService_UpdateReceiver_MembersInjector.injectFlicNotificationManager(
        updateReceiver, flicNotificationManagerProvider.get());
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    // Fragments that take only the crash reporter get the component's stored reference; no
    // provider is involved.
    HomeFragment_MembersInjector.injectCrashReporter(homeFragment, crashReporter);
  }

  @Override
  public void inject(FlicPairFragment flicPairFragment) {
    FlicPairFragment_MembersInjector.injectCrashReporter(flicPairFragment, crashReporter);
    FlicPairFragment_MembersInjector.injectFlicNotificationManager(
        flicPairFragment, flicNotificationManagerProvider.get());
  }

  @Override
  public void inject(FAQFragment faqFragment) {
    FAQFragment_MembersInjector.injectAppPrefs(faqFragment, appPrefsProvider.get());
  }

  @Override
  public void inject(LegalFragment legalFragment) {
    LegalFragment_MembersInjector.injectAppPrefs(legalFragment, appPrefsProvider.get());
  }

  private static final class Builder implements UiComponent.Builder {
    private AppModule appModule;

    private CrashReporter crashReporter;

    private Application application;

    private Builder() {}

    @Override
    public UiComponent build() {
      // Nothing in this builder sets appModule, so build() always creates a default AppModule
      // here.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // Both bound instances are required. A forgotten setter fails here with
      // IllegalStateException, while passing null to a setter fails earlier with
      // NullPointerException from checkNotNull.
      if (crashReporter == null) {
        throw new IllegalStateException(
            CrashReporter.class.getCanonicalName() + " must be set");
      }
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerUiComponent(this);
    }

    @Override
    public Builder crashReporter(CrashReporter crashReporter) {
      this.crashReporter = Preconditions.checkNotNull(crashReporter);
      return this;
    }

    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
