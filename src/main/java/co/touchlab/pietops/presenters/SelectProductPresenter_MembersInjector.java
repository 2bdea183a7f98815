/*
 * Fills the injectable fields of a SelectProductPresenter from four Providers stored at
 * construction. injectMembers first passes a crash reporter and app prefs to
 * LongOperationPresenter_MembersInjector's static setters for the inherited fields, then sets the
 * presenter's own appPrefs, quickOrderCalls and nativeInterface. The static inject methods each
 * set a single field, for callers that already hold the value.
 */
package co.touchlab.pietops.presenters;

import co.touchlab.pietops.api.QuickOrderCalls;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.data.CrashReporter;
import co.touchlab.pietops.platform.NativeInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectProductPresenter_MembersInjector implements MembersInjector<SelectProductPresenter> {
  private final Provider<CrashReporter> crashReporterProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<QuickOrderCalls> quickOrderCallsProvider;

  private final Provider<NativeInterface> nativeInterfaceProvider;

  public SelectProductPresenter_MembersInjector(Provider<CrashReporter> crashReporterProvider, Provider<AppPrefs> appPrefsProvider, Provider<QuickOrderCalls> quickOrderCallsProvider, Provider<NativeInterface> nativeInterfaceProvider) {  
    this.crashReporterProvider = crashReporterProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.quickOrderCallsProvider = quickOrderCallsProvider;
    this.nativeInterfaceProvider = nativeInterfaceProvider;
  }

  /**
   * Only wraps the providers; none of them is asked for a value until injectMembers runs on an
   * instance.
   */
  public static MembersInjector<SelectProductPresenter> create(Provider<CrashReporter> crashReporterProvider, Provider<AppPrefs> appPrefsProvider, Provider<QuickOrderCalls> quickOrderCallsProvider, Provider<NativeInterface> nativeInterfaceProvider) {  
      return new SelectProductPresenter_MembersInjector(crashReporterProvider, appPrefsProvider, quickOrderCallsProvider, nativeInterfaceProvider);
  }

  @Override
  public void injectMembers(SelectProductPresenter instance) {  
    // Inherited fields are filled first, through the parent injector's static helpers, before this
    // class's own fields.
    LongOperationPresenter_MembersInjector.injectCrashReporter(instance, crashReporterProvider.get());
    LongOperationPresenter_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
    // appPrefsProvider is asked again for this field, so whether it holds the same object as the
    // one passed on the line above depends on how the provider is scoped.
    instance.appPrefs = appPrefsProvider.get();
    instance.quickOrderCalls = quickOrderCallsProvider.get();
    instance.nativeInterface = nativeInterfaceProvider.get();
  }

  /**
   * Sets only this class's appPrefs field; the inherited one is left as it is.
   */
  public static void injectAppPrefs(SelectProductPresenter instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }

  public static void injectQuickOrderCalls(SelectProductPresenter instance, QuickOrderCalls quickOrderCalls) {
    instance.quickOrderCalls = quickOrderCalls;
  }

  public static void injectNativeInterface(SelectProductPresenter instance, NativeInterface nativeInterface) {
    instance.nativeInterface = nativeInterface;
  }
}
