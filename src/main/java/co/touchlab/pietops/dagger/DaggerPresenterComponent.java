/*
 * Builds one shared object graph for the presenter layer and fills the fields of each presenter
 * type on request. Inputs are three caller-supplied instances (native interface, crash reporter,
 * Android Application) plus an AppModule. The Builder validates them and passes itself to the
 * constructor, whose initialize step wires the providers in dependency order. Most providers are
 * wrapped in DoubleCheck, so each such object is built lazily on its first get() and then reused
 * by every presenter injected through the same component. Each public inject overload delegates to
 * a private helper that sets LongOperationPresenter's fields first, where they apply, and then the
 * presenter's own fields.
 */
package co.touchlab.pietops.dagger;

import android.app.Application;

import co.touchlab.pietops.api.GeoCode;
import co.touchlab.pietops.api.GeoCode_Factory;
import co.touchlab.pietops.api.GoogleApi;
import co.touchlab.pietops.api.PlainTextApi;
import co.touchlab.pietops.api.PlainTextCalls;
import co.touchlab.pietops.api.PlainTextCalls_Factory;
import co.touchlab.pietops.api.QuickOrderCalls;
import co.touchlab.pietops.api.QuickOrderCalls_Factory;
import co.touchlab.pietops.api.QuikOrderApi;
import co.touchlab.pietops.api.StaticMaps;
import co.touchlab.pietops.api.StaticMaps_Factory;
import co.touchlab.pietops.api.StatusServerApi;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.data.AppPrefs_Factory;
import co.touchlab.pietops.data.CrashReporter;
import co.touchlab.pietops.data.LocationObservableFactory;
import co.touchlab.pietops.data.LocationObservableFactory_Factory;
import co.touchlab.pietops.platform.NativeInterface;
import co.touchlab.pietops.platform.SchedulerTransformer_Factory;
import co.touchlab.pietops.presenters.AppInitStateManager;
import co.touchlab.pietops.presenters.AppInitStateManager_Factory;
import co.touchlab.pietops.presenters.AppPresenter;
import co.touchlab.pietops.presenters.AppPresenter_MembersInjector;
import co.touchlab.pietops.presenters.FlicPairPresenter;
import co.touchlab.pietops.presenters.FlicPairPresenter_MembersInjector;
import co.touchlab.pietops.presenters.InitDispatchPresenter;
import co.touchlab.pietops.presenters.InitDispatchPresenter_MembersInjector;
import co.touchlab.pietops.presenters.LoginPresenter;
import co.touchlab.pietops.presenters.LoginPresenter_MembersInjector;
import co.touchlab.pietops.presenters.LogoutPresenter;
import co.touchlab.pietops.presenters.LogoutPresenter_MembersInjector;
import co.touchlab.pietops.presenters.LongOperationPresenter_MembersInjector;
import co.touchlab.pietops.presenters.OrderConfirmationPresenter;
import co.touchlab.pietops.presenters.OrderConfirmationPresenter_MembersInjector;
import co.touchlab.pietops.presenters.PreferencesPresenter;
import co.touchlab.pietops.presenters.PreferencesPresenter_MembersInjector;
import co.touchlab.pietops.presenters.SelectProductPresenter;
import co.touchlab.pietops.presenters.SelectProductPresenter_MembersInjector;
import co.touchlab.pietops.presenters.TrackerPresenter;
import co.touchlab.pietops.presenters.TrackerPresenter_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.text.DecimalFormat;

import javax.inject.Provider;

public final class DaggerPresenterComponent implements PresenterComponent {
  /**
   * Kept as a plain instance alongside crashReporterProvider: the presenter helpers read this
   * field directly, while the factories in initialize take the provider form.
   */
  private CrashReporter crashReporter;

  private Provider<Application> applicationProvider;

  /**
   * Not wrapped in DoubleCheck, so it is not cached here; its only consumer in this graph is the
   * AppPrefs factory, which is cached.
   */
  private AppModule_ProvidesGsonFactory providesGsonProvider;

