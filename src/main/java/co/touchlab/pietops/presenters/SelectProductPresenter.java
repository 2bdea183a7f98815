/*
 * Presenter for choosing the default product order, which it stores in and reads from AppPrefs.
 * Attaching a host with setHost schedules, one second later and only for non-tester logins, a
 * check for a default payment method and, outside the simulator, a Bluetooth check. Each check
 * reports a problem through the host's showMessage. Detaching with a null host removes every
 * pending task from the handler.
 */
package co.touchlab.pietops.presenters;

import android.os.Handler;

import co.touchlab.pietops.api.DoubleOrder;
import co.touchlab.pietops.api.PieTopsApiException;
import co.touchlab.pietops.api.Product;
import co.touchlab.pietops.api.QuickOrderCalls;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.platform.NativeInterface;
import co.touchlab.pietops.platform.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class SelectProductPresenter extends LongOperationPresenter {
    @Inject
    QuickOrderCalls quickOrderCalls;
    @Inject
    AppPrefs appPrefs;
    @Inject
    NativeInterface nativeInterface;
    private Handler handler;

    @Override
    public void setHost(final OperationHost host) {
        super.setHost(host);
        if (host == null) {
            handler.removeCallbacksAndMessages(null);
        } else {
            // A new Handler is made on each attach, bound to the calling thread's Looper. The null
            // branch above clears what this handler has queued.
            handler = new Handler();
            if (!appPrefs.isTesterLogin()) {
                handler.postDelayed(() -> {
                    checkDefaultCC();
                    if (!Utils.inSimulator()) {
                        checkBluetooth();
                    }
                }, 1000);
            }
        }
    }

    public List<Product> staticProducts() {
        return Arrays.asList(Product.values());
    }

    public void selectDefaultProducts(DoubleOrder doubleOrder) {
        appPrefs.setDefaultOrder(doubleOrder);
    }

    public DoubleOrder getDefaultProducts() {
        return appPrefs.getDefaultOrder();
    }

    public void checkDefaultCC() {
        quickOrderCalls.defaultPaymentMethodId()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> { }, throwable -> {
                    // The host null check covers a reply that arrives after detach. Failures other
                    // than PieTopsApiException are dropped, and success needs no action.
                    if(host != null && throwable instanceof PieTopsApiException) {
                        host.showMessage(throwable.getMessage());
                        crashReporter.logException(throwable);
                    }
                });
    }

    public void checkBluetooth() {
        nativeInterface.checkBluetoothEnabled(enabled -> {
            // Checks host again in case it was cleared before the callback ran.
            if (host != null && !enabled) {
                host.showMessage("Bluetooth disabled. Enable bluetooth to place orders.");
            }
        });
    }

    public String getLegalText() {
        return appPrefs.getChooserLegal();
    }
}
