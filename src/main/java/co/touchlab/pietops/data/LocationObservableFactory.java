/*
 * Wraps callback-based platform location updates in an RxJava Observable. The Observable emits the
 * first fix whose accuracy value is at or below a threshold, then stops the updates and completes.
 * Each subscription starts its own provider through nativeInterface and gets back an id, which is
 * needed to stop that provider. A fix may arrive before the id is stored, so the callback waits
 * for it. The public overload adds a timeout in milliseconds.
 */
package co.touchlab.pietops.data;

import android.support.annotation.NonNull;
import android.util.Log;

import co.touchlab.pietops.platform.LocationCallback;
import co.touchlab.pietops.platform.NativeInterface;
import co.touchlab.pietops.platform.NativeLocation;

import io.reactivex.Observable;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LocationObservableFactory
{
    public static final String TAG = LocationObservableFactory.class.getSimpleName();

    private final NativeInterface nativeInterface;
    /**
     * One formatter per thread, because DecimalFormat is not thread-safe and callbacks may run on
     * other threads.
     */
    private ThreadLocal<DecimalFormat> decimalFormat;

    @Inject
    public LocationObservableFactory(NativeInterface nativeInterface, ThreadLocal<DecimalFormat> decimalFormat) {
        this.nativeInterface = nativeInterface;
        this.decimalFormat = decimalFormat;
    }

    /**
     * Fails with a TimeoutException if no accepted fix arrives within timeout milliseconds.
     */
    public Observable<NativeLocation> findLocation(double accuracy, long timeout)
    {
        return findLocation(accuracy).timeout(timeout, TimeUnit.MILLISECONDS);
    }

    private Observable<NativeLocation> findLocation(double accuracy)
    {
        return Observable.create(subscriber -> {

            AtomicReference<String> locationProviderId = new AtomicReference<>(null);

            String providerId = nativeInterface.startLocationUpdates(new LocationCallback()
            {
                @Override
                public void sendLocation(NativeLocation location)
                {
                    DecimalFormat df = decimalFormat.get();
                    Log.w(TAG, "LOCATION_CALLBACK: "+df.format(location.getLat())+"/"+df.format(location.getLon())+" - accuracy: "+df.format(location.getAccuracy()));

                    // With accuracy 50, a fix reporting 65 is logged and ignored, while one
                    // reporting 30 ends the search. Updates are stopped before emitting, so no
                    // later fix reaches the subscriber.
                    if (location.getAccuracy() <= accuracy) {
                        String providerId = waitForId();
                        nativeInterface.stopLocationCallback(providerId);
                        subscriber.onNext(location);
                        subscriber.onComplete();

                    }
                }

                @Override
                public void forceKill()
                {
                    // Completes without a location, so a caller with a timeout gets an empty
                    // completion rather than an error.
                    subscriber.onComplete();
                }

                // A location may arrive before startLocationUpdates has returned the provider id.
                @NonNull
                private String waitForId()
                {
                    // Sleeps up to four times for 500 ms each, about two seconds in all,
                    // rechecking the id after each of the first three sleeps. An interrupted sleep
                    // is ignored and the loop continues.
                    int loopCount = 0;
                    String id = locationProviderId.get();

                    while (id == null) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                        }
                        loopCount++;
                        if (loopCount > 3) {
                            throw new RuntimeException("No response from location provider");
                        }
                        id = locationProviderId.get();

                    }
                    return id;
                }
            });

            if (providerId != null) {
                locationProviderId.set(providerId);
                // A timeout or dispose before an accurate fix stops the updates too.
                subscriber.setCancellable(() -> nativeInterface.stopLocationCallback(providerId));
            } else {
                // A null id means no updates were started, so the stream completes at once without
                // a location.
                subscriber.onComplete();
            }
        });
    }
}