  private Provider<CrashReporter> crashReporterProvider;

  private Provider<AppPrefs> appPrefsProvider;

  private Provider<AppInitStateManager> appInitStateManagerProvider;

  private Provider<NativeInterface> nativeInterfaceProvider;

  /**
   * One ThreadLocal, cached, and shared by the location factory, GeoCode, StaticMaps and
   * QuickOrderCalls.
   */
  private Provider<ThreadLocal<DecimalFormat>> providesDecimalFormatProvider;

  private Provider<LocationObservableFactory> locationObservableFactoryProvider;

  /**
   * Raw copy of the bound NativeInterface, read by the injection helpers; factories receive
   * nativeInterfaceProvider instead.
   */
  private NativeInterface nativeInterface;

  private Provider<GoogleApi> providesGoogleApiProvider;

  private Provider<GeoCode> geoCodeProvider;

  private Provider<StaticMaps> staticMapsProvider;

  private Provider<QuikOrderApi> providesQuikOrderApiProvider;

  private Provider<StatusServerApi> providesStatusServerApiProvider;

  private Provider<QuickOrderCalls> quickOrderCallsProvider;

  private Provider<PlainTextApi> providesPlainTextApiProvider;

  private Provider<PlainTextCalls> plainTextCallsProvider;

  /**
   * Private, so the only way to obtain a component is Builder.build(), which has already rejected
   * missing inputs.
   */
  private DaggerPresenterComponent(Builder builder) {
    initialize(builder);
  }

  public static PresenterComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: every factory receives provider fields assigned earlier in this method. For
   * example, moving the appPrefsProvider assignment below appInitStateManagerProvider would hand a
   * null provider to AppInitStateManager_Factory.
   */
  private void initialize(final Builder builder) {
    this.crashReporter = builder.crashReporter;
    // InstanceFactory wraps a fixed instance so it can be passed to factories that expect a
    // Provider.
    this.applicationProvider = InstanceFactory.create(builder.application);
    // builder.appModule is never null here, because build() substitutes a new AppModule when none
    // was set.
    this.providesGsonProvider = AppModule_ProvidesGsonFactory.create(builder.appModule);
    this.crashReporterProvider = InstanceFactory.create(builder.crashReporter);
    // The first get() builds AppPrefs from the Application, Gson and CrashReporter and stores it;
    // every later get() returns that same object. This is what gives the @Singleton scope its
    // meaning within one component.
    this.appPrefsProvider =
        DoubleCheck.provider(
            AppPrefs_Factory.create(
                applicationProvider, providesGsonProvider, crashReporterProvider));
    this.appInitStateManagerProvider =
        DoubleCheck.provider(AppInitStateManager_Factory.create(appPrefsProvider));
    this.nativeInterfaceProvider = InstanceFactory.create(builder.nativeInterface);
    this.providesDecimalFormatProvider =
        DoubleCheck.provider(AppModule_ProvidesDecimalFormatFactory.create(builder.appModule));
    this.locationObservableFactoryProvider =
        DoubleCheck.provider(
            LocationObservableFactory_Factory.create(
                nativeInterfaceProvider, providesDecimalFormatProvider));
    this.nativeInterface = builder.nativeInterface;
    this.providesGoogleApiProvider =
        DoubleCheck.provider(AppModule_ProvidesGoogleApiFactory.create(builder.appModule));
    // GeoCode shares the cached DecimalFormat holder and the crash reporter with the other
    // consumers, and is itself an input to QuickOrderCalls below.
    this.geoCodeProvider =
        DoubleCheck.provider(
            GeoCode_Factory.create(
                providesGoogleApiProvider, providesDecimalFormatProvider, crashReporterProvider));
    this.staticMapsProvider =
        DoubleCheck.provider(StaticMaps_Factory.create(providesDecimalFormatProvider));
    this.providesQuikOrderApiProvider =
        DoubleCheck.provider(
            AppModule_ProvidesQuikOrderApiFactory.create(
                builder.appModule, appPrefsProvider, nativeInterfaceProvider));
    this.providesStatusServerApiProvider =
        DoubleCheck.provider(AppModule_ProvidesStatusServerApiFactory.create(builder.appModule));
    // Seven dependencies, several of them cached chains. The first get() can therefore build
    // AppPrefs, the order and status server APIs, the Google API and GeoCode all at once, in
    // whatever order the factory requests them.
    this.quickOrderCallsProvider =
        DoubleCheck.provider(
            QuickOrderCalls_Factory.create(
                appPrefsProvider,
                providesQuikOrderApiProvider,
                providesStatusServerApiProvider,
                crashReporterProvider,
                nativeInterfaceProvider,
                providesDecimalFormatProvider,
                geoCodeProvider));
    this.providesPlainTextApiProvider =
        DoubleCheck.provider(AppModule_ProvidesPlainTextApiFactory.create(builder.appModule));
    // SchedulerTransformer_Factory.create() is passed without DoubleCheck, so no caching of it
    // happens at this level.
    this.plainTextCallsProvider =
        DoubleCheck.provider(
            PlainTextCalls_Factory.create(
                appPrefsProvider,
                providesPlainTextApiProvider,
                crashReporterProvider,
                SchedulerTransformer_Factory.create()));
  }

