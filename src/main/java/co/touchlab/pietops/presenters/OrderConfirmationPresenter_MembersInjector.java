/*
 * Dagger members injector for OrderConfirmationPresenter, holding one provider per injected
 * dependency. injectMembers first fills the two fields declared on LongOperationPresenter through
 * that class's static injectors, then the presenter's own fields. Those include its separate
 * appPrefs field, which gets its own get() call. The static inject methods write package-private
 * fields directly, so this class must stay in the presenters package. create and the constructor
 * take the seven providers in the same order.
 */
package co.touchlab.pietops.presenters;

import co.touchlab.pietops.api.GeoCode;
import co.touchlab.pietops.api.QuickOrderCalls;
import co.touchlab.pietops.api.StaticMaps;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.data.CrashReporter;
import co.touchlab.pietops.data.LocationObservableFactory;
import co.touchlab.pietops.platform.NativeInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderConfirmationPresenter_MembersInjector
    implements MembersInjector<OrderConfirmationPresenter> {
  private final Provider<CrashReporter> crashReporterProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<LocationObservableFactory> locationObservableFactoryProvider;

  private final Provider<NativeInterface> nativeInterfaceProvider;

  private final Provider<GeoCode> geoCodeProvider;

  private final Provider<StaticMaps> staticMapsProvider;

  private final Provider<QuickOrderCalls> quickOrderCallsProvider;

  public OrderConfirmationPresenter_MembersInjector(
      Provider<CrashReporter> crashReporterProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<LocationObservableFactory> locationObservableFactoryProvider,
      Provider<NativeInterface> nativeInterfaceProvider,
      Provider<GeoCode> geoCodeProvider,
      Provider<StaticMaps> staticMapsProvider,
      Provider<QuickOrderCalls> quickOrderCallsProvider) {
    this.crashReporterProvider = crashReporterProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.locationObservableFactoryProvider = locationObservableFactoryProvider;
    this.nativeInterfaceProvider = nativeInterfaceProvider;
    this.geoCodeProvider = geoCodeProvider;
    this.staticMapsProvider = staticMapsProvider;
    this.quickOrderCallsProvider = quickOrderCallsProvider;
  }

  /**
   * Passes all seven providers straight to the constructor in the same order, so the two
   * signatures must stay aligned.
   */
  public static MembersInjector<OrderConfirmationPresenter> create(
      Provider<CrashReporter> crashReporterProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<LocationObservableFactory> locationObservableFactoryProvider,
      Provider<NativeInterface> nativeInterfaceProvider,
      Provider<GeoCode> geoCodeProvider,
      Provider<StaticMaps> staticMapsProvider,
      Provider<QuickOrderCalls> quickOrderCallsProvider) {
    return new OrderConfirmationPresenter_MembersInjector(
        crashReporterProvider,
        appPrefsProvider,
        locationObservableFactoryProvider,
        nativeInterfaceProvider,
        geoCodeProvider,
        staticMapsProvider,
        quickOrderCallsProvider);
  }

  @Override
  public void injectMembers(OrderConfirmationPresenter instance) {
    // Inherited fields are set first, then the subclass's own fields, following Dagger's
    // superclass-first order for members injection.
    LongOperationPresenter_MembersInjector.injectCrashReporter(
        instance, crashReporterProvider.get());
    LongOperationPresenter_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    // This is a separate get() call, so whether it returns the same AppPrefs as the line above
    // depends on how the provider is scoped.
    injectAppPrefs(instance, appPrefsProvider.get());
    injectLocationObservableFactory(instance, locationObservableFactoryProvider.get());
    injectNativeInterface(instance, nativeInterfaceProvider.get());
    injectGeoCode(instance, geoCodeProvider.get());
    injectStaticMaps(instance, staticMapsProvider.get());
    // Each field is assigned as returned, with no checks, so a provider that returns null leaves
    // that field null until the presenter uses it.
    injectQuickOrderCalls(instance, quickOrderCallsProvider.get());
  }

  public static void injectAppPrefs(OrderConfirmationPresenter instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }

  public static void injectLocationObservableFactory(
      OrderConfirmationPresenter instance, LocationObservableFactory locationObservableFactory) {
    instance.locationObservableFactory = locationObservableFactory;
  }

  public static void injectNativeInterface(
      OrderConfirmationPresenter instance, NativeInterface nativeInterface) {
    instance.nativeInterface = nativeInterface;
  }

  public static void injectGeoCode(OrderConfirmationPresenter instance, GeoCode geoCode) {
    instance.geoCode = geoCode;
  }

  public static void injectStaticMaps(OrderConfirmationPresenter instance, StaticMaps staticMaps) {
    instance.staticMaps = staticMaps;
  }

  public static void injectQuickOrderCalls(
      OrderConfirmationPresenter instance, QuickOrderCalls quickOrderCalls) {
    instance.quickOrderCalls = quickOrderCalls;
  }
}
