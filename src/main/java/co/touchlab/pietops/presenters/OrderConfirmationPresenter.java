/*
 * Drives the order-confirmation screen. prepOrder loads the saved default address, weighs it
 * against the device location, and passes the chosen address, a map URL and the saved order to the
 * Host. Address edits go through a debounced subject that geocodes them and refreshes the map, and
 * sendOrder places the order. Network calls run on new threads and their results return on the
 * Android main thread. Most methods cast the base-class host to Host, so it must implement that
 * interface. lastAddressGeoSuccessful is shared by the initial load and the debounced geocoding,
 * and records whether the map shows a specific address.
 */
package co.touchlab.pietops.presenters;

import android.os.Handler;
import android.util.Log;

import co.touchlab.pietops.api.Address;
import co.touchlab.pietops.api.DataTypes;
import co.touchlab.pietops.api.DoubleOrder;
import co.touchlab.pietops.api.GeoCode;
import co.touchlab.pietops.api.QuickOrderCalls;
import co.touchlab.pietops.api.StaticMaps;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.data.LocationObservableFactory;
import co.touchlab.pietops.platform.NativeInterface;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public class OrderConfirmationPresenter extends LongOperationPresenter {

  /**
   * Below this distance the device counts as being at the default address, so that address is kept
   * instead of reverse geocoding the location.
   */
  public static final double MAX_DISTANCE_FROM_HOME = 150.0;

  /**
   * Bound to the Looper of the thread that constructs the presenter, which must have one.
   */
  private final Handler handler = new Handler();
  @Inject QuickOrderCalls quickOrderCalls;
  /**
   * Hides the inherited appPrefs. This class reads this field while handleException uses the base
   * one, and the injector fills both.
   */
  @Inject AppPrefs appPrefs;
  @Inject LocationObservableFactory locationObservableFactory;
  @Inject GeoCode geoCode;
  @Inject StaticMaps staticMaps;
  @Inject NativeInterface nativeInterface;

  private Subject<Address> addressChangeSubject;

  private Disposable addressChangeSubscription;
  private AtomicBoolean lastAddressGeoSuccessful = new AtomicBoolean(false);
  private Scheduler mapGeoScheduler = Schedulers.newThread();

  public OrderConfirmationPresenter() {
    // The subject exists only once this posted task has run, so addressChanged and teardown depend
    // on it having run.
    handler.post(() -> initSubject());
  }

  private void initSubject() {
    addressChangeSubject = PublishSubject.create();
    // Only the last address after 3 quiet seconds is geocoded: edits at 0s, 1s and 2s give one
    // lookup, for the 2s address, near 5s. An error ends the subscription.
    addressChangeSubscription =
        addressChangeSubject
            .debounce(3, TimeUnit.SECONDS)
            .subscribe(address -> delayedAddressChanged(address), this::handleException);
  }

  public void teardown() {
    addressChangeSubscription.dispose();
  }

  public void prepOrder() {
    host.processing(true);
    Host orderHost = (Host) host;
    orderHost.updateMap(staticMaps.getWholeUsUrl(orderHost.getViewWidth(), orderHost.getViewHeight()));

    final Single<Address> defaultAddress = quickOrderCalls.findDefaultAddress();

    defaultAddress
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(address -> findDeviceAddress(address), throwable -> {throwable.printStackTrace(); findDeviceAddress(null);});
  }

  public void addressChanged(Address address) {
    addressChangeSubject.onNext(address);
  }

  private void delayedAddressChanged(Address address) {
    Host orderHost = (Host) host;
    setMapSpinner(true);
    geoCode.findGeoForAddress(address)
        .subscribeOn(mapGeoScheduler)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(geoAddress -> {
          lastAddressGeoSuccessful.set(true);
          orderHost.updateMap(
              staticMaps.getAddressUrl(geoAddress.googleLat, geoAddress.googleLon,
                  orderHost.getViewWidth(),
                  orderHost.getViewHeight()));
          setMapSpinner(false);
        }, throwable -> {
          // getAndSet(false) resets to the whole-US map only if the map last showed a geocoded
          // address, so repeated failures do not reload it.
          if(lastAddressGeoSuccessful.getAndSet(false))
            orderHost.updateMap(
                staticMaps.getWholeUsUrl(orderHost.getViewWidth(),
                    orderHost.getViewHeight()));

          setMapSpinner(false);
        });
  }

  private void setMapSpinner(boolean processing) {
    handler.post(() -> {
      Host orderHost = (Host) host;
      orderHost.processingMap(processing);
    });
  }

  public void saveDefaultAddress(Address defaultAddress) {
    appPrefs.setDefaultAddress(defaultAddress);
    host.showMessage("Address Saved");
  }

  private void findDeviceAddress(Address defaultAddress) {

    final Single<Address> deviceAddressSingle = geoAwareAddressLoad(defaultAddress);

    deviceAddressSingle.subscribe(address -> {
      host.processing(false);

      Host orderHost = (Host) host;

      String mapUrl = staticMaps.getWholeUsUrl(orderHost.getViewWidth(), orderHost.getViewHeight());
      // An address without coordinates, such as the empty Address from the fallback path, keeps
      // the whole-US map.
      if(address.googleLat != null && address.googleLon != null) {
        lastAddressGeoSuccessful.set(true);
        mapUrl = staticMaps.getAddressUrl(address.googleLat, address.googleLon, orderHost.getViewWidth(), orderHost.getViewHeight());
      }
      orderHost.confirmOrder(address, mapUrl, appPrefs.getDefaultOrder());
    }, throwable -> {
      host.processing(false);
      handleException(throwable);
    });
  }

  private Single<Address> geoAwareAddressLoad(final Address defaultAddress) {

    // singleOrError fails if the location source completes without a value or emits more than one.
    return locationObservableFactory.findLocation(100.0, 3000).subscribeOn(
        AndroidSchedulers.mainThread()).observeOn(Schedulers.newThread()).singleOrError()
        .flatMap(location -> {

          // Example: a default address 120 away from the device is used as is. At 200, or with no
          // default, the device coordinates are reverse geocoded.
          if(defaultAddress != null &&
              nativeInterface.createLocation(defaultAddress.googleLat, defaultAddress.googleLon).distance(location) < MAX_DISTANCE_FROM_HOME){
            return Single.just(defaultAddress);
          } else {
            return geoCode.findAddressForGeo(
                location.getLat(), location.getLon());
          }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
        .onErrorReturn(throwable -> {
          Log.e(TAG, "Device location failed", throwable);
          if (defaultAddress == null || defaultAddress.googleLat == null) {
            host.showError(ErrorType.Other, "No addresses found");
            return new Address();
          } else {
            return defaultAddress;
          }
        });
  }

  public void sendOrder(Address address) {
    host.processing(true);
    quickOrderCalls.makeOrder(address, appPrefs.getPhoneNumber(), appPrefs.getDefaultOrder())
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(placeOrderResponse -> {
          host.processing(false);
          // Posting defers the message until after orderComplete runs in this main-thread
          // callback.
          new Handler().post(() -> host.showMessage("Order Placed!"));
          ((Host)host).orderComplete();
          System.out.println(placeOrderResponse);
        }, throwable -> {
          host.processing(false);
          handleException(throwable);
        });
  }

    public void checkOrderStatus(String orderNumber)
    {
        Handler handler = new Handler();
        // Queries the status once, 5000 ms later. The result is only printed, and failures go to
        // handleException.
        handler.postDelayed(() -> {
            quickOrderCalls.orderStatus(orderNumber)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> System.out.println(s), throwable -> {
                        throwable.printStackTrace();
                        handleException(throwable);
                    });
        }, 5000);
    }

  public String[] getStates() {
    return DataTypes.State.toStringArray();
  }

  public String[] getDwellings() {
    return DataTypes.DwellCode.toArray();
  }

  public interface Host extends OperationHost {
    void confirmOrder(Address address, String mapUrl, DoubleOrder orderInfo);

    int getViewWidth();

    int getViewHeight();

    void orderComplete();

    void updateMap(final String url);

    void processingMap(boolean processing);
  }

  public static final String TAG = OrderConfirmationPresenter.class.getSimpleName();
}
