/*
 * Declares the graph for Android classes: one inject method for each class whose fields it fills,
 * and a builder that needs the crash reporter and the application before build(). Singleton scope
 * keeps cached bindings alive as long as the component, which PieTopsApplication holds in a static
 * field.
 */
package co.touchlab.pietops.dagger;

import android.app.Application;

import co.touchlab.pietops.data.CrashReporter;
import co.touchlab.pietops.service.FlicService;
import co.touchlab.pietops.view.activity.MainActivity;
import co.touchlab.pietops.view.fragment.FlicPairFragment;
import co.touchlab.pietops.view.fragment.HomeFragment;
import co.touchlab.pietops.view.fragment.menu.FAQFragment;
import co.touchlab.pietops.view.fragment.menu.LegalFragment;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Singleton;

/**
 * Injects the Android classes: the activity, the service, its receivers and the fragments.
 */
@Singleton
@Component(modules = AppModule.class)
public interface UiComponent {
  void inject(MainActivity mainActivity);

  void inject(FlicService flicService);

  void inject(FlicService.BootUpReceiver bootUpReceiver);

  void inject(FlicService.UpdateReceiver updateReceiver);

  void inject(HomeFragment homeFragment);

  void inject(FlicPairFragment flicPairFragment);

  void inject(FAQFragment faqFragment);

  void inject(LegalFragment legalFragment);

  @Component.Builder
  public interface Builder {

    /**
     * BindsInstance adds the given object to the graph, so any type that needs a CrashReporter
     * receives this one.
     */
    @BindsInstance
    public Builder crashReporter(CrashReporter crashReporter);

    @BindsInstance
    public Builder application(Application application);

    UiComponent build();
  }
}