  /**
   * The helper's return value is discarded; injection mutates the passed presenter in place.
   */
  @Override
  public void inject(InitDispatchPresenter presenter) {
    injectInitDispatchPresenter(presenter);
  }

  @Override
  public void inject(OrderConfirmationPresenter presenter) {
    injectOrderConfirmationPresenter(presenter);
  }

  @Override
  public void inject(LoginPresenter presenter) {
    injectLoginPresenter(presenter);
  }

  @Override
  public void inject(LogoutPresenter presenter) {
    injectLogoutPresenter(presenter);
  }

  @Override
  public void inject(SelectProductPresenter presenter) {
    injectSelectProductPresenter(presenter);
  }

  @Override
  public void inject(FlicPairPresenter presenter) {
    injectFlicPairPresenter(presenter);
  }

  @Override
  public void inject(PreferencesPresenter presenter) {
    injectPreferencesPresenter(presenter);
  }

  @Override
  public void inject(AppPresenter presenter) {
    injectAppPresenter(presenter);
  }

  @Override
  public void inject(TrackerPresenter presenter) {
    injectTrackerPresenter(presenter);
  }

  /**
   * Base-class fields are set before subclass fields. AppPrefs is injected twice, once per class
   * level, but both calls return the same cached instance, so the two fields refer to one object.
   */
  private InitDispatchPresenter injectInitDispatchPresenter(InitDispatchPresenter instance) {
    LongOperationPresenter_MembersInjector.injectCrashReporter(instance, crashReporter);
    LongOperationPresenter_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    InitDispatchPresenter_MembersInjector.injectInitStateManager(
        instance, appInitStateManagerProvider.get());
    InitDispatchPresenter_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    return instance;
  }

  /**
   * Needs the widest dependency set, so injecting the first OrderConfirmationPresenter may be what
   * triggers construction of the location, GeoCode, StaticMaps and QuickOrderCalls objects.
   */
  private OrderConfirmationPresenter injectOrderConfirmationPresenter(
      OrderConfirmationPresenter instance) {
    LongOperationPresenter_MembersInjector.injectCrashReporter(instance, crashReporter);
    LongOperationPresenter_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    OrderConfirmationPresenter_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    OrderConfirmationPresenter_MembersInjector.injectLocationObservableFactory(
        instance, locationObservableFactoryProvider.get());
    OrderConfirmationPresenter_MembersInjector.injectNativeInterface(instance, nativeInterface);
    OrderConfirmationPresenter_MembersInjector.injectGeoCode(instance, geoCodeProvider.get());
    OrderConfirmationPresenter_MembersInjector.injectStaticMaps(
        instance, staticMapsProvider.get());
    OrderConfirmationPresenter_MembersInjector.injectQuickOrderCalls(
        instance, quickOrderCallsProvider.get());
    return instance;
  }

