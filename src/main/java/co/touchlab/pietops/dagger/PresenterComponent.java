/*
 * Declares the presenter-layer dependency component: one inject method per presenter type fills
 * that presenter's fields. The nested Builder takes three runtime instances the graph cannot
 * create itself. @Singleton scopes the bindings, so scoped objects are shared within one component
 * instance.
 */
package co.touchlab.pietops.dagger;

import android.app.Application;

import co.touchlab.pietops.data.CrashReporter;
import co.touchlab.pietops.platform.NativeInterface;
import co.touchlab.pietops.presenters.AppPresenter;
import co.touchlab.pietops.presenters.FlicPairPresenter;
import co.touchlab.pietops.presenters.InitDispatchPresenter;
import co.touchlab.pietops.presenters.LoginPresenter;
import co.touchlab.pietops.presenters.LogoutPresenter;
import co.touchlab.pietops.presenters.OrderConfirmationPresenter;
import co.touchlab.pietops.presenters.PreferencesPresenter;
import co.touchlab.pietops.presenters.SelectProductPresenter;
import co.touchlab.pietops.presenters.TrackerPresenter;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = AppModule.class)
public interface PresenterComponent {
  /**
   * Callers pass an already constructed presenter; inject only sets its fields and creates no
   * presenter.
   */
  void inject(InitDispatchPresenter initDispatchPresenter);

  void inject(OrderConfirmationPresenter orderConfirmationPresenter);

  void inject(LoginPresenter loginPresenter);

  void inject(LogoutPresenter logoutPresenter);

  void inject(SelectProductPresenter selectProductPresenter);

  void inject(FlicPairPresenter flicPairPresenter);

  void inject(PreferencesPresenter preferencesPresenter);

  void inject(AppPresenter appPresenter);

  void inject(TrackerPresenter trackerPresenter);

  @Component.Builder
  public interface Builder {

    @BindsInstance
    public Builder nativeInterface(NativeInterface nativeInterface);

    @BindsInstance
    public Builder crashReporter(CrashReporter crashReporter);

    @BindsInstance
    public Builder application(Application application);

    PresenterComponent build();
  }
}