  private LoginPresenter injectLoginPresenter(LoginPresenter instance) {
    LongOperationPresenter_MembersInjector.injectCrashReporter(instance, crashReporter);
    LongOperationPresenter_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    LoginPresenter_MembersInjector.injectOrderCalls(instance, quickOrderCallsProvider.get());
    LoginPresenter_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    return instance;
  }

  private LogoutPresenter injectLogoutPresenter(LogoutPresenter instance) {
    LongOperationPresenter_MembersInjector.injectCrashReporter(instance, crashReporter);
    LongOperationPresenter_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    LogoutPresenter_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    return instance;
  }

  private SelectProductPresenter injectSelectProductPresenter(SelectProductPresenter instance) {
    LongOperationPresenter_MembersInjector.injectCrashReporter(instance, crashReporter);
    LongOperationPresenter_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    SelectProductPresenter_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    SelectProductPresenter_MembersInjector.injectQuickOrderCalls(
        instance, quickOrderCallsProvider.get());
    SelectProductPresenter_MembersInjector.injectNativeInterface(instance, nativeInterface);
    return instance;
  }

  private FlicPairPresenter injectFlicPairPresenter(FlicPairPresenter instance) {
    LongOperationPresenter_MembersInjector.injectCrashReporter(instance, crashReporter);
    LongOperationPresenter_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    FlicPairPresenter_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    return instance;
  }

  private PreferencesPresenter injectPreferencesPresenter(PreferencesPresenter instance) {
    LongOperationPresenter_MembersInjector.injectCrashReporter(instance, crashReporter);
    LongOperationPresenter_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    PreferencesPresenter_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    return instance;
  }

  /**
   * Sets no LongOperationPresenter fields and no crash reporter. It is the only presenter that
   * receives PlainTextCalls.
   */
  private AppPresenter injectAppPresenter(AppPresenter instance) {
    AppPresenter_MembersInjector.injectPlainTextCalls(instance, plainTextCallsProvider.get());
    AppPresenter_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    return instance;
  }

  /**
   * Its crash reporter is set through TrackerPresenter's own injector rather than
   * LongOperationPresenter's.
   */
  private TrackerPresenter injectTrackerPresenter(TrackerPresenter instance) {
    TrackerPresenter_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    TrackerPresenter_MembersInjector.injectCrashReporter(instance, crashReporter);
    TrackerPresenter_MembersInjector.injectQuickOrderCalls(instance, quickOrderCallsProvider.get());
    return instance;
  }

  /**
   * Collects the inputs for one component. Setters reject null immediately, and build() rejects
   * any required input that was never set.
   */
  private static final class Builder implements PresenterComponent.Builder {
    private AppModule appModule;

    private NativeInterface nativeInterface;

    private CrashReporter crashReporter;

    private Application application;

    private Builder() {}

    @Override
    public PresenterComponent build() {
      // No setter for the module exists, so a default AppModule is always used unless the field is
      // set some other way.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // Each missing required instance fails with an IllegalStateException whose message starts
      // with the type's canonical name.
      if (nativeInterface == null) {
        throw new IllegalStateException(
            NativeInterface.class.getCanonicalName() + " must be set");
      }
      if (crashReporter == null) {
        throw new IllegalStateException(
            CrashReporter.class.getCanonicalName() + " must be set");
      }
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerPresenterComponent(this);
    }

    @Override
    public Builder nativeInterface(NativeInterface nativeInterface) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a null argument fails
      // here rather than later inside build().
      this.nativeInterface = Preconditions.checkNotNull(nativeInterface);
      return this;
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
